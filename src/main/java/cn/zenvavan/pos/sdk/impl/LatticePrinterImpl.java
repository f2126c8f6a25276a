/*
 * Forwards lattice-printer requests to a remote print service held by the base class, and supplies
 * that service's name through getServiceName. Every request first needs the parent's service check
 * to pass and the proxy to be non-null. It then runs checkSelf and calls the service, sending font
 * enums as their ordinal numbers. Remote failures do not reach the caller: they are printed and,
 * except in checkKeyPress, reported through sendEventMsg with code 0.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.DeadObjectException;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.LatticePrinter;
import cn.zenvavan.pos.sdk.LatticePrinter.FontFamily;
import cn.zenvavan.pos.sdk.LatticePrinter.FontSize;
import cn.zenvavan.pos.sdk.LatticePrinter.FontStyle;

class LatticePrinterImpl extends PrinterBaseImpl implements LatticePrinter {
	static final String SERVICE_NAME = "service_lattice_print";

	@Override
	String getServiceName(){
		return SERVICE_NAME;
	}
	
	protected LatticePrinterImpl(WeiposImpl weipos) {
		super(weipos);				
	}
	
	@Override
	public void checkKeyPress() {
		// Unlike the other calls, a failure here is only printed, and no event message is sent.
		if (super.parent.checkWeiposService() && super.mIPrintService != null){
			checkSelf();
			try {
				super.mIPrintService.checkKeyPress();
			} catch (Exception e) {		
				e.printStackTrace();
			}
		}
	}

	@Override
	public int[] getTextFontSize(String text, FontFamily family, FontSize size,
			FontStyle style) {
		int[] wh = null;
		// A null text is reported and answered with null before the service is touched.
		if (text == null){
			sendEventMsg(0, "内容为空！ ");			
			return wh;
		}		
		if (parent.checkWeiposService() && mIPrintService != null){
			try {
				checkSelf();
				// The proxy is tested again because checkSelf runs between the first test and the
				// call. Fonts are sent as ordinals, so reordering the constants of FontFamily,
				// FontSize or FontStyle changes what the service receives. A null enum throws
				// NullPointerException, which this method does not catch.
				if (mIPrintService != null)
					wh = mIPrintService.getTextFontSize(text, family.ordinal(), size.ordinal(), style.ordinal());
			} catch (DeadObjectException e) {
				e.printStackTrace();
				sendEventMsg(0, "服务异常，请稍后调用！ " + e.getMessage());
			} catch (RemoteException e) {				
				e.printStackTrace();		
				sendEventMsg(0, "调用函数getTextFontSize异常！ " + e.getMessage());
			}
		}
		return wh;
	}

	@Override
	public void printText(String text, FontFamily family, FontSize size,
			FontStyle style) {
		if (text == null){
			sendEventMsg(0, "打印内容为空！ ");			
			return;
		}
		if (parent.checkWeiposService() && mIPrintService != null){
			try {
				checkSelf();
				mIPrintService.printText(text, family.ordinal(), size.ordinal(), style.ordinal(), 0);
			} catch (DeadObjectException e) {
				e.printStackTrace();
				sendEventMsg(0, "服务异常，请稍后调用！ " + e.getMessage());
			} catch (Exception e) {				
				e.printStackTrace();
				sendEventMsg(0, "调用函数printText异常！ " + e.getMessage());
			}
		}		
	}

	@Override
	public void setLineSpacing(double spacing) {
		if (parent.checkWeiposService() && mIPrintService != null){
			try {
				checkSelf();
				if (mIPrintService != null)
					mIPrintService.setLineSpacing(spacing);
			} catch (DeadObjectException e) {
				e.printStackTrace();
				sendEventMsg(0, "服务异常，请稍后调用！ " + e.getMessage());
			} catch (RemoteException e) {				
				e.printStackTrace();		
				sendEventMsg(0, "调用函数setLineSpacing异常！ " + e.getMessage());
			}
		}
	}

	@Override
	public void submitPrint() {
		if (parent.checkWeiposService() && mIPrintService != null){
			try {
				checkSelf();
				if (mIPrintService != null)
					mIPrintService.submitPrint();
			} catch (DeadObjectException e) {
				e.printStackTrace();
				sendEventMsg(0, "服务异常，请稍后调用！ " + e.getMessage());
			} catch (RemoteException e) {				
				e.printStackTrace();		
				sendEventMsg(0, "调用函数submitPrint异常！ " + e.getMessage());
			}
		}
	}
}
