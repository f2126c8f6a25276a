package cn.zenvavan.service.photo;

import cn.zenvavan.service.photo.IPhotographCallback;

/**
 * Camera and gallery of the terminal ("service_photograph").
 */
interface IPhotograph
{
  void setCallback(IPhotographCallback callback);

  void pickImage(boolean requireChange);

  void takePicture(boolean requireChange);
}
