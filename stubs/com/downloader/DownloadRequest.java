// Stand-in for the PRDownloader library: one transfer, written to dirPath/fileName.temp and renamed when complete.
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {
    private static final OkHttpClient client = new OkHttpClient();
    private static final AtomicInteger ids = new AtomicInteger();
    private final String url;
    private final File file, temp;
    private OnProgressListener progressListener;
    private volatile boolean cancelled;
    private volatile Call call;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        file = new File(dirPath, fileName);
        temp = new File(dirPath, fileName + ".temp");
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        // Ids come from a counter, so repeating a url and path gives a new id; the library derives
        // the id from url, folder and file name.
        int id = ids.incrementAndGet();
        PRDownloader.running.put(id, this);
        new Thread(() -> {
            try {
                call = client.newCall(new Request.Builder().url(url).build());
                if (cancelled) return;
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
                    long total = response.body().contentLength();
                    long done = 0;
                    file.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[64 * 1024];
                        for (int n; (n = in.read(buffer)) != -1 && !cancelled; ) {
                            out.write(buffer, 0, n);
                            Progress progress = new Progress(done += n, total);
                            if (progressListener != null) post(() -> progressListener.onProgress(progress));
                        }
                    }
                }
                if (cancelled) return;
                if (!temp.renameTo(file)) throw new java.io.IOException("cannot write " + file);
                post(listener::onDownloadComplete);
            } catch (Exception e) {
                if (!cancelled) post(() -> listener.onError(new Error(e.toString())));
            } finally {
                PRDownloader.running.remove(id);
                // The partial file is always deleted, so no download can resume, unlike the
                // library, which keeps the .temp file for that.
                temp.delete();
            }
        }).start();
        return id;
    }

    void cancel() {
        cancelled = true;
        if (call != null) call.cancel();
        temp.delete();
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!cancelled) runnable.run();
        });
    }
}
