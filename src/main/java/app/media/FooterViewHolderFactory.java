/*
 * Builds FooterViewHolder instances by inflating the footer layout against the given parent; the
 * one shared instance lives in FooterViewHolder.factory.
 */
package app.media;

import android.view.ViewGroup;

import com.profre.android.screenrecorder.R;

import app.media2.ContextExtensionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FooterViewHolderFactory {
    private FooterViewHolderFactory() {
    }

    public final FooterViewHolder createViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new FooterViewHolder(ContextExtensionsKt.inflateViewDefault(parent, R.layout.list_layout_item_footer, false, 2, null));
    }

    /**
     * Ignores the marker and delegates to the private constructor; FooterViewHolder creates its
     * factory with null.
     */
    public /* synthetic */ FooterViewHolderFactory(DefaultConstructorMarker marker) {
        this();
    }
}
