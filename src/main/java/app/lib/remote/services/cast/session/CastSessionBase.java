/*
 * Holds a connection flag that code in this package sets.
 */
package app.lib.remote.services.cast.session;

public abstract class CastSessionBase {
    boolean connected;

    public boolean isConnected() {
        return connected;
    }
}
