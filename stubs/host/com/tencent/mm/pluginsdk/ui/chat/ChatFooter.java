// Stand-in for the host app's chat footer: the input, the smiley and app buttons, and the panel
// area below them; its hookable methods run through the Xposed stand-in.
package com.tencent.mm.pluginsdk.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mm.ui.chatting.ChattingUIFragment;

import de.robv.android.xposed.XposedBridge;

public class ChatFooter extends LinearLayout {

    final ChattingUIFragment fragment;
    final String fromUser;
    final String toUser;
    public ChatFooterEditText editText;
    public Button smileyButton;
    public Button appButton;
    public FrameLayout panelLayout;
    public PanelSwitcher panelSwitcher;
    /** The panel that the last result brought back, -1 for none. */
    public int shownPanel = -1;

    public ChatFooter(Context context, ChattingUIFragment fragment, String fromUser, String toUser) {
        super(context);
        this.fragment = fragment;
        this.fromUser = fromUser;
        this.toUser = toUser;
    }

    public void init() {
        if (XposedBridge.hookedCall(ChatFooter.class, "init", this)) return;
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF7F7F7);
        LinearLayout inputRow = new LinearLayout(getContext());
        editText = new ChatFooterEditText(getContext());
        inputRow.addView(editText, new LayoutParams(0, -2, 1));
        smileyButton = new Button(getContext());
        smileyButton.setText("表情");
        smileyButton.setOnClickListener(new SmileyButtonListener(this));
        inputRow.addView(smileyButton);
        appButton = new Button(getContext());
        appButton.setText("+");
        appButton.setOnClickListener(new AppButtonListener(this));
        inputRow.addView(appButton);
        addView(inputRow);
        panelLayout = new FrameLayout(getContext());
        panelLayout.setVisibility(GONE);
        addView(panelLayout, new LayoutParams(-1, (int) (300 * getResources().getDisplayMetrics().density)));
        panelSwitcher = new PanelSwitcher();
    }

    /** Shows or hides the panel area after a result; panel 0 is the smiley panel. */
    public void onPanelResult(int panel, boolean show, int requestCode) {
        if (XposedBridge.hookedCall(ChatFooter.class, "onPanelResult", this, panel, show, requestCode)) return;
        shownPanel = show ? panel : -1;
        panelLayout.setVisibility(show ? VISIBLE : GONE);
    }

    public class PanelSwitcher {
        public void hideAll() {
            panelLayout.setVisibility(View.GONE);
        }
    }
}
