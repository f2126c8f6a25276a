package com.gprinter.command;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Stand-in for Gprinter's EscCommand (the Gprinter SDK is not served). Each add* method appends
 * one ESC/POS command to the list, text in GBK; getCommand returns the bytes built so far.
 */
public class EscCommand {

	/** On/off switch of a print mode. */
	public enum ENABLE {
		OFF(0), ON(1);

		private final int value;

		ENABLE(int value) {
			this.value = value;
		}
	}

	/** Character font: A (12x24) or B (9x17). */
	public enum FONT {
		FONTA(0), FONTB(1);

		private final int value;

		FONT(int value) {
			this.value = value;
		}
	}

	/** Line justification, the n of ESC a n. */
	public enum JUSTIFICATION {
		/**
		 * Only LEFT and CENTER here; the Gprinter SDK's JUSTIFICATION also has RIGHT (2).
		 */
		LEFT(0), CENTER(1);

		private final int value;

		JUSTIFICATION(int value) {
			this.value = value;
		}
	}

	private final Vector<Byte> command = new Vector<Byte>();

	private void add(int... bytes) {
		for (int b : bytes) {
			command.add((byte) b);
		}
	}

	/** ESC @: clears the buffer and resets the modes. */
	public void addInitializePrinter() {
		add(0x1B, 0x40);
	}

	/** ESC a n. */
	public void addSelectJustification(JUSTIFICATION justification) {
		add(0x1B, 0x61, justification.value);
	}

	/** ESC ! n: bit 0 font B, bit 3 emphasized, bit 4 double height, bit 5 double width, bit 7 underline. */
	public void addSelectPrintModes(FONT font, ENABLE emphasized, ENABLE doubleHeight, ENABLE doubleWidth,
			ENABLE underline) {
		int mode = font.value | emphasized.value << 3 | doubleHeight.value << 4 | doubleWidth.value << 5
				| underline.value << 7;
		add(0x1B, 0x21, mode);
	}

	/** The text's bytes in GBK, the printer's Chinese character set. */
	public void addText(String text) {
		byte[] bytes;
		try {
			bytes = text.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			bytes = text.getBytes();
		}
		for (byte b : bytes) {
			command.add(b);
		}
	}

	/** LF: prints the buffer and feeds one line. */
	public void addPrintAndLineFeed() {
		add(0x0A);
	}

	/** ESC 3 n: line spacing of n motion units. */
	public void addSetLineSpacing(byte n) {
		add(0x1B, 0x33, n & 0xFF);
	}

	/** ESC 2: default line spacing. */
	public void addSelectDefualtLineSpacing() {
		add(0x1B, 0x32);
	}

	/** ESC $ nL nH: the next text starts n dots from the left margin. */
	public void addSetAbsolutePrintPosition(short n) {
		add(0x1B, 0x24, n & 0xFF, (n >> 8) & 0xFF);
	}

	/** ESC d n: prints the buffer and feeds n lines. */
	public void addPrintAndFeedLines(byte n) {
		add(0x1B, 0x64, n & 0xFF);
	}

	public Vector<Byte> getCommand() {
		return command;
	}
}
