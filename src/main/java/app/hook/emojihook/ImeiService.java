package app.hook.emojihook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Network calls of the module. Each runs on a worker thread and answers its callback on the main
 * thread, failures included.
 */
public class ImeiService {

    /** LeanCloud table that holds one row per reporting device. */
    static final String DEVICE_TABLE_URL = "https://api.leancloud.cn/1.1/classes/Imei";

    /**
     * Created lazily by the synchronized getInstance.
     */
    private static ImeiService instance;

    /**
     * Shared by all tasks for parsing and building JSON.
     */
    final Gson gson = new Gson();

    /**
     * Tasks post results here, so callbacks run on the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reuses idle threads and starts new ones as needed, so a slow call never queues the others
     * behind it.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized ImeiService getInstance() {
        if (instance == null) {
            instance = new ImeiService();
        }
        return instance;
    }

    /**
     * Fetches the page at url; the callback gets the url back with the body.
     */
    void fetchPage(String url, PageCallback callback) {
        executor.execute(new QueryTask(this, url, callback));
    }

    /**
     * Downloads url into target.
     */
    void downloadFile(String url, File target, ResultCallback callback) {
        executor.execute(new FileDownloadTask(this, url, target, callback));
    }

    /**
     * Reads the remote on/off flag; the callback gets "true" or "false".
     */
    void fetchFlag(ResultCallback callback) {
        executor.execute(new FetchFlagTask(this, callback));
    }

    /**
     * Adds this device's id to the device table unless a row already holds it.
     */
    void reportDevice(Context context) {
        // The device id is read on the calling thread, so the task never holds the context.
        executor.execute(new DeviceReportTask(this, deviceId(context)));
    }

    static String deviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A connection carrying the LeanCloud headers that FetchFlagTask sends too.
     */
    static HttpURLConnection openLeanCloud(String url) throws IOException {
        // Each call opens a new connection; nothing is sent until the connection is used.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("X-LC-Id", "YOUR_LEANCLOUD_APP_ID");
        connection.setRequestProperty("X-LC-Key", "YOUR_LEANCLOUD_APP_KEY");
        return connection;
    }

    /**
     * The whole body as UTF-8; an HTTP error status throws.
     */
    static String readText(HttpURLConnection connection) throws IOException {
        // HttpURLConnection throws IOException here for a status of 400 or above.
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads in 4096-byte chunks; a 10,000-byte body takes at least three reads.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding once at the end keeps multibyte characters intact when they are split
            // across reads.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when a read fails.
            in.close();
        }
    }

    interface ResultCallback {
        void onSuccess(String result);

        void onError(Exception e);
    }

    interface PageCallback {
        void onSuccess(String url, String content);

        void onError(Exception e);
    }
}
