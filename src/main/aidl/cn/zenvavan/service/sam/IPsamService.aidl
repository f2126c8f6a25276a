package cn.zenvavan.service.sam;

import cn.zenvavan.service.sam.SamResult;

/**
 * PSAM card slot ("service_psam").
 */
interface IPsamService
{
  void connect(String pkgName);

  void disconnect(String pkgName);

  SamResult doCommand(in byte[] command);
}
