package screenshots;

import android.view.ViewGroup;

import com.profre.android.screenrecorder.R;

import app.databinding.ScreenshotItemBinding;

import h8.o0_2;

import app.media2.ContextExtensionsKt;

public final class ViewHolderFactory {
    /**
     * Each call inflates a new item layout and returns a new holder that shares the given adapter
     * and scope.
     */
    public final ScreenshotViewHolder create(ViewGroup parent, ScreenshotAdapter adapter, o0_2 coroutineScope) {
        ScreenshotItemBinding binding = ScreenshotItemBinding.bind(ContextExtensionsKt.inflateView(parent, R.layout.screenshot_item_layout, false, 2, null));
        return new ScreenshotViewHolder(binding, adapter, coroutineScope);
    }

    private ViewHolderFactory() {
    }

    /**
     * The marker argument is ignored, and this constructor only delegates to the private one.
     */
    public ViewHolderFactory(z7.g_2 marker) {
        this();
    }
}
