package cn.zenvavan.service;

/**
 * Result of one IBizManager.requestBiz call: the reply bytes, or an error text.
 */
interface IBizCallback
{
  void onError(String err);

  void onFinished(in byte[] result);
}
