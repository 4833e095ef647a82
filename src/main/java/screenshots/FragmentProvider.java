package screenshots;

import androidx.fragment.app.Fragment;

import y7.a_2;

public final class FragmentProvider extends z7.j_2 implements a_2 {
    final Fragment fragment;

    @Override
    public final Fragment b() {
        // Always returns the fragment captured at construction, never a fresh lookup.
        return this.fragment;
    }

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
