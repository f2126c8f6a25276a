package cn.zenvavan.service.sonar;

import cn.zenvavan.service.sonar.ISonarCallback;

/**
 * Sonar (sound wave) data channel ("service_sonar").
 */
interface ISonarService
{
  void init(int retries);

  void pause();

  void release();

  void resume();

  void send(in byte[] data);

  void setSonarCallback(ISonarCallback callback);
}
