package app.hook.emojihook;

import android.app.Activity;

import java.net.URLEncoder;

import x.hook.emojihook.model.DroiModel;
import x.hook.emojihook.model.DroidAboutModel;

/**
 * The module's cloud API: the about message for a version and the device check. Replies and
 * failures both reach the callback on the main thread.
 */
public class ApiClient {

    /** Address of the module's cloud API. */
    static final String BASE_URL = "https://api.example.com/emojihook/";

    /**
     * Created lazily by getInstance.
     */
    private static ApiClient instance;

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    void fetchAbout(String version, AboutCallback callback) {
        try {
            // The version is URL-encoded, so spaces or symbols cannot break the query string.
            ImeiService.getInstance().fetchPage(BASE_URL + "about?version=" + URLEncoder.encode(version, "UTF-8"),
                    new ApiResponse(callback, null));
        } catch (Exception e) {
            // An encoding failure reaches the callback directly on the calling thread.
            callback.onError(e);
        }
    }

    /**
     * Asks whether this device is forbidden; with no activity there is no device id, and the
     * callback gets the error.
     */
    void queryDevice(Activity activity, String version, ModelCallback callback) {
        try {
            // With a null activity, reading the device id throws, and the catch below passes that
            // to the callback.
            ImeiService.getInstance().fetchPage(BASE_URL + "device?id=" + URLEncoder.encode(ImeiService.deviceId(activity), "UTF-8")
                    + "&version=" + URLEncoder.encode(version, "UTF-8"), new ApiResponse(null, callback));
        } catch (Exception e) {
            callback.onError(e);
        }
    }

    interface AboutCallback {
        void onAboutLoaded(DroidAboutModel model);

        void onError(Exception e);
    }

    interface ModelCallback {
        void onModelLoaded(DroiModel model);

        void onError(Exception e);
    }
}
