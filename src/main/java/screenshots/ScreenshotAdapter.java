/*
 * Backs a RecyclerView of screenshot MediaItems and holds their multi-selection state. Holders
 * come from ScreenshotViewHolder.factory and bind through bindItem; they read and change
 * selectedItems, a SparseArray from adapter position to item, and selectionMode directly through
 * the getters and setter here. toggleSelectAll changes the same state in bulk and, like holder
 * toggles, calls actionModeMenuListener.onSelectionChanged; clearSelection does not call it. The
 * Glide options and elevation are built once in the constructor and shared by every holder.
 */
package screenshots;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.profre.android.screenrecorder.R;

import androidx.core.util.SparseArrayKt;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.logging.Logger;
import app.media.model.ActionModeMenuListener;
import app.media.model.MediaItem;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ScreenshotAdapter extends RecyclerView.Adapter {
    /**
     * Replaced whole by setItems; removeItem calls remove on it, so a list given to setItems must
     * support removal, or the failure is only logged.
     */
    private List items;
    private final ActionModeMenuListener actionModeMenuListener;
    private final CoroutineScope coroutineScope;
    /**
     * While true, taps on tiles toggle selection instead of opening the item.
     */
    private boolean selectionMode;
    /**
     * Keys are adapter positions and values the selected MediaItem; a key present means that row
     * shows as checked.
     */
    private final SparseArray selectedItems;
    private boolean allSelected;
    private final int selectedElevation;
    /**
     * Thumbnails are requested at 180 by 180 pixels, with Glide caching both source data and
     * decoded results on disk.
     */
    private final RequestOptions requestOptions;

    public final void setItems(List newData) {
        this.items = newData;
        // Rebinds every row; selectedItems is left as it is.
        notifyDataSetChanged();
    }

    public final void clearSelection() {
        this.selectionMode = false;
        this.allSelected = false;
        // Each selected position is notified before the array is cleared. A failure for one
        // position skips it without stopping the rest.
        Iterator keys = SparseArrayKt.keyIterator(this.selectedItems);

        while (keys.hasNext()) {
            int pos = ((Number) keys.next()).intValue();

            try {
                this.notifyItemChanged(pos);
            } catch (Exception e) {
                continue;
            }
        }

        // Clearing after the loop keeps the key iterator from walking an array that is changing.
        this.selectedItems.clear();
    }

    public void bindItem(ScreenshotViewHolder holder, int position) {
        holder.bind((MediaItem) this.items.get(position));
    }

    @Override
    public ScreenshotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used; every row gets the same holder type.
        return ScreenshotViewHolder.factory.create(parent, this, this.coroutineScope);
    }

    public final void removeItem(int position) {
        // -1 is RecyclerView.NO_POSITION, which a holder reports when it has no position, so
        // nothing is removed.
        if (position != -1) {
            try {
                this.items.remove(position);
                this.notifyItemRemoved(position);
            } catch (Exception e) {
                Logger.INSTANCE.d(e, "Error remove screenshot -> ");
            }
        }

    }

    public final void toggleSelectAll() {
        this.selectedItems.clear();
        if (this.allSelected) {
            this.selectionMode = false;
            this.allSelected = false;
        } else {
            this.selectionMode = true;
            this.allSelected = true;
            // Fills keys 0 to size-1 with the items at those positions; for size 3 the loop puts
            // 0, 1, 2 and stops when next reaches 3. With no items, allSelected still becomes
            // true.
            int size = this.getItemCount();
            if (size > 0) {
                int position = 0;

                while (true) {
                    int next = position + 1;
                    this.selectedItems.put(position, this.items.get(position));
                    if (next >= size) {
                        break;
                    }
                    position = next;
                }
            }
        }

        // Every row is rebound so its check state matches.
        this.notifyItemRangeChanged(0, this.getItemCount());
        this.actionModeMenuListener.onSelectionChanged();
    }

    public final void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final int getSelectedElevation() {
        return this.selectedElevation;
    }

    @SuppressLint({"UseSparseArrays"})
    public ScreenshotAdapter(Context context, ActionModeMenuListener actionModeMenuListener, CoroutineScope coroutineScope) {
        super();
        this.actionModeMenuListener = actionModeMenuListener;
        this.coroutineScope = coroutineScope;
        this.items = new ArrayList();
        this.selectedItems = new SparseArray();
        // Pixel size of the 16dp dimension, read once and used as the raised elevation of selected
        // tiles.
        this.selectedElevation = context.getResources().getDimensionPixelSize(R.dimen.dimen_16dp);
        this.requestOptions = new RequestOptions().override(180, 180).diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ScreenshotViewHolder) holder, position);
    }

    public final RequestOptions getRequestOptions() {
        return this.requestOptions;
    }

    public final ActionModeMenuListener getActionModeMenuListener() {
        return this.actionModeMenuListener;
    }

    /**
     * Returns the live array, not a copy; holders add and remove entries in it directly.
     */
    public final SparseArray getSelectedItems() {
        return this.selectedItems;
    }

    public final boolean isSelectionMode() {
        return this.selectionMode;
    }
}
