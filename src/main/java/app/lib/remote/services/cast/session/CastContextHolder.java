package app.lib.remote.services.cast.session;

import android.content.Context;

import com.google.android.gms.cast.framework.media.CastMediaOptions;

/**
 * The application's cast context: its session manager and cast options.
 */
public class CastContextHolder {
    /**
     * One instance, bound to one application context. Access goes through the class lock.
     */
    private static CastContextHolder instance;

    private final Context appContext;
    private final SessionManager sessionManager = new SessionManager();
    private final CastOptions castOptions = new CastOptions();

    private CastContextHolder(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Makes the cast context of the context's application when it has none yet.
     */
    public static synchronized CastContextHolder getInstance(Context context) {
        // A holder made for another application context is replaced, which drops its session
        // manager and options.
        if (getInstanceOrNull(context) == null) {
            instance = new CastContextHolder(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Null while the context's application has no cast context made by getInstance.
     */
    public static synchronized CastContextHolder getInstanceOrNull(Context context) {
        // The application context is compared by identity, so any context of the same application
        // matches.
        return instance != null && instance.appContext == context.getApplicationContext() ? instance : null;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public CastOptions getCastOptions() {
        return castOptions;
    }

    public static class CastOptions {
        private CastMediaOptions castMediaOptions;

        public CastMediaOptions getCastMediaOptions() {
            return castMediaOptions;
        }

        public void setCastMediaOptions(CastMediaOptions castMediaOptions) {
            this.castMediaOptions = castMediaOptions;
        }
    }
}
