package cn.zenvavan.service;

import cn.zenvavan.service.IBizCallback;
import cn.zenvavan.service.IBizPushCallback;

/**
 * Business data channel ("service_biz"): requests go out as bytes and their results come back
 * through an IBizCallback; pushed data reaches the callback registered for the package.
 */
interface IBizManager
{
  void registePushCallback(String pkgName, IBizPushCallback callback);

  void unRegistePushCallback(String pkgName);

  void requestBiz(String pkgName, in byte[] data, IBizCallback callback);
}
