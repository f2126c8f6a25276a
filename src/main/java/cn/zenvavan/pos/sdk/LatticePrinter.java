package cn.zenvavan.pos.sdk;

/**
 * The terminal's lattice printer: text is queued and printed on submitPrint. It talks to the same
 * print service interface as Printer, so its fonts have the same ordinals.
 */
public interface LatticePrinter extends IPrint {

	public enum FontFamily {
		SONG
	}

	public enum FontSize {
		MEDIUM, LARGE
	}

	public enum FontStyle {
		NORMAL
	}

	void checkKeyPress();

	/**
	 * Width and height of the text in that font, or null when it cannot be measured.
	 */
	int[] getTextFontSize(String text, FontFamily family, FontSize size, FontStyle style);

	void printText(String text, FontFamily family, FontSize size, FontStyle style);

	void setLineSpacing(double spacing);

	/**
	 * Nothing queued by printText is printed until this call.
	 */
	void submitPrint();
}
