/*
 * Uploads one data-SDK zip to the collection endpoint as a hand-built multipart/form-data POST
 * with a single file part. A 200 reply removes the zip through GADCFile.delete. Any other status,
 * or an IOException, is only logged and leaves the file on disk, so the upload is retried only if
 * a later round picks the file up again.
 */
package com.quadania.mobileappsdk.datasdk.internal;

import android.content.Context;

import com.quadania.mobileappsdk.common.ZTConsts;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends zipped data files to the data-collection host (ZTConsts.Config.CONFIG_SDK_DATA_COLLECT).
 */
public class GADCUploader implements GADCNoProguard {

    /**
     * Written verbatim between parts, so the upload relies on this string not occurring in the zip
     * bytes.
     */
    private static final String BOUNDARY = "----GADCSDKFormBoundary";
    /**
     * Multipart framing uses CRLF whatever the platform's line separator is.
     */
    private static final String CRLF = "\r\n";

    /**
     * POSTs the zip as multipart/form-data, part "file", and deletes it when the host answers
     * 200. Blocks, so call it off the main thread; on failure the zip stays for the next round.
     */
    public static void uploadFile(Context ctx, File zipFile) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ZTConsts.Config.CONFIG_SDK_DATA_COLLECT).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            // getOutputStream connects, so the method, timeouts and headers above must be set
            // before this line.
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes("--" + BOUNDARY + CRLF);
            out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + zipFile.getName() + "\"" + CRLF);
            out.writeBytes("Content-Type: application/zip" + CRLF + CRLF);
            InputStream is = new FileInputStream(zipFile);
            try {
                byte[] buf = new byte[4096];
                int len;
                while ((len = is.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                is.close();
            }
            // The closing delimiter, the boundary followed by "--", ends the form; a body without
            // it is incomplete.
            out.writeBytes(CRLF + "--" + BOUNDARY + "--" + CRLF);
            out.close();

            // Reading the status waits for the reply, for up to the 30-second read timeout.
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                GADCFile.delete(zipFile);
                GADCLog.i("\u3010" + zipFile.getAbsolutePath() + "\u3011upload success");
            } else {
                GADCLog.w("\u3010" + zipFile.getAbsolutePath() + "\u3011upload failed, http " + code);
            }
        } catch (IOException e) {
            GADCLog.w(e, "\u3010" + zipFile.getAbsolutePath() + "\u3011upload error");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
