package cn.zenvavan.service.leds;

/**
 * LED lights of the terminal ("service_leds").
 */
interface ILedlightService
{
  void setLedlightState(int light, boolean open);
}
