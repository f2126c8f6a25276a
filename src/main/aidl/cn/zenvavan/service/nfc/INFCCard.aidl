package cn.zenvavan.service.nfc;

/**
 * A connected NFC card, read and written by block.
 */
interface INFCCard
{
  int getCardType();

  byte[] readData(int block);

  void writeData(int block, in byte[] data);
}
