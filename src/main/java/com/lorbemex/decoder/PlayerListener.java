/*
 * Empty interface for the listener that FilePlayer holds and PacketTask checks for null.
 */
package com.lorbemex.decoder;

public interface PlayerListener 
{
}
