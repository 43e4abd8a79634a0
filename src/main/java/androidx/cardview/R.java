package androidx.cardview;

@SuppressWarnings("ALL")
public final class R {
    private R() {}

    @SuppressWarnings("ALL")
    public static final class attr {
        public static final int cardBackgroundColor = 2130968743;
        public static final int cardCornerRadius = 2130968744;
        public static final int cardElevation = 2130968745;
        public static final int cardMaxElevation = 2130968747;
        public static final int cardPreventCornerOverlap = 2130968748;
        public static final int cardUseCompatPadding = 2130968749;
        public static final int cardViewStyle = 2130968750;
        public static final int contentPadding = 2130968912;
        public static final int contentPaddingBottom = 2130968913;
        public static final int contentPaddingLeft = 2130968915;
        public static final int contentPaddingRight = 2130968916;
        public static final int contentPaddingTop = 2130968918;

        private attr() {}
    }

    @SuppressWarnings("ALL")
    public static final class color {
        public static final int cardview_dark_background = 2131099695;
        public static final int cardview_light_background = 2131099696;
        public static final int cardview_shadow_end_color = 2131099697;
        public static final int cardview_shadow_start_color = 2131099698;

        private color() {}
    }

    @SuppressWarnings("ALL")
    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131165271;
        public static final int cardview_default_elevation = 2131165272;
        public static final int cardview_default_radius = 2131165273;

        private dimen() {}
    }

    @SuppressWarnings("ALL")
    public static final class style {
        public static final int Base_CardView = 2132082709;
        public static final int CardView = 2132082980;
        public static final int CardView_Dark = 2132082981;
        public static final int CardView_Light = 2132082982;

        private style() {}
    }

    @SuppressWarnings("ALL")
    public static final class styleable {
        public static final int[] CardView = {16843071, 16843072, 2130968743, 2130968744, 2130968745, 2130968747, 2130968748, 2130968749, 2130968912, 2130968913, 2130968915, 2130968916, 2130968918};
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;

        private styleable() {}
    }
}
