package androidx.recyclerview;

@SuppressWarnings("ALL")
public final class R {
    private R() {}

    @SuppressWarnings("ALL")
    public static final class attr {
        public static final int fastScrollEnabled = 2130969067;
        public static final int fastScrollHorizontalThumbDrawable = 2130969068;
        public static final int fastScrollHorizontalTrackDrawable = 2130969069;
        public static final int fastScrollVerticalThumbDrawable = 2130969070;
        public static final int fastScrollVerticalTrackDrawable = 2130969071;
        public static final int layoutManager = 2130969231;
        public static final int recyclerViewStyle = 2130969543;
        public static final int reverseLayout = 2130969552;
        public static final int spanCount = 2130969648;
        public static final int stackFromEnd = 2130969663;

        private attr() {}
    }

    @SuppressWarnings("ALL")
    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131165368;
        public static final int fastscroll_margin = 2131165369;
        public static final int fastscroll_minimum_range = 2131165370;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165384;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165385;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165386;

        private dimen() {}
    }

    @SuppressWarnings("ALL")
    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131362075;

        private id() {}
    }

    @SuppressWarnings("ALL")
    public static final class styleable {
        public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969231, 2130969552, 2130969648, 2130969663};
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;

        private styleable() {}
    }
}
