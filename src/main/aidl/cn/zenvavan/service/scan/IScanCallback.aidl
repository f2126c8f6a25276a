package cn.zenvavan.service.scan;

/**
 * Result of a scan: a code and the scanned text.
 */
interface IScanCallback
{
  void onResult(int code, String txt);
}
