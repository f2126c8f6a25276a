package com.pelbevik.butler.bluetoothPrinter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Runs on the work thread's Looper and does the jobs sent to WorkThread on the Bluetooth port:
 * 100004 connect (sendWorkText, obj = address), 100100 bytes, 100307 bytes in packets, 100108
 * bitmap. Each result goes to WorkThread.uiHandler, which copies it to the Handlers registered
 * with WorkService: 100005 for a connect, 100101 for a print; arg1 is 1 on success, 0 on failure.
 */
class WorkThreadHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
			case 100004:
				reply(100005, com.lvrenyang.d.c.open((String) msg.obj));
				break;
			// bytespara1 from offset intpara1, intpara2 bytes.
			case 100100:
				reply(100101, com.lvrenyang.d.c.write(data.getByteArray("bytespara1"), data.getInt("intpara1"),
						data.getInt("intpara2")));
				break;
			// As 100100, sent in packets of at most intpara3 bytes.
			case 100307: {
				byte[] bytes = data.getByteArray("bytespara1");
				int offset = data.getInt("intpara1");
				// end is exclusive: offset 10 with intpara2 100 sends bytes 10 through 109.
				int end = offset + data.getInt("intpara2");
				int packet = data.getInt("intpara3");
				boolean written = true;
				// Stops at the first failed packet: 1000 bytes in packets of 256 go as 256, 256,
				// 256 and 232; zero length sends nothing and replies success.
				for (int i = offset; written && i < end; i += packet) {
					written = com.lvrenyang.d.c.write(bytes, i, Math.min(packet, end - i));
				}
				reply(100101, written);
				break;
			}
			// parce1 printed intpara1 dots wide.
			case 100108: {
				byte[] bytes = rasterImage((Bitmap) data.getParcelable("parce1"), data.getInt("intpara1"));
				reply(100101, com.lvrenyang.d.c.write(bytes, 0, bytes.length));
				break;
			}
			default:
				break;
		}
	}

	private void reply(int what, boolean success) {
		Message message = WorkThread.uiHandler.obtainMessage(what);
		message.arg1 = success ? 1 : 0;
		WorkThread.uiHandler.sendMessage(message);
	}

	/**
	 * The bitmap scaled to width dots as an ESC/POS raster image (GS v 0): one bit per dot, set
	 * for dark opaque pixels, eight dots a byte from the left.
	 */
	private static byte[] rasterImage(Bitmap bitmap, int width) {
		// Keeps the aspect ratio, with a height of at least 1: a 200x100 bitmap at 384 dots
		// becomes 384x192.
		int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// Rounds up, so 385 dots need 49 bytes a row, and the last byte holds one dot.
		int rowBytes = (width + 7) / 8;
		byte[] bytes = new byte[8 + rowBytes * height];
		// Mode 0, then width in bytes and height in dots, each low byte first; 384x192 gives 30 00
		// C0 00.
		byte[] header = { 0x1D, 0x76, 0x30, 0x00, (byte) rowBytes, (byte) (rowBytes >> 8), (byte) height,
				(byte) (height >> 8) };
		System.arraycopy(header, 0, bytes, 0, header.length);
		int[] pixels = new int[width];
		for (int y = 0; y < height; y++) {
			scaled.getPixels(pixels, 0, width, 0, y, width, 1);
			for (int x = 0; x < width; x++) {
				int pixel = pixels[x];
				// Integer luminance weighted 299, 587 and 114 per thousand; white stays 255, and
				// 128 or more prints blank.
				int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
				// Pixels that are more than half transparent print nothing, whatever their colour.
				if (Color.alpha(pixel) >= 128 && luminance < 128) {
					bytes[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
				}
			}
		}
		return bytes;
	}
}
