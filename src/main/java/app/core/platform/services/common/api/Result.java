package app.core.platform.services.common.api;

import com.google.android.gms.common.api.Status;

/**
 * The outcome of a call, with its status.
 */
public interface Result {
    Status getStatus();
}
