/*
 * Dispatches the P2P library's global events. Live frames (what 1) and playback frames (what 2) go
 * to the first registered controller that owns the frame's stream id. A frame that no controller
 * claims is dropped after the caller's location is logged. Discovery results (what 4) are added to
 * DeviceManager's list, and a change notice (what 5) is passed on to the discovery listener.
 */
package com.lorbemex.suv.device2;

import android.os.Handler;
import android.os.Message;

import com.ankoclient.p2pclient.DiscoveryConfig;
import com.ankoclient.p2pclient.FramePacket;

import java.util.Iterator;

final class DeviceEventHandler extends Handler
{
  @Override
  final public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
    {
      FramePacket framePacket = (FramePacket)message.obj;
      Iterator iterator = DeviceManager.devices.iterator();
      DeviceController controller;
      // Walks DeviceManager.devices in order and stops at the first controller with a live channel
      // on framePacket.stream.
      do
      {
        if (!iterator.hasNext())
        {
          DeviceController.logCallerLocation();
          return;
        }
        controller = (DeviceController)iterator.next();
      } while (!controller.hasLiveChannel(framePacket.stream));
      controller.onLiveFrame(framePacket);
      break;
    }
    case 2:
    {
      FramePacket framePacket = (FramePacket)message.obj;
      Iterator iterator = DeviceManager.devices.iterator();
      DeviceController controller;
      do
      {
        if (!iterator.hasNext())
        {
          DeviceController.logCallerLocation();
          return;
        }
        controller = (DeviceController)iterator.next();
      } while (!controller.hasPlaybackChannel(framePacket.stream));
      controller.onPlaybackFrame(framePacket);
      break;
    }
    case 3:
    {
      Object obj = message.obj;
      break;
    }
    case 4:
      // addDiscoveredDevice notifies the listener itself, so no what 5 is needed for this case.
      DeviceManager.addDiscoveredDevice((DiscoveryConfig) message.obj);
      break;
    case 5:
      // DiscoveryTask sends this each time it expires an entry.
      if (DeviceManager.listener != null)
        DeviceManager.listener.onDiscoveryChanged();
      break;
    default:
      break;
    }
  }
}
