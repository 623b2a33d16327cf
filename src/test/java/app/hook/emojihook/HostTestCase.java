package app.hook.emojihook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.pluginsdk.ui.chat.ChatFooter;
import com.tencent.mm.ui.LauncherUI;
import com.tendcloud.tenddata.TCAgent;

import de.robv.android.xposed.XposedBridge;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.EmojiServer;
import standin.Host;

/**
 * Starts the module in the host stand-in before each test, with the singletons that outlive a
 * Robolectric test put back to a new process's state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestCase {

    EmojiServer server;
    EmojiHook hook;

    @Before
    public void startHost() throws Throwable {
        File settings = settingFile();
        settings.getParentFile().mkdirs();
        // The file is deleted before the singleton is reset, so the new SettingManager starts from
        // defaults rather than from an earlier test's saves.
        settings.delete();
        newProcess();
        // The launcher hook initialises ImageLoader. A leftover instance from an earlier test
        // would hide whether that happened.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        XposedBridge.logs.clear();
        TCAgent.events.clear();
        server = Host.server();
        Host.loadModule(Host.HOST_PACKAGE, getClass().getClassLoader());
        // Takes the hook object from the first hook registered on ChatFooter.init, which must be a
        // ChatFooterInitHook.
        hook = ((ChatFooterInitHook) XposedBridge.hooks().get(method("com.tencent.mm.pluginsdk.ui.chat.ChatFooter", "init")).get(0)).hook;
    }

    /** The SettingManager that a new process would load from emoji.setting. */
    static SettingManager newProcess() throws Exception {
        Field instance = SettingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Sets the static field to null, so the next getInstance builds a fresh manager.
        instance.set(null, null);
        return SettingManager.getInstance();
    }

    static File settingFile() throws Exception {
        Field file = SettingManager.class.getDeclaredField("settingFile");
        file.setAccessible(true);
        return (File) file.get(null);
    }

    static Member method(String className, String name) {
        // Returns the first hooked member that matches class and name, ignoring overloads. Returns
        // null when nothing of that name is hooked.
        for (Member member : XposedBridge.hooks().keySet()) {
            if (member.getDeclaringClass().getName().equals(className) && member.getName().equals(name)) return member;
        }
        return null;
    }

    /** Long-presses the footer's smiley button of a new chat, as a user would. */
    EmojiPanel openPanel() {
        LauncherUI launcher = Host.openLauncher();
        ChatFooter footer = Host.openChat(launcher);
        assertTrue(footer.smileyButton.performLongClick());
        idleFor(100);
        return hook.emojiPanel;
    }

    /** Types keyword into the panel's search box, taps the search icon and waits for the grid. */
    void search(EmojiPanel panel, String keyword) throws InterruptedException {
        panel.searchEdit.setText(keyword);
        panel.searchIcon.performClick();
        waitFor(() -> panel.progressLayout.getVisibility() != android.view.View.VISIBLE);
    }

    static void idleFor(long millis) {
        // Advances the paused main looper's clock and runs the tasks due in that window. It does
        // not wait for worker threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        assertTrue(Host.waitFor(done));
    }
}
