/*
 * Receives the Weipos init result for an OrderPrinter. An error goes to the owner's handler as
 * message 102; on success it opens the printer into owner.printer and sends 101.
 */
package com.pelbevik.butler.printer;

import android.os.Message;

import cn.zenvavan.pos.sdk.Weipos;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;

/**
 * 打印机初始化监听
 */
class PrintInitListener implements Weipos.OnInitListener {
    final OrderPrinter owner;

    PrintInitListener(OrderPrinter orderPrinter) {
        owner = orderPrinter;
    }

    @Override
    public void onError(String error) {
        Message msg = new Message();
        msg.what = 102;
        msg.obj = error;
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onInitOk() {
        try {
            owner.printer = WeiposImpl.as().openPrinter();
        } catch (DeviceStatusException e) {
            e.printStackTrace();
        }
        // Sent even when openPrinter threw, in which case owner.printer was not assigned.
        owner.handler.sendEmptyMessage(101);
    }
}
