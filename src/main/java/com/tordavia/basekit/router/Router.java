/*
 * Builds one Intent through chained calls, and launch() starts it either plainly or for a result,
 * depending on the request code.
 */
package com.tordavia.basekit.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Intent builder: newIntent(ctx).requestCode(..).putString(..).to(cls).launch().
 */
public class Router {

    private final Context context;
    private final Intent intent = new Intent();
    /**
     * -1 means no result is wanted; any value from 0 up selects startActivityForResult.
     */
    private int requestCode = -1;

    private Router(Context context) {
        this.context = context;
    }

    public static Router newIntent(Context context) {
        return new Router(context);
    }

    /**
     * With a request code the activity is started for a result.
     */
    public Router requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Router putString(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public Router to(Class<?> cls) {
        // setClass names the target activity; without to(), the intent has no target.
        intent.setClass(context, cls);
        return this;
    }

    public void launch() {
        // A code of 0 or more needs an Activity context, because the cast throws
        // ClassCastException for any other; requestCode(0) starts for a result, while -1 starts
        // plainly.
        if (requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
