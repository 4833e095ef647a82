/*
 * Inflates screenshot_item_layout for the given parent, binds it as a ScreenshotItemBinding and
 * wraps it in a ScreenshotViewHolder tied to the adapter and coroutine scope.
 */
package screenshots;

import android.view.ViewGroup;

import com.profre.android.screenrecorder.R;

import app.databinding.ScreenshotItemBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.CoroutineScope;

import app.media2.ContextExtensionsKt;

public final class ViewHolderFactory {
    public final ScreenshotViewHolder create(ViewGroup parent, ScreenshotAdapter adapter, CoroutineScope coroutineScope) {
        ScreenshotItemBinding binding = ScreenshotItemBinding.bind(ContextExtensionsKt.inflateViewDefault(parent, R.layout.screenshot_item_layout, false, 2, null));
        return new ScreenshotViewHolder(binding, adapter, coroutineScope);
    }

    private ViewHolderFactory() {
    }

    /**
     * Public constructor whose marker is ignored; it only delegates to the private one.
     */
    public ViewHolderFactory(DefaultConstructorMarker marker) {
        this();
    }
}
