/*
 * Creates VideoItemViewHolder rows. It inflates the video item layout against the parent, binds
 * the generated view binding to that view, and passes the adapter, fragment, URI and settings to
 * the holder unchanged. VideoItemViewHolder.factory holds the one instance that VideoListAdapter
 * uses.
 */
package app.media;

import android.net.Uri;
import android.view.ViewGroup;

import com.drareren.screenrecorder.taskmedia.video.VideoFragment;
import com.profre.android.screenrecorder.R;

import app.databinding.VideoItemBinding;
import app.media2.ContextExtensionsKt;
import app.media2.SettingsStore;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VideoViewHolderFactory {
    private VideoViewHolderFactory() {
    }

    public final VideoItemViewHolder createViewHolder(ViewGroup parent, VideoListAdapter adapter, VideoFragment videoFragment, Uri uri, SettingsStore appSettings) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(videoFragment, "videoFragment");
        Intrinsics.checkNotNullParameter(appSettings, "appSettings");
        // The binding is made from the newly inflated view, so its fields point at that row's own
        // children.
        VideoItemBinding binding = VideoItemBinding.bind(ContextExtensionsKt.inflateViewDefault(parent, R.layout.list_video_item_layout, false, 2, null));
        Intrinsics.checkNotNullExpressionValue(binding, "bind(parent.inflate(R.la\u2026.list_video_item_layout))");
        return new VideoItemViewHolder(binding, adapter, videoFragment, uri, appSettings);
    }

    /**
     * Ignores the marker and delegates to the private constructor; VideoItemViewHolder creates its
     * factory with null.
     */
    public /* synthetic */ VideoViewHolderFactory(DefaultConstructorMarker marker) {
        this();
    }
}
