/*
 * Follows one LauncherUI through create, pause, stop and destroy. While the launcher is alive, the
 * hook holds it as its activity, the image loader is started and the gif native library is written
 * into the app's lib directory. After destroy the hook drops it. The analytics log must hold
 * exactly the create event, one resume and one pause, in that order.
 */
package app.hook.emojihook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.ui.LauncherUI;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LauncherTest extends HostTestCase {

    @Test
    public void keepsTheLauncherFromCreateToDestroy() {
        ActivityController<LauncherUI> controller = Robolectric.buildActivity(LauncherUI.class).setup();
        LauncherUI launcher = controller.get();

        assertSame(launcher, hook.activity);
        assertTrue(ImageLoader.getInstance().isInited());
        File lib = new File(launcher.getDir("lib", Context.MODE_PRIVATE), "libpl_droidsonroids_gif.so1.2.10");
        // A length above zero shows the file was written, not just created.
        assertTrue(lib.length() > 0);

        controller.pause().stop().destroy();
        assertNull(hook.activity);
        assertEquals(Arrays.asList("event Emoji_LauncherUI_onCreate", "resume LauncherUI", "pause LauncherUI"), TCAgent.events);
    }
}
