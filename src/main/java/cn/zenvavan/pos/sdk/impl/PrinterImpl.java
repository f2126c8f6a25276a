/*
 * Prints text and moves raw bytes through a remote print service, using the parent, the print
 * binder, checkSelf and sendEventMsg inherited from PrinterBaseImpl. Each call needs a non-null
 * binder and runs checkSelf before the remote call. Remote failures become a printed stack trace
 * plus an event message with code 0, so nothing is thrown to the caller.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.DeadObjectException;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.IPrint.Gravity;
import cn.zenvavan.pos.sdk.Printer;
import cn.zenvavan.pos.sdk.Printer.FontFamily;
import cn.zenvavan.pos.sdk.Printer.FontSize;
import cn.zenvavan.pos.sdk.Printer.FontStyle;

class PrinterImpl extends PrinterBaseImpl implements Printer {
    final static String SERVICE_NAME = "service_print";

    protected PrinterImpl(WeiposImpl impl) {
        super(impl);
    }

    @Override
    String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public void goBlackLabel() {
        if (parent.checkWeiposService() && mIPrintService != null) {
            try {
                checkSelf();
                if (mIPrintService != null)
                    mIPrintService.goBlackLabel();
            } catch (RemoteException e) {
                e.printStackTrace();
                sendEventMsg(0, "调用函数goBlackLabel异常！ " +
                        e.getMessage());
            }
        }
    }

    @Override
    public void printText(String text, FontFamily fontFamily,
                          Printer.FontSize fontSize, FontStyle fontStyle, Gravity gravity) {
        // A null text is reported and the method returns before any service check, so it is
        // rejected even when no printer is bound.
        if (text == null) {
            sendEventMsg(0, "打印内容为空！ ");
            return;
        }
        if (parent.checkWeiposService() && mIPrintService != null) {
            try {
                checkSelf();
                // Enum ordinals are sent as ints, so reordering the constants of FontFamily,
                // FontSize, FontStyle or Gravity changes what the service receives; a null enum
                // argument throws NullPointerException here, and the generic catch reports it as a
                // printText failure.
                mIPrintService.printText(text, fontFamily.ordinal(), fontSize.ordinal(),
                        fontStyle.ordinal(), gravity.ordinal());
            } catch (DeadObjectException e) {
                e.printStackTrace();
                sendEventMsg(0, "服务异常，请稍后调用！ " +
                        e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                sendEventMsg(0, "调用函数printText异常！ " +
                        e.getMessage());
            }
        }
    }

    @Override
    public int readData(byte[] buffer, int flag) {
        // The result stays 0 when the gates fail or the remote call throws, the same value the
        // service itself might return.
        int ret = 0;
        if (parent.checkWeiposService() && mIPrintService != null) {
            try {
                checkSelf();
                if (mIPrintService != null)
                    ret = mIPrintService.readData(buffer, flag);
            } catch (DeadObjectException e) {
                e.printStackTrace();
                sendEventMsg(0, "服务异常，请稍后调用！ " +
                        e.getMessage());
            } catch (RemoteException e) {
                e.printStackTrace();
                sendEventMsg(0, "调用函数readData异常！ " +
                        e.getMessage());
            }
        }
        return ret;
    }

    @Override
    public void writeData(byte[] buffer, int len) {
        // The results of these two checks are not used as a gate; only a non-null binder after
        // checkSelf decides whether the write is sent, and buffer and len pass through unchecked.
        parent.checkWeiposService();
        checkSelf();
        if (mIPrintService != null) {
            try {
                mIPrintService.writeData(buffer, len);
            } catch (DeadObjectException e) {
                e.printStackTrace();
                sendEventMsg(0, "服务异常，请稍后调用！ " +
                        e.getMessage());
            } catch (RemoteException e) {
                e.printStackTrace();
                sendEventMsg(0, "调用函数writeData异常！ " +
                        e.getMessage());
            }
        }

    }

}
