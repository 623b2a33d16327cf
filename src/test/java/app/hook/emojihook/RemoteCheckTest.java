/*
 * Drives the module's remote checks against the test server. Each test sets what the server will
 * answer, then waits until the hook's ready flag or the server's stored rows change. It then
 * checks the exact requests the server recorded.
 */
package app.hook.emojihook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

/**
 * The checks of ForbidCheckTask, which the module starts at load time: the LeanCloud flag after
 * 10 s, the device check after 20 s, and the device report that DelayedDeviceReportTask posts
 * for 60 s.
 */
public class RemoteCheckTest extends HostTestCase {

    static final String DEVICE = "device-1";

    @Override
    public void startHost() throws Throwable {
        // The secure ANDROID_ID is set before super.startHost(), so the value is already in place
        // when the host and module start. Every expected device query and Imei row below uses
        // DEVICE.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        super.startHost();
        Host.openLauncher();
    }

    @Test
    public void leanCloudFlagOffEndsReady() throws Exception {
        server.setFlag(false);
        waitFor(() -> !hook.ready);
        assertTrue(server.requests.contains("GET /1.1/classes/FData?where=%7B%22key%22:%22v1%22%7D"));
    }

    @Test
    public void forbiddenDeviceEndsReady() throws Exception {
        server.forbiddenDevices.add(DEVICE);
        waitFor(() -> !hook.ready);
        assertTrue(server.requests.contains("GET /emojihook/device?id=" + DEVICE + "&version=7.0.18"));
    }

    @Test
    public void deviceIsReportedOnceAMinuteAfterLoading() throws Exception {
        // idleFor(60 * 1000) covers the 60 s report delay before the Imei table is polled.
        idleFor(60 * 1000);
        waitFor(() -> server.table("Imei").size() == 1);
        assertEquals(DEVICE, server.table("Imei").get(0).get("Imei").getAsString());

        // Running the report task a second time yields a second Imei query. The 200 ms sleep gives
        // any insert that might follow time to reach the server. The single row afterwards shows
        // that a device already reported is not added again.
        new DelayedDeviceReportTask(hook).run();
        waitFor(() -> server.requests.stream().filter(r -> r.startsWith("GET /1.1/classes/Imei")).count() == 2);
        Thread.sleep(200);
        assertEquals(1, server.table("Imei").size());
    }
}
