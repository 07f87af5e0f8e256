// Stand-in for the JPush SDK's JPushInterface (push service): no messages arrive; it keeps in memory
// whether push is stopped and the tags last set, so a run can see what the push switch did.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static volatile boolean sStopped;
    private static volatile Set<String> sTags = Collections.emptySet();

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        sTags = Collections.unmodifiableSet(new HashSet<>(tags));
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static void stopPush(Context context) {
        sStopped = true;
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }

    public static Set<String> getTags() {
        return sTags;
    }

    public static void clearAllNotifications(Context context) {
    }

    public static void reportNotificationOpened(Context context, String msgId) {
    }
}
