/*
 * A process-wide holder for the application Context that the network code reads through
 * getInstance().getContext().
 */
package com.li.network;

import android.content.Context;

/**
 * 网络层持有的应用 Context，由应用启动时 init
 */
public class HttpRequest {
    private static final HttpRequest INSTANCE = new HttpRequest();
    private Context context;

    public static HttpRequest getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Stores the application context rather than the caller's, so an activity passed in is not
        // kept.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns null until init has been called.
     */
    public Context getContext() {
        return context;
    }
}
