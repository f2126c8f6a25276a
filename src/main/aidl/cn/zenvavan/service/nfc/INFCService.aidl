package cn.zenvavan.service.nfc;

import cn.zenvavan.service.nfc.ISniffingCallback;

/**
 * NFC reader ("service_nfc"); a card found while sniffing is handed to the callback.
 */
interface INFCService
{
  void sniffing(ISniffingCallback callback);
}
