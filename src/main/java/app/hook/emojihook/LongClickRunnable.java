/*
 * Builds a new EmojiPanel and shows it in the footer's frame layout. The sender, the receiver and
 * the layout are read reflectively from EmojiHook.hostObject using the field names in config.
 */
package app.hook.emojihook;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.robv.android.xposed.XposedHelpers;

class LongClickRunnable extends SafeRunnable {

    final EmojiLongClickListener longClick;
    final View view;

    LongClickRunnable(EmojiLongClickListener longClick, View view) {
        this.longClick = longClick;
        this.view = view;
    }

    @Override
    protected void execute() {
        // Prefers the clicked view's own activity context and falls back to the activity recorded
        // by LauncherCreateHook.
        Activity parent = longClick.initHook.hook.activity;
        if (view.getContext() instanceof Activity) {
            parent = (Activity) view.getContext();
        }
        // Both names are cast to String, so a configured field holding another type throws here.
        String fromUser = (String) XposedHelpers.getObjectField(longClick.initHook.hook.hostObject,
                longClick.initHook.hook.config.fromUserFieldName);
        String toUser = (String) XposedHelpers.getObjectField(longClick.initHook.hook.hostObject,
                longClick.initHook.hook.config.toUserFieldName);
        EmojiPanel emojiPanel = new EmojiPanel(parent, longClick.initHook.hook);
        emojiPanel.setFromUserName(fromUser);
        emojiPanel.setToUserName(toUser);
        FrameLayout layout = (FrameLayout) XposedHelpers.getObjectField(longClick.initHook.hook.hostObject,
                longClick.initHook.hook.config.frameLayoutFieldName);
        // 移除已有的面板
        longClick.initHook.hook.removeFooterView();
        longClick.initHook.hook.emojiPanel = emojiPanel;
        // The panel fills the frame layout, and the configured field must hold a FrameLayout or
        // the cast above throws.
        layout.addView(emojiPanel.getRootView(), new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
