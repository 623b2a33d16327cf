// Stand-in for the host app's chat screen: starts screens for a result and takes the results.
package com.tencent.mm.ui.chatting;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.pluginsdk.ui.chat.ChatFooter;

import java.util.ArrayList;
import java.util.List;

public class ChattingUIFragment {

    final Activity activity;
    public ChatFooter footer;
    /** Data of every result taken, in order. */
    public final List<Intent> results = new ArrayList<>();

    public ChattingUIFragment(Activity activity) {
        this.activity = activity;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /** A picture result sends the pictures, then brings the footer's panel back. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        results.add(data);
        footer.onPanelResult(0, true, requestCode);
    }
}
