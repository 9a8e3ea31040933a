package app.core.platform.services.internal.transport;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the given (main) looper.
 */
public class MainLooperHandler extends Handler {

    /**
     * Messages posted here run on the looper passed in.
     */
    public MainLooperHandler(Looper looper) {
        super(looper);
    }
}
