/*
 * Marker interface with no members; AbsNetMessage implements it.
 */
package com.lorbemex.suv.net.base;

public interface NetMessage {
	
}
