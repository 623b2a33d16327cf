/*
 * Covers hooks on host classes outside the chat screen: the crash handler, the application's
 * analytics start and process check, and the gif library loader. It also covers the footer's
 * chooser listeners and the deferred hook on the album preview screen. Hooked members are found
 * with method, and some are run with XposedBridge.invokeHooked, so the test calls the replacement
 * the module installed.
 */
package app.hook.emojihook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.tencent.mm.app.MMCrashHandler;
import com.tencent.mm.pluginsdk.ui.chat.ChatFooter;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tendcloud.tenddata.TCAgent;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

public class HostHooksTest extends HostTestCase {

    /**
     * The album preview screen, whose onCreate hook is missing until an Application attaches if
     * its class could not be loaded at module load.
     */
    static final String ALBUM = "com.tencent.mm.plugin.gallery.ui.AlbumPreviewUI";

    @Test
    public void crashIsLoggedAndKeptFromTheHostHandler() {
        MMCrashHandler handler = new MMCrashHandler();
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        // reported stays null because the hook logs the thread name instead of passing the
        // exception to the host handler.
        assertNull(handler.reported);
        assertTrue(XposedBridge.logs.contains("uncaughtException in " + Thread.currentThread().getName()));
    }

    @Test
    public void applicationStartsAnalyticsWithItsChannel() {
        TinkerApplication application = new TinkerApplication();
        // attachBaseContext is protected on ContextWrapper, hence the reflective call; it runs
        // before onCreate as in a normal start.
        XposedHelpers.callMethod(application, "attachBaseContext", RuntimeEnvironment.getApplication().getBaseContext());
        application.onCreate();
        assertEquals("init Virtual", TCAgent.events.get(0));

        // isHostProcess is judged from the cache directory path, so a wrapper returning the host
        // package's cache dir is enough.
        Context host = new ContextWrapper(application) {
            @Override
            public File getCacheDir() {
                return new File("/data/data/com.tencent.mm/cache");
            }
        };
        assertTrue(EmojiHook.isHostProcess(host));
    }

    @Test
    public void gifLibraryLoaderIsReplacedAndLogsAMissingLibrary() throws Throwable {
        Host.openLauncher();
        // Called with no receiver and the activity as argument; with no library file present the
        // replacement logs instead of throwing.
        XposedBridge.invokeHooked(method("pl.droidsonroids.gif.LibraryLoader", "loadLibrary"), null, hook.activity);

        assertTrue(XposedBridge.logs.contains("gif lib file not exists"));
    }

    @Test
    public void chooserClicksRemoveThePanel() {
        openPanel();
        ChatFooter footer = (ChatFooter) hook.hostObject;
        // The app button's listener removes the module panel from the panel layout.
        footer.appButton.performClick();
        assertEquals(0, footer.panelLayout.getChildCount());

        footer.smileyButton.performLongClick();
        idleFor(100);
        assertEquals(1, footer.panelLayout.getChildCount());
        // A plain smiley click goes to the other chooser listener, which removes the reopened
        // panel too.
        footer.smileyButton.performClick();
        assertEquals(0, footer.panelLayout.getChildCount());
    }

    @Test
    public void albumPreviewIsHookedOnceTheApplicationAttaches() throws Throwable {
        // This loader refuses the album class, so that hook cannot be installed when the module
        // loads.
        ClassLoader withoutAlbum = new ClassLoader(getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.equals(ALBUM)) throw new ClassNotFoundException(name);
                return super.loadClass(name, resolve);
            }
        };
        Host.loadModule(Host.HOST_PACKAGE, withoutAlbum);
        assertNull(method(ALBUM, "onCreate"));

        // Running the hooked Application.attach retries the album hook, after which its onCreate
        // appears among the hooks.
        XposedBridge.invokeHooked(method("android.app.Application", "attach"), new Application(),
                RuntimeEnvironment.getApplication().getBaseContext());
        assertNotNull(method(ALBUM, "onCreate"));
    }
}
