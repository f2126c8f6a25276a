package cn.zenvavan.service;

/**
 * Data pushed by the business data channel to a registered package.
 */
interface IBizPushCallback
{
  void onReceiveData(in byte[] data);
}
