package cn.zenvavan.service.bizProvider;

/**
 * Events of the business provider service: the provider list, or an error text.
 */
interface IEventCallback
{
  void onGetProviders(in List providers, int state);

  void onError(String errDesc);
}
