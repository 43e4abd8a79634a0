// Stand-in for androidx.recyclerview.selection (recyclerview-selection): ItemDetailsLookup finds
// the row under a touch event, so the tracker's touch listener can tell which key a tap hits.
package androidx.recyclerview.selection;

import android.view.MotionEvent;

public abstract class ItemDetailsLookup<K> {

    /** Returns the details of the item under the event, or null when no item is there. */
    public abstract ItemDetails<K> getItemDetails(MotionEvent e);

    /** Position and selection key of one row. */
    public abstract static class ItemDetails<K> {
        /** Adapter position of the item. */
        public abstract int getPosition();

        /** Selection key of the item, or null when the item can't be selected. */
        public abstract K getSelectionKey();
    }
}
