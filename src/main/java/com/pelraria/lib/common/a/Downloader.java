/*
 * Fetches a URL with a shared OkHttp client on a new thread for each call, streams the body into a
 * .tmp file beside the target and reports percent progress to the listener. download wraps
 * downloadSync so that any exception from it or from onStart ends in onError, and a normal return
 * ends in onComplete. downloadSync resumes from the size of an existing .tmp, rewrites from the
 * start when the server does not answer 206, and replaces the target only after the whole body is
 * written.
 */
package com.pelraria.lib.common.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL to a file on its own thread. The data goes to "<file>.tmp" first and is renamed
 * to the file when complete; a later download of the same file continues a partial .tmp with a
 * Range request when the server supports it.
 */
public class Downloader {

    /**
     * One client serves all downloads, so connections are shared; the read timeout applies to each
     * wait for data, not to the whole transfer.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static void download(final String url, final File file, final DownloadListener listener) {
        // Each call starts its own thread, so every listener callback runs off the main thread and
        // must be posted before it touches views.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    listener.onStart();
                    // ok becomes true only after downloadSync returns, so a throw from onStart or
                    // from downloadSync leads to onError.
                    downloadSync(url, file, listener);
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The final callback sits outside the try, so an exception thrown by onComplete or
                // onError is not caught here.
                if (ok) {
                    listener.onComplete();
                } else {
                    listener.onError();
                }
            }
        }, "Downloader");
        thread.start();
    }

    private static void downloadSync(String url, File file, DownloadListener listener) throws IOException {
        File parent = file.getParentFile();
        // Fails before any network call when the directory is missing and cannot be created.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        File tmp = new File(file.getPath() + ".tmp");
        // Bytes already in a leftover .tmp; 40000 bytes, for example, gives the header Range:
        // bytes=40000-.
        long done = tmp.exists() ? tmp.length() : 0;
        Request.Builder builder = new Request.Builder().url(url);
        if (done > 0) {
            builder.header("Range", "bytes=" + done + "-");
        }
        Response response = CLIENT.newCall(builder.build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // Appends only on 206 Partial Content; a 200 means the server sent the whole file, so
            // the .tmp is overwritten and the count restarts at 0.
            boolean append = done > 0 && response.code() == 206;
            if (!append) {
                done = 0;
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("no body for " + url);
            }
            long length = body.contentLength();
            // The total is known only when the body length is: resuming at 40000 with 60000 bytes
            // remaining gives 100000, and an unknown length of -1 keeps total at -1.
            long total = length >= 0 ? done + length : -1;
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(tmp, append);
            try {
                byte[] buffer = new byte[8192];
                int lastProgress = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // done * 100 is long arithmetic, so large files do not overflow; 50000 of
                    // 100000 gives 50, and a report goes out only when this integer changes.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onProgress(progress, System.currentTimeMillis());
                    }
                }
                out.flush();
            } finally {
                out.close();
            }
        } finally {
            // Closing the response releases the connection whether the copy finished or threw.
            response.close();
        }
        // An existing target is removed before the rename; a failure at either step leaves the
        // completed .tmp in place.
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot replace " + file);
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot rename " + tmp + " to " + file);
        }
    }
}
