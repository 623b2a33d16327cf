// Stand-in for the host app's picture-send screen: sends the listed pictures and answers with
// setResult, which runs through the Xposed stand-in as on a device.
package com.tencent.mm.ui.chatting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.robv.android.xposed.XposedBridge;

public class SendImgProxyUI extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putStringArrayListExtra("CropImage_OutputPath_List", getIntent().getStringArrayListExtra("CropImage_OutputPath_List"));
        data.putExtra("GalleryUI_ToUser", getIntent().getStringExtra("GalleryUI_ToUser"));
        try {
            XposedBridge.invokeHooked(Activity.class.getDeclaredMethod("setResult", int.class, Intent.class), this, RESULT_OK, data);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
        finish();
    }
}
