// Stand-in for androidx.recyclerview.selection (recyclerview-selection): ItemKeyProvider maps
// adapter positions to selection keys and back. Only the scope constants and the two lookups the
// app's providers override are kept.
package androidx.recyclerview.selection;

public abstract class ItemKeyProvider<K> {

    /** Keys are available for every item in the adapter. */
    public static final int SCOPE_MAPPED = 0;
    /** Keys are only needed for items the RecyclerView has laid out or cached. */
    public static final int SCOPE_CACHED = 1;

    private final int scope;

    protected ItemKeyProvider(int scope) {
        if (scope != SCOPE_MAPPED && scope != SCOPE_CACHED) {
            throw new IllegalArgumentException("Unknown key scope: " + scope);
        }
        this.scope = scope;
    }

    /** Returns the key of the item at position, or null when there is none. */
    public abstract K getKey(int position);

    /** Returns the adapter position of key, or RecyclerView.NO_POSITION (-1) when unknown. */
    public abstract int getPosition(K key);

    final int getScope() {
        return scope;
    }
}
