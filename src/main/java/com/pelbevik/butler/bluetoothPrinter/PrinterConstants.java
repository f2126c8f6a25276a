/*
 * User-facing messages for printer status and connection prompts, shown through toasts; the fields
 * are static but not final.
 */
package com.pelbevik.butler.bluetoothPrinter;

public class PrinterConstants {

	public static String connectSuccess = "连接成功";
	public static String connectFailed = "连接失败";
	public static String pleaseConnectPrinter = "请连接打印机";
	public static String usbPermissionHint = "Please permit app use usb and reclick this button";
	public static String connecting = "正在连接";
}
