package app.hook.emojihook;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs twice: first on a worker thread, where it fetches the page, then on the main thread, where
 * it hands the body or the failure to the callback.
 */
class QueryTask implements Runnable {

    final ImeiService owner;
    final String url;
    final ImeiService.PageCallback callback;
    private boolean fetched;
    private String body;
    private Exception error;

    QueryTask(ImeiService owner, String url, ImeiService.PageCallback callback) {
        this.owner = owner;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Second pass on the main thread: exactly one of onError or onSuccess runs, with the error
        // checked first.
        if (fetched) {
            if (error != null) {
                callback.onError(error);
            } else {
                callback.onSuccess(url, body);
            }
            return;
        }
        try {
            // The cast assumes an http or https url. Any other scheme fails here and is delivered
            // as the error.
            body = ImeiService.readText((HttpURLConnection) new URL(url).openConnection());
        } catch (Exception e) {
            error = e;
        }
        // Both fields are written before the post, so the main-thread pass reads them. The same
        // instance is posted back.
        fetched = true;
        owner.handler.post(this);
    }
}
