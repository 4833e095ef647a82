/*
 * One screenshot tile. bind loads the item's image with Glide using the adapter's request options
 * and shows the check state stored in the adapter's selectedItems at this holder's position. A
 * long press turns selection mode on and toggles this tile; a tap toggles it in selection mode and
 * otherwise launches ItemClickAction in the adapter's coroutine scope. Toggling writes straight
 * into the adapter's SparseArray, then rebinds the row and tells the adapter's listener.
 */
package screenshots;

import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ScreenshotItemBinding;

import app.glide.GlideHelper;

import app.media.model.ContentMediaItem;
import app.media.model.FileMediaItem;
import app.media.model.MediaItem;
import app.media.model.MediaStoreItem;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ScreenshotViewHolder extends RecyclerView.ViewHolder {
    private final ScreenshotItemBinding itemBinding;
    private final ScreenshotAdapter adapter;
    private final CoroutineScope coroutineScope;
    private final RoundedOutlineProvider outlineProvider;
    /**
     * Set by bind; toggleSelection throws if it runs before the first bind.
     */
    private MediaItem mediaItem;

    public static final ViewHolderFactory factory = new ViewHolderFactory(null);

    public final void bind(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        // The source is the file path for a FileMediaItem, the record's uri for a MediaStoreItem,
        // and otherwise the item is cast to ContentMediaItem for its document uri, so any other
        // MediaItem type throws ClassCastException.
        GlideHelper.getRequests(this.itemBinding.imgScreenshot.getContext())
                .loadObject(mediaItem instanceof FileMediaItem ? ((FileMediaItem) mediaItem).getFile().getPath()
                        : mediaItem instanceof MediaStoreItem ? ((MediaStoreItem) mediaItem).getRecord().getUri()
                        : ((ContentMediaItem) mediaItem).getDocumentFile().getUri())
                .apply(this.adapter.getRequestOptions())
                .into(this.itemBinding.imgScreenshot);
        this.updateCheckState(this.adapter.getSelectedItems().get(this.getAdapterPosition(), null) != null);
    }

    private final void onItemLongClick(View v) {
        // Selection mode is switched on before the toggle, so a long press on an unselected tile
        // selects it and starts selection mode.
        this.adapter.setSelectionMode(true);
        this.toggleSelection();
    }

    private final void onItemClick(View v) {
        if (this.adapter.isSelectionMode()) {
            this.toggleSelection();
        } else {
            // Outside selection mode the click is handled by ItemClickAction as a coroutine in the
            // adapter's scope; launch returns at once.
            BuildersKt.launch(this.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, cont) -> new ItemClickAction(this, v).invoke((Continuation) cont));
        }

    }

    private final void toggleSelection() {
        int pos = this.getAdapterPosition();
        MediaItem item;
        if (this.adapter.getSelectedItems().get(pos, null) != null) {
            this.adapter.getSelectedItems().remove(pos);
            // Removing the last selected entry turns selection mode off, so later taps open items
            // again.
            if (this.adapter.getSelectedItems().size() == 0) {
                this.adapter.setSelectionMode(false);
            }
        } else {
            SparseArray<MediaItem> selectedItems = this.adapter.getSelectedItems();
            MediaItem current = this.mediaItem;
            if (current == null) {
                // This call always throws UninitializedPropertyAccessException, so the null
                // assignment after it never reaches put.
                Intrinsics.throwUninitializedPropertyAccessException("mediaItem");
                item = null;
            } else {
                item = current;
            }

            selectedItems.put(pos, item);
        }

        // Rebinding this row makes bind re-read the check state just changed.
        this.adapter.notifyItemChanged(pos);
        this.adapter.getActionModeMenuListener().onSelectionChanged();
    }

    private final void updateCheckState(boolean isSelected) {
        View checkBoxLayout = this.itemBinding.checkBox.rootView;
        // An unselected tile's checkbox is GONE, so it takes no space.
        checkBoxLayout.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        this.itemBinding.getRoot().setElevation(isSelected ? (float) this.adapter.getSelectedElevation() : 0.0F);
    }

    public ScreenshotViewHolder(ScreenshotItemBinding itemBinding, ScreenshotAdapter adapter, CoroutineScope coroutineScope) {
        super(itemBinding.getRoot());
        this.itemBinding = itemBinding;
        this.adapter = adapter;
        this.coroutineScope = coroutineScope;
        this.outlineProvider = new RoundedOutlineProvider();
        FrameLayout root = this.itemBinding.getRoot();
        root.setOutlineProvider(this.outlineProvider);
        // Content is clipped to the outline from RoundedOutlineProvider, which is the tile's full
        // bounds.
        root.setClipToOutline(true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ScreenshotViewHolder.this.onItemClick(it);
            }
        });
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View it) {
                ScreenshotViewHolder.this.onItemLongClick(it);
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }

    public static final MediaItem getMediaItem(ScreenshotViewHolder holder) {
        return holder.mediaItem;
    }
}
