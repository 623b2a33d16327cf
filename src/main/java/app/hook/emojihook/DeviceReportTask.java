/*
 * Runs on ImeiService's executor inside SafeRunnable, so any network or parse failure is only
 * logged. It queries the device table with a filter built from an ImeiModel holding just the id.
 * Only if no row comes back does it post the same JSON as a new row and log the reply.
 */
package app.hook.emojihook;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import de.robv.android.xposed.XposedBridge;
import x.hook.emojihook.model.ImeiModel;
import x.hook.emojihook.model.ImeiResults;

/**
 * Looks the device id up in the LeanCloud device table and adds a row only when none holds it.
 */
class DeviceReportTask extends SafeRunnable {

    final ImeiService owner;
    final String deviceId;

    DeviceReportTask(ImeiService owner, String deviceId) {
        this.owner = owner;
        this.deviceId = deviceId;
    }

    @Override
    protected void execute() throws Exception {
        ImeiModel model = new ImeiModel();
        model.Imei = deviceId;
        // The filter is the model serialized to JSON and URL-encoded for the query string; Gson
        // leaves out null fields by default.
        String where = URLEncoder.encode(owner.gson.toJson(model), "UTF-8");
        ImeiResults results = owner.gson.fromJson(ImeiService.readText(
                ImeiService.openLeanCloud(ImeiService.DEVICE_TABLE_URL + "?where=" + where)), ImeiResults.class);
        // A null result list counts as no match, so it also leads to a POST.
        if (results.getResults() != null && !results.getResults().isEmpty()) {
            return;
        }
        HttpURLConnection connection = ImeiService.openLeanCloud(ImeiService.DEVICE_TABLE_URL);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        out.write(owner.gson.toJson(model).getBytes("UTF-8"));
        out.close();
        // Reading the response is what completes the request, and an HTTP error status surfaces
        // here as an exception.
        XposedBridge.log("reportDevice " + ImeiService.readText(connection));
    }
}
