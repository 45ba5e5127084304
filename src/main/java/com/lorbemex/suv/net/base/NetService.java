/*
 * Empty marker interface implemented by HttpNetService and stored in NetResult.
 */
package com.lorbemex.suv.net.base;

public interface NetService {

}
