package app.lib.remote.services.cast.logging;

import android.util.Log;

/**
 * Writes cast messages to the Android log under one tag.
 */
public class CastLogger {
    private final String tag;

    public CastLogger(String tag) {
        this.tag = tag;
    }

    /**
     * Logs at error level with the throwable's stack trace under this logger's tag.
     */
    public void error(String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
