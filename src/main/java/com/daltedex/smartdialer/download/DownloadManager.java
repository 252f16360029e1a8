/*
 * Runs one download per URL. add registers a Task in a map keyed by URL, download starts a daemon
 * thread that calls fetch, and fetch streams the body to a .tmp file next to the target before
 * renaming it. Progress and the final result reach the task's listeners through post, which runs
 * them on the main looper. The map and the downloading flag are changed under the manager's lock,
 * and size and downloading are volatile because the worker and the main thread both read them. A
 * failed task stays in the map with downloading false, so download(url) can run it again.
 */
package com.daltedex.smartdialer.download;

import android.os.Handler;
import android.os.Looper;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.net.ServerAddress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files (game and upgrade packages) on background threads, one task per URL. The file is
 * written under a temporary name and renamed when complete; listeners hear the progress on the main
 * thread. A failed download pauses and can be started again with download(url).
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";
    private static final DownloadManager sInstance = new DownloadManager();

    /**
     * One client serves every task: 20 s to connect and 60 s between reads. A stalled read ends
     * fetch with an IOException, which pauses the task.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(ServerAddress.interceptor())
            .build();
    /**
     * Callbacks are posted here so listeners can touch views even though fetch runs on a worker
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by URL, so add calls with the same URL share one task; the map is only touched inside
     * methods synchronized on the manager.
     */
    private final Map<String, Task> mTasks = new HashMap<>();

    public static DownloadManager getInstance() {
        return sInstance;
    }

    /** Registers the download of url into dir/fileName; start begins it at once. */
    public synchronized void add(String url, String dir, String fileName, DownloadListener listener, boolean start) {
        Task task = mTasks.get(url);
        // A running task is kept as it is, so a second add during a download only adds its
        // listener and ignores dir and fileName. An idle or finished task is replaced by a fresh
        // one, which drops the old task's listeners.
        if (task == null || !task.downloading) {
            task = new Task(url, new File(dir, fileName));
            mTasks.put(url, task);
        }
        // A null listener is ignored by registerListener, so add can register a download with no
        // one listening.
        registerListener(url, listener);
        if (start) {
            download(url);
        }
    }

    public synchronized boolean isDownloading(String url) {
        Task task = mTasks.get(url);
        return task != null && task.downloading;
    }

    public synchronized void registerListener(String url, DownloadListener listener) {
        Task task = mTasks.get(url);
        // Duplicates are skipped, so one listener is not told twice about the same event.
        if (task != null && listener != null && !task.listeners.contains(listener)) {
            task.listeners.add(listener);
        }
    }

    public synchronized void unregisterListener(String url, DownloadListener listener) {
        Task task = mTasks.get(url);
        if (task != null) {
            task.listeners.remove(listener);
        }
    }

    /** Starts (or restarts) the registered download of url. */
    public synchronized void download(final String url) {
        final Task task = mTasks.get(url);
        // No task means add was never called for this URL; a task that is already running is not
        // started a second time.
        if (task == null || task.downloading) {
            return;
        }
        // Set under the lock before the thread starts, so a second call arriving at the same time
        // sees it and returns.
        task.downloading = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = fetch(task);
                // Cleared before the final post, so a listener that calls download again from
                // onPause finds the task idle.
                synchronized (DownloadManager.this) {
                    task.downloading = false;
                }
                // The end event always carries 1f; max is -1 when the server sent no length.
                post(task, done ? Event.FINISHED : Event.PAUSE, 1f, task.size);
            }
        }, "download-" + task.file.getName());
        thread.setDaemon(true);
        thread.start();
    }

    private boolean fetch(Task task) {
        // The body is written under name.tmp, so a half-written file never sits under the final
        // name that callers test with exists().
        File tmp = new File(task.file.getPath() + ".tmp");
        // try-with-resources closes the response on every path; Request.Builder.url throws
        // IllegalArgumentException on a malformed URL, which the catch below turns into a pause.
        try (Response response = mClient.newCall(new Request.Builder().url(task.url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                TLog.w(TAG, "%s answered HTTP %d", task.url, response.code());
                return false;
            }
            // contentLength is -1 when the length is unknown, and then no progress events are
            // sent.
            task.size = body.contentLength();
            File dir = task.file.getParentFile();
            // The .tmp file is created in the target's directory, so that directory must exist; if
            // it cannot be created, the task pauses.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return false;
            }
            long written = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    if (task.size > 0) {
                        // Example: with size 200000, after 8192 bytes percent is 819200 / 200000 =
                        // 4, posted as 0.04. Further reads within the same percent post nothing,
                        // and written * 100 stays in long arithmetic.
                        int percent = (int) (written * 100 / task.size);
                        // 100 is left to the FINISHED event, which is posted only after the rename
                        // has succeeded.
                        if (percent != lastPercent && percent < 100) {
                            lastPercent = percent;
                            post(task, Event.PROGRESS, percent / 100f, task.size);
                        }
                    }
                }
            }
            // renameTo may refuse when the target already exists, for example from an earlier
            // download. The old file is then deleted and the rename is tried once more; a false
            // result pauses the task.
            return tmp.renameTo(task.file) || (task.file.delete() && tmp.renameTo(task.file));
        } catch (IOException | IllegalArgumentException e) {
            TLog.w(TAG, "%s failed: %s", task.url, e.getMessage());
            return false;
        }
    }

    private void post(final Task task, final Event event, final float progress, final long max) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // CopyOnWriteArrayList iterates over a snapshot, so a listener may unregister
                // itself inside its callback.
                for (DownloadListener listener : task.listeners) {
                    switch (event) {
                        case PROGRESS:
                            listener.onProgress(progress, max);
                            break;
                        case FINISHED:
                            // A final onProgress(1f) comes before onFinished, so progress ends
                            // full even if the last progress event was 99 percent or none was
                            // sent.
                            listener.onProgress(1f, max);
                            listener.onFinished();
                            break;
                        // PAUSE covers every fetch that returned false, from HTTP errors to IO
                        // failures.
                        default:
                            listener.onPause();
                            break;
                    }
                }
            }
        });
    }

    private enum Event {
        PROGRESS, FINISHED, PAUSE
    }

    /**
     * State of one URL: the target file, its listeners, whether a worker thread is running, and
     * the body length (-1 until known).
     */
    private static final class Task {
        final String url;
        final File file;
        final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
        volatile boolean downloading;
        volatile long size = -1;

        Task(String url, File file) {
            this.url = url;
            this.file = file;
        }
    }
}
