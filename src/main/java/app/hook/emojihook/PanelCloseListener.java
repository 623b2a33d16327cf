/*
 * Hides the floating strip when its close icon is tapped. The layout object is kept, so showPanel
 * will not rebuild it.
 */
package app.hook.emojihook;

import android.view.View;

class PanelCloseListener implements View.OnClickListener {
    final FloatEmojiPanel panel;

    PanelCloseListener(FloatEmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.panelLayout != null) {
            panel.panelLayout.setVisibility(View.GONE);
        }
    }
}
