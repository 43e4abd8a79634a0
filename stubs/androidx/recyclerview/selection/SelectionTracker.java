// Stand-in for androidx.recyclerview.selection (recyclerview-selection): SelectionTracker keeps the
// selected keys of a RecyclerView. select, deselect, clearSelection, isSelected, hasSelection and
// getSelection work; every change reaches the observers (onItemStateChanged per key, then
// onSelectionChanged) and the adapter (notifyItemChanged(position, SELECTION_CHANGED_MARKER) at the
// key provider's position), so rows rebind with their selected state. Builder.build() attaches a
// touch listener to the RecyclerView: a long press on a row selects it when nothing is selected
// yet, and while a selection exists a tap on a row (found through the ItemDetailsLookup) toggles
// that row's key and is consumed, so the row's own click listener doesn't see it. Not kept:
// saving/restoring instance state, range and band selection, drag, mouse input.
package androidx.recyclerview.selection;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SelectionTracker<K> {

    /** Payload passed with the adapter change notifications this tracker sends. */
    public static final String SELECTION_CHANGED_MARKER = "Selection-Changed";

    /** The touch listener each RecyclerView currently carries, so a rebuilt tracker replaces it. */
    private static final Map<RecyclerView, RecyclerView.OnItemTouchListener> ATTACHED =
            new WeakHashMap<>();

    private final String selectionId;
    private final RecyclerView recyclerView;
    private final ItemKeyProvider<K> keyProvider;
    private final SelectionPredicate<K> predicate;
    private final Selection<K> selection = new Selection<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();

    SelectionTracker(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
            SelectionPredicate<K> predicate) {
        this.selectionId = selectionId;
        this.recyclerView = recyclerView;
        this.keyProvider = keyProvider;
        this.predicate = predicate;
    }

    public void addObserver(SelectionObserver<K> observer) {
        if (observer == null) throw new IllegalArgumentException("observer must not be null");
        observers.add(observer);
    }

    public boolean hasSelection() {
        return !selection.isEmpty();
    }

    /** The live selection (changes as the tracker changes). */
    public Selection<K> getSelection() {
        return selection;
    }

    public boolean isSelected(K key) {
        return key != null && selection.contains(key);
    }

    /** Selects key; returns true when the selection changed. */
    public boolean select(K key) {
        if (key == null || selection.contains(key)) return false;
        if (!predicate.canSetStateForKey(key, true)) return false;
        if (!predicate.canSelectMultiple() && hasSelection()) {
            for (K old : new ArrayList<>(selection.keys)) {
                selection.keys.remove(old);
                notifyItemStateChanged(old, false);
            }
        }
        selection.keys.add(key);
        notifyItemStateChanged(key, true);
        notifySelectionChanged();
        return true;
    }

    /** Deselects key; returns true when the selection changed. */
    public boolean deselect(K key) {
        if (key == null || !selection.contains(key)) return false;
        if (!predicate.canSetStateForKey(key, false)) return false;
        selection.keys.remove(key);
        notifyItemStateChanged(key, false);
        notifySelectionChanged();
        return true;
    }

    /** Deselects everything; returns true when something was selected. */
    public boolean clearSelection() {
        if (!hasSelection()) return false;
        List<K> old = new ArrayList<>(selection.keys);
        selection.keys.clear();
        for (K key : old) {
            notifyItemStateChanged(key, false);
        }
        notifySelectionChanged();
        return true;
    }

    private void notifyItemStateChanged(K key, boolean selected) {
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            observer.onItemStateChanged(key, selected);
        }
    }

    private void notifySelectionChanged() {
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            observer.onSelectionChanged();
        }
    }

    private void toggle(K key) {
        if (isSelected(key)) {
            deselect(key);
        } else {
            select(key);
        }
    }

    /** Hears selection changes. */
    public abstract static class SelectionObserver<K> {
        public void onItemStateChanged(K key, boolean selected) {
        }

        public void onSelectionRefresh() {
        }

        public void onSelectionChanged() {
        }

        public void onSelectionRestored() {
        }
    }

    /** Decides which keys may be selected. */
    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(K key, boolean nextState);

        public abstract boolean canSetStateAtPosition(int position, boolean nextState);

        public abstract boolean canSelectMultiple();
    }

    /** Builds a tracker for a RecyclerView whose adapter is already set. */
    public static final class Builder<K> {
        private final String selectionId;
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private SelectionPredicate<K> predicate = SelectionPredicates.createSelectAnything();

        public Builder(String selectionId, RecyclerView recyclerView,
                ItemKeyProvider<K> keyProvider, ItemDetailsLookup<K> detailsLookup,
                StorageStrategy<K> storage) {
            if (selectionId == null || selectionId.trim().isEmpty()) {
                throw new IllegalArgumentException("selectionId must not be empty");
            }
            if (recyclerView == null || keyProvider == null || detailsLookup == null
                    || storage == null) {
                throw new IllegalArgumentException("arguments must not be null");
            }
            this.selectionId = selectionId;
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
        }

        public Builder<K> withSelectionPredicate(SelectionPredicate<K> predicate) {
            if (predicate == null) throw new IllegalArgumentException("predicate must not be null");
            this.predicate = predicate;
            return this;
        }

        public SelectionTracker<K> build() {
            final RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (adapter == null) {
                throw new IllegalArgumentException("The RecyclerView must have an adapter");
            }
            final SelectionTracker<K> tracker =
                    new SelectionTracker<>(selectionId, recyclerView, keyProvider, predicate);
            // First observer: rebind the changed row.
            tracker.addObserver(new SelectionObserver<K>() {
                @Override
                public void onItemStateChanged(K key, boolean selected) {
                    final int position = keyProvider.getPosition(key);
                    if (position < 0) return;
                    Runnable notify = () -> {
                        if (position < adapter.getItemCount()) {
                            adapter.notifyItemChanged(position, SELECTION_CHANGED_MARKER);
                        }
                    };
                    // Notifying during a layout pass (e.g. from a bind) throws, so defer it then.
                    if (recyclerView.isComputingLayout()) {
                        recyclerView.post(notify);
                    } else {
                        notify.run();
                    }
                }
            });
            RecyclerView.OnItemTouchListener previous = ATTACHED.get(recyclerView);
            if (previous != null) {
                recyclerView.removeOnItemTouchListener(previous);
            }
            RecyclerView.OnItemTouchListener listener = new TouchHandler<>(tracker, detailsLookup);
            recyclerView.addOnItemTouchListener(listener);
            ATTACHED.put(recyclerView, listener);
            return tracker;
        }
    }

    /** Long press selects the first item; taps toggle items while a selection exists. */
    private static final class TouchHandler<K> implements RecyclerView.OnItemTouchListener {
        private final SelectionTracker<K> tracker;
        private final ItemDetailsLookup<K> lookup;
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean moved;
        private boolean longPressed;
        private Runnable pendingLongPress;

        TouchHandler(SelectionTracker<K> tracker, ItemDetailsLookup<K> lookup) {
            this.tracker = tracker;
            this.lookup = lookup;
            this.touchSlop =
                    ViewConfiguration.get(tracker.recyclerView.getContext()).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    cancelLongPress();
                    downX = e.getX();
                    downY = e.getY();
                    moved = false;
                    longPressed = false;
                    final K key = keyAt(e);
                    if (key != null && !tracker.hasSelection()) {
                        pendingLongPress = () -> {
                            pendingLongPress = null;
                            if (!tracker.hasSelection() && tracker.select(key)) {
                                longPressed = true;
                            }
                        };
                        rv.postDelayed(pendingLongPress, ViewConfiguration.getLongPressTimeout());
                    }
                    return false;
                }
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(e.getX() - downX) > touchSlop
                            || Math.abs(e.getY() - downY) > touchSlop) {
                        moved = true;
                        cancelLongPress();
                    }
                    return false;
                case MotionEvent.ACTION_UP: {
                    cancelLongPress();
                    if (longPressed) {
                        // The press already selected the row; swallow its release.
                        longPressed = false;
                        return true;
                    }
                    if (moved || !tracker.hasSelection()) return false;
                    K key = keyAt(e);
                    if (key == null) return false;
                    tracker.toggle(key);
                    return true;
                }
                case MotionEvent.ACTION_CANCEL:
                    cancelLongPress();
                    longPressed = false;
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            if (disallowIntercept) cancelLongPress();
        }

        private K keyAt(MotionEvent e) {
            ItemDetailsLookup.ItemDetails<K> details = lookup.getItemDetails(e);
            // A row with no adapter position (pending data change) has no usable key yet.
            if (details == null || details.getPosition() < 0) return null;
            return details.getSelectionKey();
        }

        private void cancelLongPress() {
            if (pendingLongPress != null) {
                tracker.recyclerView.removeCallbacks(pendingLongPress);
                pendingLongPress = null;
            }
        }
    }
}
