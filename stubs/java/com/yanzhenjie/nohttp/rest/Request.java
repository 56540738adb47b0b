/* Stand-in for the nohttp library (not served): a request's URL, method, form fields and file parts. */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Binary;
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
import java.util.Map;
import java.util.UUID;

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

    /** A file part; a request with one is sent as multipart/form-data. */
    public Request<T> add(String key, Binary binary) {
        params.add(new Object[]{key, binary});
        return this;
    }

    /** One part under key per file, in order. */
    public Request<T> add(String key, List<Binary> binaries) {
        for (Binary binary : binaries) add(key, binary);
        return this;
    }

    /** Each entry as a field, its value by toString(). */
    public Request<T> add(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) {
            add(e.getKey(), e.getValue() == null ? "" : e.getValue().toString());
        }
        return this;
    }

    public Request<T> add(String key, double value) {
        return add(key, String.valueOf(value));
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
            if (connection.getResponseCode() >= 400) {
                return new Response<>(false, null);
            }
            return new Response<>(true, parse(readAll(connection.getInputStream())));
        } catch (Exception e) {
            return new Response<>(false, null);
        }
    }

    protected void writeBody(HttpURLConnection connection) throws IOException {
        boolean multipart = false;
        for (Object[] param : params) multipart |= param[1] instanceof Binary;
        if (multipart) {
            writeMultipart(connection);
            return;
        }
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(formBody().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void writeMultipart(HttpURLConnection connection) throws IOException {
        String boundary = "----NoHttpFormBoundary" + UUID.randomUUID().toString().replace("-", "");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            for (Object[] param : params) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(param[0]).append('"');
                if (param[1] instanceof Binary) {
                    Binary binary = (Binary) param[1];
                    head.append("; filename=\"").append(binary.getFileName()).append("\"\r\n")
                            .append("Content-Type: ").append(binary.getMimeType()).append("\r\n\r\n");
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                    binary.writeTo(out);
                } else {
                    head.append("\r\n\r\n").append(param[1]);
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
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
