/*
 * Produces a multipart/form-data body. prepare turns a parameter list into text parts and totals
 * their byte length, and writeTo then streams the parts, the file contents and a closing boundary.
 * Whenever the list is non-empty and the last parameter's value is not null, that value is treated
 * as the path of a file to upload, and the file is read from disk while writing. prepare must run
 * before getContentLength and writeTo, since both use the parts list and the total it builds. A
 * ProgressListener, if given, receives running byte counts during writeTo.
 */
package com.lorbemex.suv.d.multipart;

import android.util.Log;

import com.lorbemex.suv.net.request.QueryParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.entity.ContentProducer;

/**
 * The multipart producer
 *
 */
public final class MultipartProducer implements ContentProducer {

    private ProgressListener listener;
    /**
     * After a successful prepare, this holds the file size, or 0 without a file, plus the byte
     * length of every part.
     */
    private long contentLength;

    private String filePath;
    /**
     * Ordered text parts: one per field, then the file header if there is a file, and always the
     * closing boundary last, which writeTo relies on.
     */
    private ArrayList<String> parts = new ArrayList<String>();

    public MultipartProducer(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * 返回固定的Boundary
     */
    public static String getBoundary() {
        // The same string is written literally into the parts built by prepare, so the two must
        // change together.
        return "SoMeTeXtWeWiLlNeVeRsEe";

    }

    /**
     * Validation and prepare parts.
     */
    public final boolean prepare(List<QueryParam> params, String contentType) {
        // An empty list leaves filePath null, so the body is only the closing boundary.
        int n = params.size();
        // The tail param is the file to upload: its value is the file's path.
        filePath = n > 0 ? params.get(n - 1).getValue() : null;

        /* Construct all parts */
        int endforschema = n;
        // A missing file makes prepare return false before any part is built.
        if (filePath != null) {
            File file = new File(filePath);
            if (!file.exists()) {
                Log.e("MPProducer", "file not found:" + filePath);
                return false;
            }
            // The total starts at the file size, and the byte length of each part is added at the
            // end.
            contentLength = file.length();
            // With params a, b and a file param f, the loop below builds parts for a and b, and f
            // gets the file header part.
            endforschema--; // The tail one is the file param.
        } else {
            contentLength = 0;
        }

        // Construct schema headers.
        for (int i = 0; i < endforschema; i++) {
            QueryParam param = params.get(i);
            String part = "--SoMeTeXtWeWiLlNeVeRsEe\r\n";
            part += "Content-Disposition:form-data; name=\"" + param.getName() + "\"";
            part += "\r\n";
            part += "\r\n";
            part += param.getValue() + "\r\n";
            parts.add(part);
        }
        // Construct file start-line
        if (filePath != null) {
            // endforschema now points at the last param; its full path value also serves as the
            // filename in the header.
            QueryParam param = params.get(endforschema);
            String part = ("--SoMeTeXtWeWiLlNeVeRsEe\r\n");
            part += ("Content-Disposition: form-data; name=\"");
            part += (param.getName());
            part += ("\";filename=\"");
            part += (param.getValue());
            part += ("\"\r\n");
            part += ("Content-Type:" + contentType);
            part += ("\r\n\r\n");
            parts.add(part);

        }

        // Construct tail line.
        parts.add("\r\n--SoMeTeXtWeWiLlNeVeRsEe--\r\n");
        // Calculate the whole length.
        for (Iterator<String> iterator = parts.iterator(); iterator.hasNext();) {
            String part = iterator.next();
            // Counts with getBytes(), the same call writeTo uses, so the counted and written sizes
            // agree.
            contentLength += part.getBytes().length;
        }
        return true;
    }

    /**
     * Get content length,include the tail length.
     * 
     */
    public final long getContentLength() {
        return contentLength;
    }

    /**
     * Produce the binary content.
     * 
     */
    public final void writeTo(OutputStream outstream) throws IOException {
        FileInputStream instream;
        // File contents are copied through this 2048-byte buffer.
        byte[] tmp = new byte[2048];
        int ret = 0, i = 0;
        long uploadLength = 0;
        // Writes every part except the last, which is the closing boundary and must come after the
        // file bytes.
        for (i = 0; i < parts.size() - 1; i++) {
            outstream.write(parts.get(i).getBytes());
            uploadLength += parts.get(i).getBytes().length;
        }
        if (filePath != null) {
            // Write data chucks
            instream = new FileInputStream(filePath);
            // The count passed to the listener includes the header bytes. With 300 header bytes
            // and a 5000-byte file, it reports 2348, 4396, then 5300.
            while ((ret = instream.read(tmp)) != -1) {
                outstream.write(tmp, 0, ret);
                uploadLength += ret;
                if (listener != null) {
                    listener.onProgress(uploadLength, contentLength);
                }
            }
        }

        // Write the tail.
        Log.d("MPProducer", "upload length = " + uploadLength + "+" + parts.get(parts.size() - 1).getBytes().length + ":" + contentLength);
        // The closing boundary goes out last, and the output stream is then closed here.
        outstream.write(parts.get(parts.size() - 1).getBytes());
        outstream.close();
        if (listener != null) {
            // This final call reports the full length, even when there is no file and no chunk was
            // reported.
            listener.onProgress(contentLength, contentLength);
        }
    }

}
