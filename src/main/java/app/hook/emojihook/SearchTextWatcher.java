/*
 * Watches the chat input and schedules a floating-emoji search 500 ms after the text changes.
 */
package app.hook.emojihook;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import x.hook.emojihook.model.SettingModel;

class SearchTextWatcher implements android.text.TextWatcher {
    final FloatEmojiPanel panel;
    final View anchorView;

    SearchTextWatcher(FloatEmojiPanel panel, View anchorView) {
        this.panel = panel;
        this.anchorView = anchorView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        SettingModel setting = SettingManager.getInstance().getSetting();
        // Every change first cancels all pending work on the handler, so fast typing leaves at
        // most the last SourceLoadTask queued.
        panel.handler.removeCallbacksAndMessages(null);
        String text = s.toString();
        // The strip is hidden and nothing is scheduled when the setting is off, the text is empty,
        // or it has a newline or more than five characters. For example, six characters hides it.
        if (!setting.isShowFloatEmoji || TextUtils.isEmpty(text)||text.length()>5||text.contains("\n")) {
            if (panel.panelLayout != null) {
                panel.panelLayout.setVisibility(View.GONE);
            }
            panel.lastQuery = null;
            return;
        }
        // Because pending work was already cancelled above, text equal to lastQuery leaves nothing
        // scheduled.
        if (TextUtils.equals(panel.lastQuery, text)) {
            return;
        }
        panel.handler.postDelayed(new SourceLoadTask(this,text), 500);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
