/*
 * Static helpers for printing: GBK-aware byte measuring and splitting of receipt text, and
 * shutdown of the print service with its work thread.
 */
package com.pelbevik.butler.bluetoothPrinter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelbevik.butler.app.AppState;

import java.io.UnsupportedEncodingException;

public class PrinterConnectionUtil {
	private static String logTag = PrinterConnectionUtil.class.getSimpleName();
	
	/**
	 * Counts code points 0–255 as one byte and every other char as two, so "a中" gives 3; this
	 * approximates a GBK width without encoding.
	 */
	public static int byteLength(String word){
	    int sumLength = 0;
	    for (int i = 0; i < word.length(); i++) {
	        int ascii = Character.codePointAt(word, i);
	        if (ascii >= 0 && ascii <= 255)
	            sumLength++;
	        else
	            sumLength += 2;
	    }
	    Log.d(logTag,"getWordCount  " + word + "  byte length" + sumLength);
	    return sumLength;
	}
	
	/**
	 * stopService is requested first, then the ports are closed and workThread is cleared here as
	 * well. WorkService.onDestroy runs the same teardown, and both guard on workThread being
	 * non-null.
	 */
	public static void stopPrintService(Context context){
		Log.e(logTag, "-->stopPrintService");
		if(WorkService.workThread!=null){
			Intent intent = new Intent(context.getApplicationContext(),WorkService.class);
			intent.addCategory(AppState.printerCategory);
			context.getApplicationContext().stopService(intent);
			Log.e(logTag, "-->stopPrintService-->had stoped");
		}
		if(WorkService.workThread!=null){
			WorkService.workThread.closeBluetoothPort();
			WorkService.workThread.closeWifiPort();
			WorkService.workThread.closeUsbPort();
			WorkService.workThread.releaseAll();
			WorkService.workThread = null;
		}
	}
	
    /**
     * Splits the GBK bytes near iByte without cutting a two-byte character. It returns {null,
     * null} for null input, for iByte < 1, or when the whole string already fits. An odd count of
     * negative bytes before the cut means a character would be split, so the cut moves back one
     * byte (or forward to 2 when iByte is 1). For example, "a" plus 8 common Chinese characters
     * (17 bytes) with iByte 16 has 15 negative bytes, so it cuts at 15, giving "a" plus 7
     * characters and then the last character.
     */
    public static String[] splitByBytes(String sInputString, int iByte) throws UnsupportedEncodingException {
        String[] temp = new String[2];
        int nonAsciiBytes = 0;
        if (sInputString != null) {
            byte[] bByte = sInputString.getBytes("GBK");
            if (iByte >= bByte.length) {
            	return temp;
            } else if (iByte < 1) {
            	return temp;
            }
            // 统计截断位置前的非 ASCII 字节数，为奇数时调整截断位置，避免拆开一个汉字
            for (int i = 0; i < iByte; i++) {
                if (bByte[i] < 0) {
                    nonAsciiBytes = nonAsciiBytes + 1;
                }
            }
            if (nonAsciiBytes % 2 != 0) {
                if (iByte == 1) {
                    iByte = iByte + 1;
                } else {
                    iByte = iByte - 1;
                }
            }
            temp[0] = new String(bByte, 0, iByte, "GBK");
            temp[1] = new String(bByte, iByte, bByte.length-iByte, "GBK");
        }
        return temp;
    }
}
