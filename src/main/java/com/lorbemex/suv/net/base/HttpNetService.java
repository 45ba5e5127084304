/*
 * Runs one blocking HTTP request per call and keeps the outcome for a later getResult call. Each
 * of get, post, download and postMultipart first stores the handler and request in fields.
 * readResponse and ProgressForwarder read those fields to post what-code-2 progress messages, with
 * bytes done in arg1 and the total in arg2. Each call builds a fresh client, reads the whole body
 * into a String through readResponse, and wraps it, or the exception message, in a NetResult.
 * Because of these fields an instance holds one request at a time, so RequestThread creates a new
 * one per request.
 */
package com.lorbemex.suv.net.base;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import com.lorbemex.suv.d.multipart.MultipartProducer;
import com.lorbemex.suv.d.multipart.ProgressListener;
import com.lorbemex.suv.net.request.QueryParam;

public final class HttpNetService implements NetService {
	/**
	 * When set, every client created afterwards routes through a fixed HTTP proxy on port 80; it
	 * is read only when createClient runs.
	 */
	public static boolean useProxy = false;
	Handler handler;
	RequestSpec request;
	/**
	 * Stays null until a request method stores an outcome; getResult substitutes a failure result
	 * in that case.
	 */
	private NetResult result = null;
	/**
	 * Created per instance so multipart upload progress is sent with this instance's handler and
	 * request.
	 */
	ProgressListener progressListener = new ProgressForwarder(this);

	/**
	 * Builds a new client for every request: 30 s connect timeout, 15 s socket read timeout,
	 * HTTP/1.1 with UTF-8 content and header charset, and browser-compatible cookie handling.
	 * Since each DefaultHttpClient has its own cookie store, no cookies carry between requests.
	 */
	private static HttpClient createClient() {
		HttpParams transParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(transParams, 30 * 1000);
		HttpConnectionParams.setSoTimeout(transParams, 15 * 1000);
		transParams.setParameter(HttpProtocolParams.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(transParams, HTTP.UTF_8);
		HttpProtocolParams.setHttpElementCharset(transParams, HTTP.UTF_8);
		HttpClient client = new DefaultHttpClient(transParams);
		client.getParams().setParameter("http.protocol.cookie-policy",
				CookiePolicy.BROWSER_COMPATIBILITY);
		client.getParams().setParameter("Connection", "Keep-Alive");
		if (useProxy) {
			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		return client;
	}

	/**
	 * Sends a POST with no body, so any parameters must already be in the URL. Returns hashCode()
	 * as the request id on success and 0 on any failure. A non-200 status thrown by readResponse
	 * is recorded as code -3, which NetResult folds to -1.
	 */
	public final int post(Handler handler, Object request, String url) {
		this.handler = handler;
		this.request = ((RequestSpec) request);
		try {
			HttpPost httppost = new HttpPost(url);
			// Asks for compressed output; readResponse only unwraps a gzip Content-Encoding.
			httppost.setHeader("Accept-Encoding", "gzip,deflate");
			HttpClient client = createClient();
			HttpResponse response = client.execute(httppost);
			String htmlStr = readResponse(response);
			this.result = new NetResult(this, 1, this.request, hashCode(),
					htmlStr);

		} catch (Exception e) {
			this.result = new NetResult(this, -3, this.request, hashCode(),
					e.getMessage());
			return 0;
		}
		return hashCode();
	}

	/**
	 * Uploads the parameter list as multipart/form-data. If MultipartProducer.prepare fails, it
	 * returns 0 without setting result, so getResult then reports its default failure.
	 */
	public final int postMultipart(Handler handler, Object request,
			List<QueryParam> list, String url) {
		this.handler = handler;
		this.request = ((RequestSpec) request);
		try {

			MultipartProducer p = new MultipartProducer(this.progressListener);

			if (!p.prepare(list, "application/octet-stream")) {
				return 0;
			}
			HttpClient client = createClient();
			HttpPost post = new HttpPost(url);
			// The producer serves both as the body writer and as the source of the declared
			// length, so the request carries a Content-Length instead of chunks. Upload progress
			// comes from the producer through ProgressForwarder.
			EntityTemplate entity = new MultipartTemplate(this, p, p);
			entity.setChunked(false);
			entity.setContentType("multipart/form-data;boundary="+MultipartProducer.getBoundary());
			post.setEntity(entity);
			HttpResponse r = client.execute(post);
			String htmlStr = readResponse(r);
			this.result = new NetResult(this, 1, this.request, hashCode(),
					htmlStr);

		} catch(Exception e) {
			this.result = new NetResult(this, -1, this.request, hashCode(),
					e.getMessage());
			return 0;
		}
		return hashCode();
	}

	/**
	 * Falls back to a failure result when no request method stored one, and logs every failure.
	 * Call it after the request method has returned.
	 */
	public final NetResult getResult() {
		if (this.result == null) {
			this.result = new NetResult(this, -1, this.request, hashCode(),
					"\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
		}
		if (!this.result.isSuccess()) {
			Log.e("HttpNetServiceS", "net failed:" + this.result.data);
		}
		return this.result;
	}

	/**
	 * Same flow as post but with GET; it logs the URL before sending.
	 */
	public final int get(Handler handler, Object request, String url) {
		Log.e("HttpNetServiceS", "url = " + url);
		this.handler = handler;
		this.request = ((RequestSpec) request);
		try {
			HttpClient client = createClient();
			HttpGet get = new HttpGet(url);
			get.setHeader("Accept-Encoding", "gzip,deflate");
			HttpResponse r = client.execute(get);
			String htmlStr = readResponse(r);
			this.result = new NetResult(this, 1, this.request, hashCode(),
					htmlStr);

		} catch (Exception e) {
			this.result = new NetResult(this, -3, this.request, hashCode(),
					e.getMessage());
			return 0;
		}
		return hashCode();
	}

	public final int download(Handler handler, Object request, String url) {
		this.handler = handler;
		this.request = ((RequestSpec) request);
		try {
			String filePath = null;
			int i;
			// Scans back from the end of the path to its last '/', so the substring up to and
			// including it is the directory; for example "a/b/c.txt" gives "a/b/".
			for (i = filePath.length() - 1; (i > 0)
					&& (filePath.charAt(i) != '/'); i--)
				;

			File dir = new File(filePath.substring(0, i + 1));
			// A missing directory that cannot be created ends the call with code -2.
			if ((!dir.exists()) && (!dir.mkdirs())) {
				this.result = new NetResult(this, -2, this.request, hashCode(),
						"Failed Create directory:" + dir);
				return 0;
			}
			HttpClient client = createClient();
			HttpGet get = new HttpGet(url);
			HttpResponse r = client.execute(get);
			// The body is read only for its progress messages and then dropped; success carries
			// null data, which RequestThread replaces.
			readResponse(r);
			this.result = new NetResult(this, 1, this.request, hashCode(),
					null);
		} catch (Exception e) {
			this.result = new NetResult(this, -3, this.request, hashCode(),
					e.getMessage());
			return 0;
		}
		return hashCode();
	}

	/**
	 * Throws on any status other than 200, so the caller records a failure whose data is "Server
	 * response:" plus the code. Otherwise it reads the whole entity into memory, wrapping the
	 * stream in GZIPInputStream when a Content-Encoding header contains gzip.
	 */
	private String readResponse(HttpResponse r) throws Exception {
		int code = r.getStatusLine().getStatusCode();
		if (code != 200) {
			throw new Exception("Server response:" + code);
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		HttpEntity entity = r.getEntity();
		long length = entity.getContentLength();
		InputStream istream = entity.getContent();
		Header[] allheader = r.getAllHeaders();
		for (int i = 0; i < allheader.length; i++) {
			if ((allheader[i].getName().equalsIgnoreCase("Content-Encoding"))
					&& (allheader[i].getValue().indexOf("gzip") >= 0)) {
				istream = new GZIPInputStream(istream);
				break;
			}
		}

		byte[] tmp = new byte[4096];
		int count = 0;
		long total = 0L;
		// progress is reported roughly every 5% of the content length
		long limit = length / 20L;
		while ((count = istream.read(tmp)) != -1) {
			output.write(tmp, 0, count);
			total += count;
			// Progress needs a known positive length and a handler. Example: length 100000 gives a
			// step of 5000. After the first 4096-byte read the total is 4096, not over 5000, so
			// nothing is sent. After the second read 8192 > 5000, so a message is sent and limit
			// becomes 10000.
			if ((length > 0L) && (handler != null) && (total > limit)) {
				Message msg = Message.obtain(this.handler, 2,
						this.request);
				msg.arg1 = (int) total;
				msg.arg2 = ((int) length);
				msg.sendToTarget();
				limit += length / 20L;
			}
		}
		// ByteArrayOutputStream.toString() decodes with the platform default charset, not the
		// charset the response declares.
		String s = output.toString();
		if(output != null){
			output.close();
		}
		return s;
	}

}
