/*
 * Kinds of request that RequestThread dispatches to HttpNetService methods.
 */
package com.lorbemex.suv.net.base;

public enum HttpMethod {
	GET, POST, DOWNLOAD, POSTMULTIPART, DELETE
}
