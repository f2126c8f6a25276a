package com.pelbevik.butler.app;

/**
 * 打印机的运行状态
 */
public class AppState {

	/** 当前连接的蓝牙打印机地址 */
	public static String printerAddress;

	/** 启动打印服务(WorkService)的Intent category */
	public static String printerCategory = "com.pelbevik.butler.category.PRINTER";
}
