/* Stand-in for the nohttp library (not served): a request's URL, method and form fields. */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class Request<T> {
    protected final String url;
    protected final RequestMethod method;
    protected final List<Object[]> params = new ArrayList<>();
    private volatile boolean canceled;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public Request<T> add(String key, String value) {
        params.add(new Object[]{key, value == null ? "" : value});
        return this;
    }

    public Request<T> add(String key, int value) {
        return add(key, String.valueOf(value));
    }

    public Request<T> add(String key, double value) {
        return add(key, String.valueOf(value));
    }

    public String url() {
        return url;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    protected abstract T parse(byte[] body);

    /** Runs the request on the calling thread. */
    public Response<T> execute() {
        try {
            HttpURLConnection connection;
            if (method == RequestMethod.GET) {
                String query = formBody();
                String full = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
                connection = (HttpURLConnection) new URL(full).openConnection();
            } else {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method.name());
                connection.setDoOutput(true);
                writeBody(connection);
            }
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] body = in == null ? new byte[0] : readAll(in);
            if (code >= 400) {
                return new Response<>(this, code, null, new IOException("HTTP " + code));
            }
            return new Response<>(this, code, parse(body), null);
        } catch (Exception e) {
            return new Response<>(this, -1, null, e);
        }
    }

    protected void writeBody(HttpURLConnection connection) throws IOException {
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(formBody().getBytes(StandardCharsets.UTF_8));
        }
    }

    private String formBody() throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Object[] param : params) {
            if (!(param[1] instanceof String)) continue;
            if (builder.length() > 0) builder.append('&');
            builder.append(URLEncoder.encode((String) param[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode((String) param[1], "UTF-8"));
        }
        return builder.toString();
    }

    protected static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
