/*
 * Binds one MediaItem to a row of the video list and turns taps into actions. bind stores the item
 * and reinstalls the click handlers; a tap plays the item or, while the adapter is in selection
 * mode, toggles it, and a long press starts selection mode. Selection is not held here but in the
 * adapter's SparseArray keyed by adapter position, which this holder edits and then reports
 * through the adapter's ActionModeMenuListener. Playback and metadata loading run as coroutines
 * launched in the VideoFragment, and renameVideo writes a new display name to MediaStore. bind
 * must run before any code that reads mediaItem.
 */
package app.media;

import android.annotation.SuppressLint;
import android.app.RecoverableSecurityException;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.VideoItemBinding;
import app.media2.MediaFileHelper;
import app.media2.SettingsStore;
import app.media.model.MediaItem;
import app.media.model.MediaStoreRecord;
import app.media.model.MediaStoreItem;

import com.drareren.screenrecorder.taskmedia.video.VideoFragment;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class VideoItemViewHolder extends RecyclerView.ViewHolder {
    private final VideoItemBinding binding;
    private final VideoListAdapter adapter;
    private final VideoFragment videoFragment;
    /**
     * May be null: unlike the other constructor arguments it is not checked.
     */
    private final Uri uri;
    private final SettingsStore appSettings;
    /**
     * Set by bind; toggleSelection and renameVideo throw UninitializedPropertyAccessException
     * while it is still unset.
     */
    private MediaItem mediaItem;
    private final PopupMenuClickListener popupMenuListener;

    public VideoItemViewHolder(VideoItemBinding itemBinding, VideoListAdapter adapter, VideoFragment videoFragment, Uri uri, SettingsStore appSettings) {
        super(itemBinding.getRoot());
        Intrinsics.checkNotNullParameter(itemBinding, "itemBinding");
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(videoFragment, "videoFragment");
        Intrinsics.checkNotNullParameter(appSettings, "appSettings");
        this.binding = itemBinding;
        this.adapter = adapter;
        this.videoFragment = videoFragment;
        this.uri = uri;
        this.appSettings = appSettings;
        // One listener per holder; it reads this holder's binding on each click, so it stays valid
        // when the holder is rebound.
        this.popupMenuListener = new PopupMenuClickListener(this);
    }

    private final void setCheckBoxVisible(boolean visible) {
        View checkBoxLayout = this.binding.checkBox.checkBoxLayout;
        Intrinsics.checkNotNullExpressionValue(checkBoxLayout, "itemBinding.checkBoxLayout.checkBoxLayout");
        // GONE rather than INVISIBLE, so an unselected row reserves no space for the checkbox.
        checkBoxLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private final void toggleSelection() {
        int position = this.getAdapterPosition();
        MediaItem selectedItem;
        // A position counts as selected when it has an entry in the adapter's SparseArray;
        // removing the last entry also ends selection mode.
        if (this.adapter.getSelectedItems().get(position, null) != null) {
            this.adapter.getSelectedItems().remove(position);
            if (this.adapter.getSelectedItems().size() == 0) {
                this.adapter.setSelectionMode(false);
            }
        } else {
            SparseArray selectedItems = this.adapter.getSelectedItems();
            if (this.mediaItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mediaItem");
                selectedItem = null;
            } else {
                selectedItem = this.mediaItem;
            }

            selectedItems.put(position, selectedItem);
        }

        // notifyItemChanged makes the adapter rebind this row, where bind recomputes checkbox
        // visibility from the SparseArray; the listener is then told that the selection changed.
        this.adapter.notifyItemChanged(position);
        this.adapter.getActionModeMenuListener().onSelectionChanged();
    }

    private final void playItem(MediaItem mediaItem) {
        // Runs LaunchOpenMediaCoroutine for this item in the fragment's coroutine scope, adding
        // nothing to that scope's context.
        BuildersKt.launch(this.videoFragment, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, cont) -> new LaunchOpenMediaCoroutine(mediaItem, this).invoke((Continuation) cont));

    }

    @SuppressLint({"SetTextI18n"})
    private final void loadMetadata(MediaItem item) {
        // Items that already carry their metadata start no coroutine; the others launch
        // BindMetadataCoroutine with this holder in the fragment's scope.
        if (item.needsMetadata()) {
            BuildersKt.launch(this.videoFragment, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, cont) -> new BindMetadataCoroutine(this, item).invoke((Continuation) cont));
        }

    }

    private static final void onItemClick(VideoItemViewHolder this$0, MediaItem $item, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($item, "$item");
        // In selection mode a tap changes the selection instead of opening the video.
        if (this$0.adapter.isSelectionMode()) {
            this$0.toggleSelection();
        } else {
            this$0.playItem($item);
        }

    }

    private static final boolean onItemLongClick(VideoItemViewHolder this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Selection mode is switched on before toggling; if this row was already the only selected
        // one, toggleSelection removes it, finds the SparseArray empty and switches the mode
        // straight back off.
        this$0.adapter.setSelectionMode(true);
        this$0.toggleSelection();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    public final void bind(MediaItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        this.mediaItem = item;
        // Checked by position, not by item, because the SparseArray is keyed by adapter position.
        boolean isSelected = this.adapter.getSelectedItems().get(this.getAdapterPosition(), null) != null;
        this.setCheckBoxVisible(isSelected);
        // The click lambda captures this item, so it is replaced on every bind; a recycled holder
        // would otherwise act on its previous item.
        View.OnClickListener listener = view -> onItemClick(this, item, view);
        this.itemView.setOnClickListener(listener);
        this.itemView.setOnLongClickListener(view -> onItemLongClick(this, view));
        this.binding.btnPopupMenu.setOnClickListener(this.popupMenuListener);
        this.loadMetadata(item);
    }

    /**
     * Renames the video in MediaStore. mediaItem must be a MediaStoreItem, or the cast throws
     * ClassCastException.
     */
    public final void renameVideo(String displayName, Context context) {
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        Intrinsics.checkNotNullParameter(context, "context");

        try {
            MediaItem item = null;
            if (mediaItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mediaItem");
            } else {
                item = mediaItem;
            }

            MediaStoreRecord record = ((MediaStoreItem) item).getRecord();
            // The row id as the single argument for the "_id = ?" selection.
            String[] whereArgs = new String[]{String.valueOf(record.getId())};
            ContentValues values = new ContentValues();
            values.put("_display_name", displayName);
            // update returns the number of rows changed; only a non-zero count updates the
            // in-memory record and redraws the row, so a no-op update leaves both unchanged.
            if (context.getContentResolver().update(record.getUri(), values, "_id = ?", whereArgs) != 0) {
                record.setDisplayName(displayName);
                adapter.notifyItemChanged(this.getAdapterPosition());
            }

        } catch (SecurityException exception) {
            // Below Android Q the exception is dropped and nothing changes; from Q on only a
            // RecoverableSecurityException is handled, and any other SecurityException is
            // rethrown.
            if (MediaFileHelper.INSTANCE.isAtLeastQ()) {
                RecoverableSecurityException securityException = null;
                if (exception instanceof RecoverableSecurityException) {
                    securityException = (RecoverableSecurityException) exception;
                }

                if (securityException == null) {
                    throw exception;
                }

                // Ask the user for write access to the video and retry the rename
                videoFragment.requestRename(securityException.getUserAction().getActionIntent().getIntentSender(), displayName, this.getAdapterPosition());
            }
        }

    }

    /**
     * Static accessors expose private fields to other classes in the package, such as
     * PopupMenuClickListener, which reads the binding.
     */
    public static final VideoItemBinding getBinding(VideoItemViewHolder $this) {
        return $this.binding;
    }

    public static final VideoListAdapter getAdapter(VideoItemViewHolder $this) {
        return $this.adapter;
    }

    public static final VideoFragment getVideoFragment(VideoItemViewHolder $this) {
        return $this.videoFragment;
    }

    public static final Uri getUri(VideoItemViewHolder $this) {
        return $this.uri;
    }

    public static final SettingsStore getAppSettings(VideoItemViewHolder $this) {
        return $this.appSettings;
    }

    /**
     * Returns the raw field, so it gives null before the first bind instead of throwing.
     */
    public static final MediaItem getMediaItem(VideoItemViewHolder $this) {
        return $this.mediaItem;
    }

    /**
     * One shared factory creates the holders for VideoListAdapter.
     */
    public static final VideoViewHolderFactory factory = new VideoViewHolderFactory(null);

}
