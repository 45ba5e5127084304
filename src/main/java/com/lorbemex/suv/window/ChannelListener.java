/*
 * Callback that receives the Device whose channel changed.
 */
package com.lorbemex.suv.window;

import com.lorbemex.suv.model.Device;

public interface ChannelListener {
    public void onChannelChanged(Device device);
}
