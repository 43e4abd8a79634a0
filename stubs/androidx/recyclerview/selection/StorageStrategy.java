// Stand-in for androidx.recyclerview.selection (recyclerview-selection): StorageStrategy names the
// key type. This stand-in doesn't save selections into instance state, so it only keeps the type.
package androidx.recyclerview.selection;

import android.os.Parcelable;

public final class StorageStrategy<K> {

    private final Class<K> type;

    private StorageStrategy(Class<K> type) {
        this.type = type;
    }

    /** Strategy for Parcelable keys (the app keys rows by its Parcelable model objects). */
    public static <K extends Parcelable> StorageStrategy<K> createParcelableStorage(Class<K> type) {
        if (type == null) throw new IllegalArgumentException("type must not be null");
        return new StorageStrategy<>(type);
    }

    Class<K> getType() {
        return type;
    }
}
