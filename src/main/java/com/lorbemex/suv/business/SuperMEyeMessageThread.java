/*
 * Background thread that waits one second and then posts a message with arg1 = 2 to
 * SuperMEyeActivity's handler. If interrupted during the wait, it prints the trace and sends
 * nothing.
 */
package com.lorbemex.suv.business;

import android.os.Message;

final class SuperMEyeMessageThread extends Thread {
  
  final SuperMEyeActivity activity;
  
  SuperMEyeMessageThread(SuperMEyeActivity activity) {
    this.activity = activity;
  }

  public final void run() {
    try {
      Thread.sleep(1000L);
      Message message = Message.obtain(this.activity.handler);
      message.arg1 = 2;
      message.sendToTarget();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }
}
