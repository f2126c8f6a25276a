/*
 * Forwards printer events to the owning OrderPrinter's handler as message 103 with the error text,
 * for every event code except 3.
 */
package com.pelbevik.butler.printer;

import android.os.Message;

import cn.zenvavan.pos.sdk.IPrint;

class PrintEventListener implements IPrint.OnEventListener {
    final OrderPrinter owner;

    PrintEventListener(OrderPrinter orderPrinter) {
        owner = orderPrinter;
    }

    @Override
    public void onEvent(int what, String error) {
        if (what != 3) {
            Message msg = new Message();
            msg.what = 103;
            msg.obj = error;
            owner.handler.sendMessage(msg);
        }
    }
}
