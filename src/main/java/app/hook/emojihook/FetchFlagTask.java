/*
 * Runs on a background thread to query a remote data class for the entry whose key is v1, and
 * reads one boolean value from the first result. The JSON body is read line by line and parsed
 * with the owner's Gson. The outcome is posted to the owner's handler as a ResultNotifier or an
 * ErrorNotifier, so callers hear of it only through those notifier objects on the handler's
 * thread.
 */
package app.hook.emojihook;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import x.hook.emojihook.model.FDataResults;

class FetchFlagTask implements Runnable {

    final ImeiService owner;
    final ImeiService.ResultCallback callback;

    FetchFlagTask(ImeiService owner, ImeiService.ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        BufferedReader reader = null;
        try {
            URL url = new URL("https://api.leancloud.cn/1.1/classes/FData?where={\"key\":\"v1\"}");
            URLConnection connection = url.openConnection();
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("X-LC-Id", "YOUR_LEANCLOUD_APP_ID");
            connection.setRequestProperty("X-LC-Key", "YOUR_LEANCLOUD_APP_KEY");
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            connection.connect();
            String responseBody = "";
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators, which JSON parsing does not need.
                responseBody += line;
            }
            FDataResults results = owner.gson.fromJson(responseBody, FDataResults.class);
            // A null parse result or an empty results list throws here, and the catch below turns
            // that into an ErrorNotifier like any network failure.
            final boolean value = results.getResults().get(0).getValue();
            owner.handler.post(new ResultNotifier(this, value));
        } catch (Exception exception) {
            owner.handler.post(new ErrorNotifier(this, exception));
        } finally {
            // The reader is closed whether or not the request succeeded, and a failure to close is
            // only printed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
