/*
 * Background thread that fetches the advert image over HTTP, decodes it into a Bitmap and passes
 * it to AdvertActivity.saveBitmap under advertFileName. readStream collects the whole response
 * body in memory before decoding. On an I/O failure, any file with that name under imageDir is
 * deleted, so a failed fetch leaves no old copy behind.
 */
package com.lorbemex.suv.business;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class AdvertDownloadThread extends Thread {
    final AdvertActivity activity;

    AdvertDownloadThread(AdvertActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void run() {
	    try {
            URL url = new URL("http://updates.example/m/advert.jpg");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect phase is bounded, at 5000 ms; no read timeout is set here.
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            InputStream inStream = conn.getInputStream();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                byte[] data = readStream(inStream);
                // readStream always returns an array, never null. An empty body gives a
                // zero-length array, which BitmapFactory cannot decode.
                if (data != null) {
                	Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                	// A body that is not a decodable image is dropped without saving anything.
                	if (bmp == null) {
                		return;
                	}
                	activity.saveBitmap(bmp, activity.advertFileName);
                }
            }
            conn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
        	// Removes the file at imageDir plus "/" plus advertFileName, if present, when the
        	// connection or the read fails.
        	File file = new File(activity.imageDir + "/" + activity.advertFileName);
    		if (file.exists()) {
    			file.delete();
    		}
            e.printStackTrace();
        }
    }

    /**
     * Reads the stream to its end in 1024-byte chunks, closes both streams and returns the
     * collected bytes. A 2500-byte body arrives as reads of 1024, 1024 and 452 bytes.
     */
    private byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

}
