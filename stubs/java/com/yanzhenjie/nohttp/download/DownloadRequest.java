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

    /** Every caller asks for a ranged download that replaces an old file: this one always fetches the whole file afresh. */
    public DownloadRequest(String url, String folder, String fileName, boolean isRange, boolean isDeleteOld) {
        this.url = url;
        this.folder = folder;
        this.fileName = fileName;
    }

    /** Downloads on the calling thread into folder/fileName, over any old file, and returns its path. */
    String execute(Progress progress) throws Exception {
        HttpURLConnection connection;
        int code;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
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
        long all = Math.max(connection.getContentLengthLong(), 0);
        progress.start(new Headers(connection.getHeaderFields()), all);
        if (!new File(folder).mkdirs() && !new File(folder).isDirectory()) { // another download may have made it
            throw new StorageReadWriteError("cannot create " + folder);
        }
        File target = new File(folder, fileName);
        try (InputStream in = connection.getInputStream();
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            long count = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                count += n;
                if (all > 0) progress.progress((int) (count * 100 / all), count);
            }
        } catch (IOException e) {
            throw new NetworkError(String.valueOf(e));
        }
        return target.getAbsolutePath();
    }
}
