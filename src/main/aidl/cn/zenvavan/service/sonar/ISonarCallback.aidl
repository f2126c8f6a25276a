package cn.zenvavan.service.sonar;

/**
 * Data received over sonar.
 */
interface ISonarCallback
{
  void onReceive(in byte[] data);
}
