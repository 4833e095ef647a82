package screenshots;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import y7.a_2;

public final class FragmentViewModelStoreProvider extends z7.j_2 implements a_2 {
    final a_2 ownerProvider;

    @Override
    public final ViewModelStore b() {
        // The owner is fetched on every call. A result that is not a ViewModelStoreOwner fails
        // this cast.
        ViewModelStoreOwner owner = (ViewModelStoreOwner) this.ownerProvider.b();
        ViewModelStore viewModelStore = owner.getViewModelStore();
        return viewModelStore;
    }

    public FragmentViewModelStoreProvider(a_2 ownerProvider) {
        super(0);
        this.ownerProvider = ownerProvider;
    }
}
