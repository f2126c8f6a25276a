package cn.zenvavan.service.bizInvoke;

/**
 * Events of the business invoke service for one package: a response to a subscribed request, or
 * the end of a subscription.
 */
interface IEventCallback
{
  void onResponse(String ep, String rep, in byte[] response);

  void onFinishSubscribeService(boolean success, String errmsg);
}
