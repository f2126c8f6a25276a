package cn.zenvavan.pos.sdk;

/**
 * The terminal's receipt printer. Font family, size and style are sent to the print service as
 * their ordinals.
 */
public interface Printer extends IPrint {

	public enum FontFamily {
		SONG
	}

	public enum FontSize {
		MEDIUM, LARGE
	}

	public enum FontStyle {
		NORMAL
	}

	/**
	 * Each enum goes as its ordinal, so reordering the constants changes what is printed.
	 */
	void printText(String text, FontFamily fontFamily, FontSize fontSize, FontStyle fontStyle, Gravity gravity);

	void goBlackLabel();

	int readData(byte[] buffer, int flag);

	void writeData(byte[] buffer, int len);
}
