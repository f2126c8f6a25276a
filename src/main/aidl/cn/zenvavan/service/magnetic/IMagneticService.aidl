package cn.zenvavan.service.magnetic;

/**
 * Magnetic card reader ("service_magnetic"); readCard returns the raw track buffer.
 */
interface IMagneticService
{
  void connect(String pkgName);

  void disconnect(String pkgName);

  byte[] readCard();
}
