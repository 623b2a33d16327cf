// Stand-in for the host app's chat input.
package com.tencent.mm.pluginsdk.ui.chat;

import android.content.Context;
import android.widget.EditText;

public class ChatFooterEditText extends EditText {

    public ChatFooterEditText(Context context) {
        super(context);
    }
}
