package app.media;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Footer row shown after the last video item of the list.
 */
public final class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
    }

    /**
     * Shared stateless factory that VideoListAdapter uses to create footer rows.
     */
    public static final FooterViewHolderFactory factory = new FooterViewHolderFactory(null);
}
