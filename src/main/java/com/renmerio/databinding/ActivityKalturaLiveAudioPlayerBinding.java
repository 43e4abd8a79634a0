/*
 * Binds one inflated layout to typed, non-null references for its playback controls, seek bars,
 * text labels, network status view and root container. A caller either inflates the layout through
 * inflate, which always ends in bind, or passes an already inflated view to bind directly. bind
 * looks up every required child by resource ID and either returns a fully populated instance or
 * throws, so a returned binding never holds a null field. Instances are immutable after
 * construction and can only be created through bind.
 */
package com.renmerio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renmerio.R;
import com.renmerio.helpers.NetworkStatusView;

public final class ActivityKalturaLiveAudioPlayerBinding implements ViewBinding {

    /**
     * Backing value for getRoot; bind fills it with the same view object it also stores in the
     * public root field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout fullscreenContent;

    @NonNull
    public final FrameLayout fullscreenContentControls;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final AppCompatImageView imageClose;

    @NonNull
    public final AppCompatImageView imageForward;

    @NonNull
    public final AppCompatImageView imagePlayPause;

    @NonNull
    public final AppCompatImageView imageReplay;

    @NonNull
    public final AppCompatImageView imageShare;

    @NonNull
    public final AppCompatImageView imageThumbnail;

    @NonNull
    public final LinearLayout layoutProgress;

    @NonNull
    public final NetworkStatusView networkStatusView;

    /**
     * Not looked up by ID: bind casts the layout's top-level view itself into this field, so it is
     * always the same object as rootView.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatSeekBar seekbar;

    @NonNull
    public final AppCompatSeekBar seekbarBuffer;

    @NonNull
    public final AppCompatSeekBar seekbarLive;

    @NonNull
    public final AppCompatTextView textDuration;

    @NonNull
    public final AppCompatTextView textProgress;

    /**
     * Private so that the null checks in bind are the only path to an instance.
     */
    private ActivityKalturaLiveAudioPlayerBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout fullscreenContent, @NonNull FrameLayout fullscreenContentControls,
            @NonNull AppCompatImageView image, @NonNull AppCompatImageView imageClose,
            @NonNull AppCompatImageView imageForward, @NonNull AppCompatImageView imagePlayPause,
            @NonNull AppCompatImageView imageReplay, @NonNull AppCompatImageView imageShare,
            @NonNull AppCompatImageView imageThumbnail, @NonNull LinearLayout layoutProgress,
            @NonNull NetworkStatusView networkStatusView, @NonNull ConstraintLayout root,
            @NonNull AppCompatSeekBar seekbar, @NonNull AppCompatSeekBar seekbarBuffer,
            @NonNull AppCompatSeekBar seekbarLive, @NonNull AppCompatTextView textDuration,
            @NonNull AppCompatTextView textProgress) {
        this.rootView = rootView;
        this.fullscreenContent = fullscreenContent;
        this.fullscreenContentControls = fullscreenContentControls;
        this.image = image;
        this.imageClose = imageClose;
        this.imageForward = imageForward;
        this.imagePlayPause = imagePlayPause;
        this.imageReplay = imageReplay;
        this.imageShare = imageShare;
        this.imageThumbnail = imageThumbnail;
        this.layoutProgress = layoutProgress;
        this.networkStatusView = networkStatusView;
        this.root = root;
        this.seekbar = seekbar;
        this.seekbarBuffer = seekbarBuffer;
        this.seekbarLive = seekbarLive;
        this.textDuration = textDuration;
        this.textProgress = textProgress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityKalturaLiveAudioPlayerBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the returned root has no layout parameters
        // supplied by a parent container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityKalturaLiveAudioPlayerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; attaching is done below instead, while parent is
        // still passed so the inflated root gets layout parameters for that container type.
        View root = inflater.inflate(R.layout.activity_kaltura_live_audio_player, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attachment, so the child lookups in bind work the same whether
        // or not the root was added to the parent.
        return bind(root);
    }

    @NonNull
    public static ActivityKalturaLiveAudioPlayerBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block used as a single failure exit: any missing view breaks out to the code
        // after the block, which turns the last ID tried into an error message.
        missingId: {
            // id is assigned before each lookup so that, on a break, it still holds the ID that
            // could not be found; lookups run in this order and the first missing one is the one
            // reported.
            id = R.id.fullscreen_content;
            // The result is cast to the declared variable type on assignment, so a view with this
            // ID but a different class fails with a ClassCastException rather than taking the
            // missing-ID path.
            LinearLayout fullscreenContent = ViewBindings.findChildViewById(rootView, id);
            if (fullscreenContent == null) {
                break missingId;
            }

            id = R.id.fullscreen_content_controls;
            FrameLayout fullscreenContentControls = ViewBindings.findChildViewById(rootView, id);
            if (fullscreenContentControls == null) {
                break missingId;
            }

            id = R.id.image;
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.image_close;
            AppCompatImageView imageClose = ViewBindings.findChildViewById(rootView, id);
            if (imageClose == null) {
                break missingId;
            }

            id = R.id.image_forward;
            AppCompatImageView imageForward = ViewBindings.findChildViewById(rootView, id);
            if (imageForward == null) {
                break missingId;
            }

            id = R.id.image_play_pause;
            AppCompatImageView imagePlayPause = ViewBindings.findChildViewById(rootView, id);
            if (imagePlayPause == null) {
                break missingId;
            }

            id = R.id.image_replay;
            AppCompatImageView imageReplay = ViewBindings.findChildViewById(rootView, id);
            if (imageReplay == null) {
                break missingId;
            }

            id = R.id.image_share;
            AppCompatImageView imageShare = ViewBindings.findChildViewById(rootView, id);
            if (imageShare == null) {
                break missingId;
            }

            id = R.id.image_thumbnail;
            AppCompatImageView imageThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (imageThumbnail == null) {
                break missingId;
            }

            id = R.id.layout_progress;
            LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
            if (layoutProgress == null) {
                break missingId;
            }

            id = R.id.network_status_view;
            NetworkStatusView networkStatusView = ViewBindings.findChildViewById(rootView, id);
            if (networkStatusView == null) {
                break missingId;
            }

            // No null check is needed because this is the passed-in view itself; if rootView is
            // not a ConstraintLayout this cast throws before the remaining lookups run.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.seekbar;
            AppCompatSeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
            if (seekbar == null) {
                break missingId;
            }

            id = R.id.seekbar_buffer;
            AppCompatSeekBar seekbarBuffer = ViewBindings.findChildViewById(rootView, id);
            if (seekbarBuffer == null) {
                break missingId;
            }

            id = R.id.seekbar_live;
            AppCompatSeekBar seekbarLive = ViewBindings.findChildViewById(rootView, id);
            if (seekbarLive == null) {
                break missingId;
            }

            id = R.id.text_duration;
            AppCompatTextView textDuration = ViewBindings.findChildViewById(rootView, id);
            if (textDuration == null) {
                break missingId;
            }

            id = R.id.text_progress;
            AppCompatTextView textProgress = ViewBindings.findChildViewById(rootView, id);
            if (textProgress == null) {
                break missingId;
            }

            // Reached only after all sixteen child lookups succeed, so every argument is non-null.
            return new ActivityKalturaLiveAudioPlayerBinding((ConstraintLayout) rootView,
                    fullscreenContent, fullscreenContentControls, image, imageClose, imageForward,
                    imagePlayPause, imageReplay, imageShare, imageThumbnail, layoutProgress,
                    networkStatusView, root, seekbar, seekbarBuffer, seekbarLive, textDuration,
                    textProgress);
        }
        // getResourceName converts the numeric ID into its resource name, for example an entry
        // name like seekbar_live, so the exception names the view that is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
