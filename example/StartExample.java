/*
 * Runs the module end to end inside a Robolectric host. It loads the module into the host package,
 * opens the launcher and a chat, and long-presses the smiley button to open the emoji panel. It
 * then searches a keyword and waits until the first grid cell shows its gif icon. Next it prints
 * every adapter item's url, renders the window into a PNG, and taps the first cell, expecting an
 * activity start as the send. Results are printed, not asserted.
 */
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.tencent.mm.pluginsdk.ui.chat.ChatFooter;
import com.tencent.mm.ui.LauncherUI;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Host;

/**
 * The module started in the host stand-in: a long press on the chat footer's smiley button opens
 * the emoji panel, a keyword finds emojis on the replacement server, and a tap sends one. The
 * screen with the panel open is written to target/example-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void run() throws Throwable {
        // Loading comes first so the module's hooks are registered before the launcher and chat
        // footer are created.
        Host.loadModule(Host.HOST_PACKAGE, getClass().getClassLoader());
        LauncherUI launcher = Host.openLauncher();
        ChatFooter footer = Host.openChat(launcher);
        footer.smileyButton.performLongClick();
        // Advancing the main looper 100 ms runs what the long press queued; before that the panel
        // layout can still be empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup panel = (ViewGroup) footer.panelLayout.getChildAt(0);
        System.out.println("panel open: " + (panel != null && panel.isShown()));

        ((EditText) panel.findViewWithTag("search_edit")).setText("猫");
        panel.findViewWithTag("search_icon").performClick();
        GridView grid = panel.findViewWithTag("grid_view");
        // The search answers asynchronously, so the grid is polled rather than read at once.
        Host.waitFor(() -> grid.getChildCount() > 0 && grid.getChildAt(0).findViewWithTag("gif_icon").isShown());
        Thread.sleep(500);
        Host.idle();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            System.out.println("panel shows: " + ((x.hook.emojihook.model.EmojiModel) grid.getAdapter().getItem(i)).mUrl);
        }

        View screen = launcher.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the class's NATIVE graphics mode is
        // what makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/example-screen.png")) {
            // Quality is ignored for lossless PNG; the target directory must exist or
            // FileOutputStream throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/example-screen.png");

        // A send shows up as an activity the launcher starts, hence the wait on the
        // started-activity queue; getNextStartedActivity, unlike peek, removes the intent it
        // returns.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Host.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        System.out.println("tap sends: " + shadowOf(launcher).getNextStartedActivity());
    }
}
