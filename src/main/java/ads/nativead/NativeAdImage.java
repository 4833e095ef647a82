package ads.nativead;

import android.graphics.drawable.Drawable;

import androidx.annotation.RecentlyNullable;

/**
 * The native ad image is represented in the form of a {@link Drawable}.
 */
public abstract class NativeAdImage {
    /**
     * @return the Drawable representation of native ad image.
     */
    @RecentlyNullable
    public abstract Drawable getDrawable();


}
