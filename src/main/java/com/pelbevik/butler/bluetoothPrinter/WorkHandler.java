/*
 * Handler built in WorkService.onCreate on the thread that runs onCreate. It forwards each message
 * it receives to WorkService.dispatchMessage, which sends copies to every registered handler.
 */
package com.pelbevik.butler.bluetoothPrinter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WorkHandler extends Handler
{
  WeakReference serviceRef = null;

  WorkHandler(WorkService service)
  {
    this.serviceRef = new WeakReference(service);
  }

  public void handleMessage(Message message)
  {
    WorkService.dispatchMessage(message);
  }
}
