/*
 * Collects name/value pairs through put, encodes them as UTF-8 form data, and sends them either as
 * the URL's query string (GET) or as the request body (POST). Any status outside 2xx, and any I/O
 * failure, becomes a RequestException. Otherwise the whole response body is read as UTF-8 text
 * into a DataWrapper.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** A form request to one of the app's servers: named values sent by GET or POST; the answer's text comes back. */
public final class DeviceInfoMap {
    public final String url;
    public final ArrayList<String[]> params = new ArrayList<>();
    /**
     * These are in milliseconds, as HttpURLConnection takes them; left at 0, HttpURLConnection
     * waits without limit.
     */
    public int connectTimeout;
    public int readTimeout;
    public boolean usePost;

    public DeviceInfoMap(String url) {
        this.url = url;
    }

    /** Adds the value under name; a null value is left out. */
    public void put(Object value, String name) {
        if (value != null) {
            params.add(new String[]{name, String.valueOf(value)});
        }
    }

    public DataWrapper execute() throws RequestException {
        StringBuilder form = new StringBuilder();
        for (String[] p : params) {
            // An ampersand goes only between pairs, so a=1 and b=2 give a=1&b=2.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(p[0], StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(p[1], StandardCharsets.UTF_8));
        }
        try {
            // For GET with parameters, the query is joined with & if the URL already holds a ?,
            // and with ? otherwise; POST or no parameters leaves the URL unchanged.
            String target = usePost || form.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + form;
            HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (usePost) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Integer division keeps only the status class, so codes 200 to 299 pass while 304 or
            // 404 throw.
            if (code / 100 != 2) {
                connection.disconnect();
                throw new RequestException("HTTP " + code, null);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(bytes);
            }
            connection.disconnect();
            DataWrapper reply = new DataWrapper();
            reply.body = bytes.toString(StandardCharsets.UTF_8);
            return reply;
        } catch (IOException e) {
            throw new RequestException(e.getMessage(), e);
        }
    }
}
