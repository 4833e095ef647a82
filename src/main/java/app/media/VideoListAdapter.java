/*
 * RecyclerView adapter for the video list: one row per MediaItem plus a footer row after the last
 * one, and no footer when the list is empty. View types are layout resource ids, which
 * onCreateViewHolder switches on to pick the holder. Selection lives in selectedItems, a
 * SparseArray from adapter position to item that holders edit directly, together with the
 * selectionMode and allSelected flags; the action-mode listener is told after each change. The
 * constructor also fixes Glide thumbnail options whose size follows the screen's aspect ratio.
 */
package app.media;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.core.util.SparseArrayKt;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.drareren.screenrecorder.taskmedia.video.VideoFragment;
import com.profre.android.screenrecorder.R;

import app.logging.Logger;
import app.media2.ContextExtensionsKt;
import app.media2.SettingsStore;
import app.media.model.ActionModeMenuListener;
import app.media.model.MediaItem;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VideoListAdapter extends RecyclerView.Adapter {
    private List videos;
    /**
     * Keyed by adapter position; the presence of a key is what marks a row as selected.
     */
    private final SparseArray selectedItems;
    private boolean selectionMode;
    /**
     * True only after toggleSelectAll has selected everything; the next toggleSelectAll call then
     * deselects instead.
     */
    private boolean allSelected;
    private final Uri uri;
    private final ActionModeMenuListener actionModeListener;
    private final RequestOptions thumbnailOptions;
    private final VideoFragment videoFragment;
    private final SettingsStore appSettings;

    private final boolean hasVideos() {
        return this.videos.size() > 0;
    }

    public final void setVideos(List newData) {
        Intrinsics.checkNotNullParameter(newData, "newData");
        // Replaces the whole list and redraws every row, footer included; selection entries are
        // left untouched.
        this.videos = newData;
        notifyDataSetChanged();
    }

    public final void clearSelection() {
        this.selectionMode = false;
        this.allSelected = false;
        // Rows are notified before the SparseArray is cleared because the keys are needed to find
        // them; the rebinds happen on a later layout pass, after the clear, so they see no
        // selection.
        Iterator positions = SparseArrayKt.keyIterator(this.selectedItems);

        while (positions.hasNext()) {
            int position = ((Number) positions.next()).intValue();

            try {
                this.notifyItemChanged(position);
            } catch (Exception exception) {
                ;
            }
        }

        this.selectedItems.clear();
    }

    public final ActionModeMenuListener getActionModeMenuListener() {
        return this.actionModeListener;
    }

    public final RequestOptions getThumbnailOptions() {
        return this.thumbnailOptions;
    }

    public final SparseArray getSelectedItems() {
        return this.selectedItems;
    }

    public final boolean isSelectionMode() {
        return this.selectionMode;
    }

    public final void removeVideo(int position) {
        // -1 is RecyclerView's NO_POSITION and removes nothing.
        if (position != -1) {
            try {
                this.videos.remove(position);
                this.notifyItemRemoved(position);
                // The footer goes with the last video.
                if (!this.hasVideos()) {
                    // With a single video at position 0: after it is removed the footer has moved
                    // from 1 to 0, so position 0 is reported removed a second time.
                    this.notifyItemRemoved(0);
                }
            } catch (Exception exception) {
                    // Errors here, such as an index out of range, are logged and swallowed.
                    Logger.INSTANCE.logError(exception, "Error remove video -> ");
                    return;

            }
        }

    }

    public final void toggleSelectAll() {
        // Starts from an empty SparseArray either way, so a call made after selecting all
        // deselects everything and leaves selection mode.
        this.selectedItems.clear();
        if (this.allSelected) {
            this.selectionMode = false;
            this.allSelected = false;
        } else {
            this.selectionMode = true;
            this.allSelected = true;
            int index = 0;
            int size = this.videos.size();
            if (size > 0) {
                int count = 0;

                // Puts every index from 0 to size - 1, mapping each position to its item; an empty
                // list puts nothing but still sets both flags.
                do {
                    ++count;
                    MediaItem item = (MediaItem) this.videos.get(index);
                    this.selectedItems.put(index, item);
                    ++index;
                } while (count < size);
            }
        }

        // The range covers only video rows: with 3 videos getItemCount is 4 and the range is (0,
        // 3); with none it is (0, 0), so the footer is never rebound here.
        this.notifyItemRangeChanged(0, this.getItemCount() - (this.hasVideos() ? 1 : 0));
        this.actionModeListener.onSelectionChanged();
    }

    public final void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public int getItemCount() {
        // 3 videos give 4 rows; an empty list gives 0, not a lone footer.
        return this.videos.size() + (this.hasVideos() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, which holds because getItemCount adds a footer
        // whenever there are any rows.
        return position == this.getItemCount() - 1 ? R.layout.list_layout_item_footer : R.layout.list_video_item_layout;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The footer has nothing to bind.
        if (this.getItemViewType(position) == R.layout.list_video_item_layout) {
            VideoItemViewHolder videoHolder = (VideoItemViewHolder) holder;
            MediaItem item = (MediaItem) this.videos.get(position);
            videoHolder.bind(item);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case R.layout.list_layout_item_footer:
                viewHolder = FooterViewHolder.factory.createViewHolder(parent);
                break;
            case R.layout.list_video_item_layout:
                viewHolder = VideoItemViewHolder.factory.createViewHolder(parent, this, this.videoFragment, this.uri, this.appSettings);
                break;
            default:
                // Only the two layout ids returned by getItemViewType are valid view types.
                throw new IllegalArgumentException("unknown view type " + viewType);
        }

        return viewHolder;
    }

    public VideoListAdapter(Context context, ActionModeMenuListener actionModeMenuListener, VideoFragment videoFragment, Uri uri) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(actionModeMenuListener, "actionModeMenuListener");
        Intrinsics.checkNotNullParameter(videoFragment, "videoFragment");
        this.actionModeListener = actionModeMenuListener;
        this.videoFragment = videoFragment;
        this.uri = uri;
        this.videos = new ArrayList();
        this.selectedItems = new SparseArray();
        this.appSettings = SettingsStore.Companion.getInstance(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics cover the full display, including the areas taken by system bars, in its
        // orientation at construction time.
        ContextExtensionsKt.getDefaultDisplay(context).getRealMetrics(displayMetrics);
        int videoThumbnailWidth = context.getResources().getDimensionPixelSize(R.dimen.video_thumbnail_width);
        // Thumbnail height keeps the screen's aspect ratio
        int videoThumbnailHeight = MathKt.roundToInt((float) videoThumbnailWidth / ((float) displayMetrics.widthPixels / (float) displayMetrics.heightPixels));
        // For a 200 px wide thumbnail on a 1080 × 2340 screen the height is 200 / (1080 / 2340) ≈
        // 433.3, rounded to 433; Glide then loads thumbnails at that override size.
        BaseRequestOptions options = (new RequestOptions()).override(videoThumbnailWidth, videoThumbnailHeight);
        Intrinsics.checkNotNullExpressionValue(options, "RequestOptions().overrid\u2026th, videoThumbnailHeight)");
        this.thumbnailOptions = (RequestOptions) options;
    }
}
