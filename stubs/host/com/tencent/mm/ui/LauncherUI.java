// Stand-in for the host app's main screen (com.tencent.mm is a whole host program and is not
// rebuilt): its lifecycle runs through the Xposed stand-in, and it opens a chat with a footer.
package com.tencent.mm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.tencent.mm.pluginsdk.ui.chat.ChatFooter;
import com.tencent.mm.ui.chatting.ChattingUIFragment;

import de.robv.android.xposed.XposedBridge;

public class LauncherUI extends Activity {

    FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (XposedBridge.hookedCall(LauncherUI.class, "onCreate", this, savedInstanceState)) return;
        super.onCreate(savedInstanceState);
        content = new FrameLayout(this);
        content.setBackgroundColor(0xFFEDEDED);
        setContentView(content);
    }

    @Override
    protected void onResume() {
        if (XposedBridge.hookedCall(LauncherUI.class, "onResume", this)) return;
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (XposedBridge.hookedCall(LauncherUI.class, "onPause", this)) return;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (XposedBridge.hookedCall(LauncherUI.class, "onDestroy", this)) return;
        super.onDestroy();
    }

    /** Opens the chat between the two users: a footer at the bottom of the screen. */
    public ChatFooter openChat(String fromUser, String toUser) {
        ChattingUIFragment fragment = new ChattingUIFragment(this);
        ChatFooter footer = new ChatFooter(this, fragment, fromUser, toUser);
        fragment.footer = footer;
        content.addView(footer, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        footer.init();
        return footer;
    }
}
