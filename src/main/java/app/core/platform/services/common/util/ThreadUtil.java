/*
 * checkNotNull returns its argument or throws NullPointerException. checkMainThread throws when
 * the caller is not on the main looper.
 */
package app.core.platform.services.common.util;

import android.os.Looper;

public final class ThreadUtil {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /**
     * Throws {@link IllegalStateException} with {@code message} off the main looper.
     */
    public static void checkMainThread(String message) {
        // A thread without a looper gets null here, so it fails too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
