/*
 * Zero-argument function that asks ownerProvider for an owner on every call and returns that
 * owner's ViewModelStore; the provider's result must be a ViewModelStoreOwner, or the cast throws
 * ClassCastException.
 */
package app.media;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreSupplier extends Lambda implements Function0 {
    final Function0 ownerProvider;

    @Override
    public final ViewModelStore invoke() {
        ViewModelStore store = ((ViewModelStoreOwner) ownerProvider.invoke()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(store, "ownerProducer().viewModelStore");
        return store;
    }

    public ViewModelStoreSupplier(Function0 ownerProvider) {
        super(0);
        this.ownerProvider = ownerProvider;
    }
}
