package cn.zenvavan.service.print;

/**
 * Print service of the terminal ("service_print", "service_lattice_print"). Font family, size,
 * style and gravity travel as the ordinals of the SDK's enums.
 */
interface IPrintService
{
  void printText(String text, int fontFamily, int fontSize, int fontStyle, int gravity);

  void startNewLine();

  void goBlackLabel();

  /**
   * Fills buffer with what the printer sends back and returns the count read.
   */
  int readData(out byte[] buffer, int flag);

  void writeData(in byte[] buffer, int len);

  void checkKeyPress();

  /**
   * Width and height the text takes when printed with that font.
   */
  int[] getTextFontSize(String text, int fontFamily, int fontSize, int fontStyle);

  void setLineSpacing(double spacing);

  void submitPrint();
}
