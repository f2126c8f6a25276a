package cn.zenvavan.service.bizProvider;

import cn.zenvavan.service.bizProvider.IEventCallback;

/**
 * Business provider service ("service_biz_provider"): lists the providers and invokes one; results
 * come back through the IEventCallback set for the package.
 */
interface IBizProviderService
{
  void setEventCallback(String pkgName, IEventCallback callback);

  void getAllServiceProvider(String pkgName, int param);

  void invokeService(int serviceId, String serviceName, in Map params, String sn, String extra);

  void disconnect(String pkgName);
}
