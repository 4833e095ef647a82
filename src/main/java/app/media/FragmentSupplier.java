/*
 * Zero-argument function that returns the same Fragment it was constructed with on every invoke
 * call.
 */
package app.media;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentSupplier extends Lambda implements Function0 {
    final Fragment fragment;

    @Override
    public final Fragment invoke() {
        return fragment;
    }

    public FragmentSupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
