/*
 * Holds one request's outcome. Any code other than 1 is stored as -1, so HttpNetService's -2 and
 * -3 become plain failure. data is public so RequestThread can replace a null payload.
 */
package com.lorbemex.suv.net.base;

public final class NetResult {

	private NetService service;

	public Object data;

	private RequestSpec request;
	private int requestId;
	private int resultCode;

	public NetResult(NetService service, int resultCode, RequestSpec request,
			int requestId, Object data) {
		this.service = service;
		this.request = request;
		this.requestId = requestId;
		this.data = data;

		this.resultCode = resultCode;
		if (this.resultCode != 1) {
			this.resultCode = -1;
		}
	}

	public final boolean isSuccess() {
		return this.resultCode == 1;
	}

	public final int getResultCode() {
		return this.resultCode;
	}
}
