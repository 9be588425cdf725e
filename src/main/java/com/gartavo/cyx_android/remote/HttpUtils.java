/*
 * Sends POST requests and returns the reply body as text. postBody serializes an object to JSON
 * and postFile sends raw file bytes. Both go through post, which rewrites the host with serverUrl,
 * adds the stored session id header and reads the body whatever the status.
 */
package com.gartavo.cyx_android.remote;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

public class HttpUtils {
    private static final Gson gson = new Gson();

    /**
     * POST body as JSON ("" sends an empty body) with the stored session id; returns the reply text
     */
    public static String postBody(Context context, String url, Object body) throws Exception {
        // The "" check sends zero bytes, since Gson would turn "" into two quote characters.
        String json = "".equals(body) ? "" : gson.toJson(body);
        return post(context, url, "application/json; charset=utf-8", json.getBytes("UTF-8"));
    }

    /**
     * POST a file's bytes, as the image upload sends them
     */
    public static String postFile(Context context, String url, File file) throws Exception {
        return post(context, url, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private static String post(Context context, String url, String type, byte[] data) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", type);
        String session = LoginInfo.getsession_id(context);
        if (session != null) {
            conn.setRequestProperty("session_id", session);
        }
        OutputStream os = conn.getOutputStream();
        os.write(data);
        os.close();
        // Codes of 400 and above read the error stream, so a server error body comes back as text
        // instead of as an IOException; a null error stream yields "".
        InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while (is != null && (len = is.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        conn.disconnect();
        return out.toString("UTF-8");
    }

    /**
     * The system property cyx.server (scheme://host:port) replaces the URL's own when it is set
     */
    public static String serverUrl(String url) throws Exception {
        String server = System.getProperty("cyx.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        URL u = new URL(url);
        // Trailing slashes are stripped, and getFile keeps the path and query. For example, a
        // server value "S//" with a URL path "/api/list?p=1" gives "S/api/list?p=1". The URL's own
        // host and any fragment are dropped.
        return server.replaceAll("/+$", "") + u.getFile();
    }
}
