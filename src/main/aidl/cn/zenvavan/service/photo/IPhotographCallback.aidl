package cn.zenvavan.service.photo;

/**
 * Result of a picture request: code 1 with the saved file's path, otherwise a message.
 */
interface IPhotographCallback
{
  void onResult(int code, String data);
}
