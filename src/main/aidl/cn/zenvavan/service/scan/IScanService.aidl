package cn.zenvavan.service.scan;

import cn.zenvavan.service.scan.IScanCallback;

/**
 * Code scanner ("service_scan").
 */
interface IScanService
{
  void scan(int timeout, IScanCallback callback);
}
