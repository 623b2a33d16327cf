// The host's side of a start, as the Xposed framework and com.tencent.mm would do it on a device:
// the host package is installed, the replacement server answers the network, the class named in
// the module's assets/xposed_init is handed the host package, and the host opens its screens.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tencent.mm.pluginsdk.ui.chat.ChatFooter;
import com.tencent.mm.ui.LauncherUI;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class Host {

    public static final String HOST_PACKAGE = "com.tencent.mm";
    public static final String HOST_VERSION = "7.0.18";

    private static EmojiServer server;

    private Host() {
    }

    /** The replacement server with its starting data, started once and routed to. */
    public static synchronized EmojiServer server() throws Exception {
        if (server == null) {
            server = new EmojiServer();
        } else {
            server.reset();
        }
        LocalNetwork.route(server.port());
        return server;
    }

    /** Loads the module into packageName, running in its main process, as the framework does. */
    public static void loadModule(String packageName, ClassLoader classLoader) throws Throwable {
        server();
        XposedBridge.unhookAll();
        PackageInfo info = new PackageInfo();
        info.packageName = HOST_PACKAGE;
        info.versionName = HOST_VERSION;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = HOST_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        String entry;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("xposed_init")) {
            entry = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        // The framework also fills appInfo and isFirstApplication, which stay unset here.
        XC_LoadPackage.LoadPackageParam param = new XC_LoadPackage.LoadPackageParam();
        param.packageName = packageName;
        param.processName = packageName;
        param.classLoader = classLoader;
        ((IXposedHookLoadPackage) Class.forName(entry).getDeclaredConstructor().newInstance()).handleLoadPackage(param);
    }

    public static LauncherUI openLauncher() {
        LauncherUI launcher = Robolectric.buildActivity(LauncherUI.class).setup().get();
        idle();
        return launcher;
    }

    public static ChatFooter openChat(LauncherUI launcher) {
        ChatFooter footer = launcher.openChat("wxid_self", "wxid_friend");
        idle();
        return footer;
    }

    /** Runs what the main looper holds now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, while worker threads answer; false after 30 s. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (done.getAsBoolean()) return true;
        }
        return false;
    }
}
