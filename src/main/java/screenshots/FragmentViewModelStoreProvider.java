/*
 * Kotlin zero-argument function that, each time it is called, invokes the wrapped provider, casts
 * its result to ViewModelStoreOwner and returns that owner's ViewModelStore; the owner is looked
 * up only then, and a result that is not an owner throws ClassCastException.
 */
package screenshots;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentViewModelStoreProvider extends Lambda implements Function0 {
    final Function0 ownerProvider;

    @Override
    public final ViewModelStore invoke() {
        ViewModelStoreOwner owner = (ViewModelStoreOwner) this.ownerProvider.invoke();
        ViewModelStore viewModelStore = owner.getViewModelStore();
        return viewModelStore;
    }

    public FragmentViewModelStoreProvider(Function0 ownerProvider) {
        super(0);
        this.ownerProvider = ownerProvider;
    }
}
