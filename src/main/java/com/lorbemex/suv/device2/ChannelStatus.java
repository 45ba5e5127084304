/*
 * The states a channel's stream can be in; ChannelState starts in CH_STATUS_STOPED.
 */
package com.lorbemex.suv.device2;

enum ChannelStatus
{
    CH_STATUS_STOPED, CH_STATUS_STOPING, CH_STATUS_STARTED, CH_STATUS_STARTING, CH_STATUS_NO_RIGHT, CH_STATUS_DISABLE;
}
