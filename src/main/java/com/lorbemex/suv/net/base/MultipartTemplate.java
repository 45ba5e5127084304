/*
 * Wraps the multipart producer as an HTTP entity whose length comes from the producer, so the
 * upload is sent with a fixed Content-Length.
 */
package com.lorbemex.suv.net.base;

import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;

import com.lorbemex.suv.d.multipart.MultipartProducer;

final class MultipartTemplate extends EntityTemplate {
	final HttpNetService service;
	private final MultipartProducer multipart;
	
	MultipartTemplate(HttpNetService service, ContentProducer producer, MultipartProducer multipart) {
		super(producer);
		this.service = service;
		this.multipart = multipart;
	}

	public final long getContentLength()
	{
		return this.multipart.getContentLength();
	}
}
