// Stand-in for the host app's smiley button listener: opens the footer's panel area.
package com.tencent.mm.pluginsdk.ui.chat;

import android.view.View;

import de.robv.android.xposed.XposedBridge;

public class SmileyButtonListener implements View.OnClickListener {

    final ChatFooter footer;

    SmileyButtonListener(ChatFooter footer) {
        this.footer = footer;
    }

    @Override
    public void onClick(View v) {
        if (XposedBridge.hookedCall(SmileyButtonListener.class, "onClick", this, v)) return;
        footer.panelLayout.setVisibility(View.VISIBLE);
    }
}
