// Stand-in for TalkingData's analytics agent (not served): it sends nothing and only logs each
// call, with the events kept in order.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TCAgent {

    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private TCAgent() {
    }

    private static void record(String event) {
        events.add(event);
        Log.i("TCAgent", event);
    }

    public static void init(Context context, String appId, String channel) {
        record("init " + channel);
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onResume(Activity activity) {
        record("resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        record("pause " + activity.getClass().getSimpleName());
    }
}
