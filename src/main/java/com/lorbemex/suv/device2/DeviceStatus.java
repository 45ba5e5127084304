/*
 * The login states of a device session: initial, logging in, logged in and disconnected.
 */
package com.lorbemex.suv.device2;

enum DeviceStatus
{
    DEVICE_STATUS_INIT, DEVICE_STATUS_LOGINING, DEVICE_STATUS_LOGINED, DEVICE_STATUS_DISCONNECT;
}
