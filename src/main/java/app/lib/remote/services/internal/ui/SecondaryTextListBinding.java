/*
 * Supplies TextListBinding with the next queue item's media instead of the current one, so the
 * same key lookup labels the upcoming item.
 */
package app.lib.remote.services.internal.ui;

import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;

import java.util.List;

/**
 * As TextListBinding, for the next item of the queue.
 */
public class SecondaryTextListBinding extends TextListBinding {
    public SecondaryTextListBinding(TextView view, List<String> strings) {
        super(view, strings);
    }

    @Override
    protected MediaInfo getMedia() {
        MediaQueueItem next = client.getNextItem();
        // No next item yields null media, which TextListBinding shows as empty text.
        return next == null ? null : next.dIsoM5fDl();
    }
}
