/* Stand-in for the nohttp library (not served): a GET whose body is written to a file in a folder. */
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class DownloadRequest {
    /** What one run reports, in order: start (with headers and size), then the file or an error. */
    interface Progress {
        void start(Headers headers, long allCount);

        void progress(int percent, long fileCount);
    }

    private final String url, folder, fileName;
    private final boolean isRange, isDeleteOld;

    public DownloadRequest(String url, String folder, String fileName, boolean isRange, boolean isDeleteOld) {
        this.url = url;
        this.folder = folder;
        this.fileName = fileName;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }

    /** Downloads on the calling thread and returns the file's path; an old file is kept unless isDeleteOld. */
    String execute(Progress progress) throws Exception {
        File target = new File(folder, fileName);
        if (target.exists() && isDeleteOld) target.delete();
        if (target.exists()) {
            progress.start(new Headers(), target.length());
            return target.getAbsolutePath();
        }
        File part = new File(folder, fileName + ".nohttp");
        long have = isRange && part.exists() ? part.length() : 0;
        HttpURLConnection connection;
        int code;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (have > 0) connection.setRequestProperty("Range", "bytes=" + have + "-");
            code = connection.getResponseCode();
        } catch (MalformedURLException e) {
            throw new URLError(e.getMessage());
        } catch (UnknownHostException e) {
            throw new UnKnownHostError(e.getMessage());
        } catch (SocketTimeoutException e) {
            throw new TimeoutError(e.getMessage());
        } catch (IOException e) {
            throw new NetworkError(String.valueOf(e));
        }
        if (code >= 400) throw new ServerError("HTTP " + code);
        if (code != 206) have = 0;
        long length = connection.getContentLengthLong();
        long all = length < 0 ? 0 : length + have;
        progress.start(new Headers(connection.getHeaderFields()), all);
        if (!new File(folder).isDirectory() && !new File(folder).mkdirs()) {
            throw new StorageReadWriteError("cannot create " + folder);
        }
        try (InputStream in = connection.getInputStream();
             OutputStream out = new FileOutputStream(part, have > 0)) {
            byte[] buffer = new byte[8192];
            long count = have;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                count += n;
                if (all > 0) progress.progress((int) (count * 100 / all), count);
            }
        } catch (IOException e) {
            throw new NetworkError(String.valueOf(e));
        }
        if (!part.renameTo(target)) throw new StorageReadWriteError("cannot write " + target);
        return target.getAbsolutePath();
    }
}
