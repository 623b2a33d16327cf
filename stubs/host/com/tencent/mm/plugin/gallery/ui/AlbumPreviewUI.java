// Stand-in for the host app's album screen: holds the chat's sender and receiver.
package com.tencent.mm.plugin.gallery.ui;

import android.app.Activity;
import android.os.Bundle;

import de.robv.android.xposed.XposedBridge;

public class AlbumPreviewUI extends Activity {

    String fromUser;
    String toUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (XposedBridge.hookedCall(AlbumPreviewUI.class, "onCreate", this, savedInstanceState)) return;
        super.onCreate(savedInstanceState);
        fromUser = getIntent().getStringExtra("GalleryUI_FromUser");
        toUser = getIntent().getStringExtra("GalleryUI_ToUser");
    }
}
