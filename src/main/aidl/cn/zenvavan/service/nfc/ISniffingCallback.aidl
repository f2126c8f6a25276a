package cn.zenvavan.service.nfc;

import cn.zenvavan.service.nfc.INFCCard;

/**
 * Called by the NFC service when a card is connected.
 */
interface ISniffingCallback
{
  void onCardConnected(INFCCard card);
}
