/*
 * Checks that loading into the host package hooks launcher creation, chat footer init and
 * Activity.setResult and logs the host version, while loading into any other package adds no
 * hooks.
 */
package app.hook.emojihook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.robv.android.xposed.XposedBridge;

import org.junit.Test;

import standin.Host;

public class ModuleLoadTest extends HostTestCase {

    @Test
    public void hooksTheHostPackageAndNoOther() throws Throwable {
        assertNotNull(method("com.tencent.mm.ui.LauncherUI", "onCreate"));
        assertNotNull(method("com.tencent.mm.pluginsdk.ui.chat.ChatFooter", "init"));
        assertNotNull(method("android.app.Activity", "setResult"));
        assertTrue(XposedBridge.logs.contains("versionName : " + Host.HOST_VERSION));

        Host.loadModule("com.android.settings", getClass().getClassLoader());
        // Zero right after setup's load shows each loadModule call starts from an empty hook
        // table.
        assertEquals(0, XposedBridge.hooks().size());
    }
}
