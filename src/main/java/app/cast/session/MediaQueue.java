package app.cast.session;

import java.util.ArrayList;
import java.util.List;

/**
 * Caches the item ids of the receiver's queue, as the receiver reports them.
 */
public class MediaQueue {

    private final RemoteMediaSession session;

    private final List<Integer> itemIds = new ArrayList<>();

    public MediaQueue(RemoteMediaSession session) {
        this.session = session;
    }

    public int itemIdAtIndex(int index) {
        // Out of range, including an empty cache, this gives NO_ID rather than throwing.
        return index >= 0 && index < itemIds.size() ? itemIds.get(index) : RemoteMediaSession.NO_ID;
    }

    public int indexOfItemWithId(int itemId) {
        // Gives -1 when the id is not cached.
        return itemIds.indexOf(itemId);
    }

    public void clear() {
        itemIds.clear();
    }

    void setItemIds(int[] ids) {
        // Clearing first makes this a replace, never an append; duplicate ids are kept as sent.
        clear();
        for (int id : ids) {
            itemIds.add(id);
        }
    }

    /**
     * Asks the receiver for the ids again after its queue changed; with no media the cache is
     * just cleared.
     */
    void refresh() {
        if (session.getMediaStatus() == null) {
            clear();
        } else {
            session.requestItemIds();
        }
    }
}
