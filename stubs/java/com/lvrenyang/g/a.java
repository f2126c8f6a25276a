package com.lvrenyang.g;

/**
 * Stand-in for the byte helper class of the com.lvrenyang printer library (not served; shrunk
 * names as the app calls them). a(byte[][]) joins the given arrays into one, in order.
 */
public class a {

	public static byte[] a(byte[][] parts) {
		int length = 0;
		for (byte[] part : parts) {
			length += part.length;
		}
		byte[] result = new byte[length];
		int offset = 0;
		for (byte[] part : parts) {
			System.arraycopy(part, 0, result, offset, part.length);
			offset += part.length;
		}
		return result;
	}
}
