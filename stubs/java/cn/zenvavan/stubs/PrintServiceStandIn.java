// Stands in for the print service of the Weipos terminal ("service_print", handed out by
// WeiposDeviceServiceStandIn): instead of paper it keeps every printed line, with its font and
// alignment, in the order printed. It is a receipt printer: the lattice printer's calls and the raw
// read/black-label calls are refused as a terminal without them would.
package cn.zenvavan.stubs;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import cn.zenvavan.service.print.IPrintService;

public class PrintServiceStandIn extends IPrintService.Stub {

	/**
	 * One printed line. Font family, size, style and gravity are the ordinals the SDK sends
	 * (Printer.FontSize.LARGE.ordinal(), IPrint.Gravity.CENTER.ordinal(), ...); a fed blank line
	 * has empty text and -1 for them.
	 */
	public static class PrintedLine {
		public final String text;
		public final int fontFamily;
		public final int fontSize;
		public final int fontStyle;
		public final int gravity;

		PrintedLine(String text, int fontFamily, int fontSize, int fontStyle, int gravity) {
			this.text = text;
			this.fontFamily = fontFamily;
			this.fontSize = fontSize;
			this.fontStyle = fontStyle;
			this.gravity = gravity;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	private final List<PrintedLine> lines = new ArrayList<PrintedLine>();

	/** The lines printed so far, oldest first. */
	public synchronized List<PrintedLine> getLines() {
		return new ArrayList<PrintedLine>(lines);
	}

	@Override
	public synchronized void printText(String text, int fontFamily, int fontSize, int fontStyle, int gravity) {
		lines.add(new PrintedLine(text, fontFamily, fontSize, fontStyle, gravity));
	}

	@Override
	public synchronized void startNewLine() {
		lines.add(new PrintedLine("", -1, -1, -1, -1));
	}

	@Override
	public void writeData(byte[] buffer, int len) {
		// The app prints text lines only; raw data is taken and not kept.
	}

	@Override
	public int readData(byte[] buffer, int flag) throws RemoteException {
		throw new RemoteException("打印机不支持读取数据");
	}

	@Override
	public void goBlackLabel() throws RemoteException {
		throw new RemoteException("打印机不支持黑标");
	}

	@Override
	public void checkKeyPress() throws RemoteException {
		throw new RemoteException("不是点阵打印机");
	}

	@Override
	public int[] getTextFontSize(String text, int fontFamily, int fontSize, int fontStyle) throws RemoteException {
		throw new RemoteException("不是点阵打印机");
	}

	@Override
	public void setLineSpacing(double spacing) throws RemoteException {
		throw new RemoteException("不是点阵打印机");
	}

	@Override
	public void submitPrint() throws RemoteException {
		throw new RemoteException("不是点阵打印机");
	}
}
