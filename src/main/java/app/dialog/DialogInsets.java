/*
 * Reads the Material alert dialog background insets from the theme and wraps a drawable in them.
 * resolveInsets takes start, top, end and bottom from the MaterialAlertDialog styleable. Any value
 * the theme leaves unset falls back to the library's default dimension. It then mirrors start and
 * end for right-to-left layouts. createInsetDrawable applies the resulting Rect to a background
 * drawable.
 */
package app.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.view.View;

import com.google.android.material.R;
import com.google.android.material.internal.ThemeEnforcement;

public abstract class DialogInsets
{
	public static Rect resolveInsets(Context context, int defaultThemeOverlayAttr, int defaultThemeOverlayRes)
	{
		// resolve style attributes
		final TypedArray array = ThemeEnforcement.obtainStyledAttributes(context, null, R.styleable.MaterialAlertDialog, defaultThemeOverlayAttr,
				defaultThemeOverlayRes);
		// get insets
		int left = array.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetStart, context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_start));
		int top = array.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetTop, context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_top));
		int right = array.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetEnd, context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_end));
		int bottom = array.getDimensionPixelSize(R.styleable.MaterialAlertDialog_backgroundInsetBottom, context.getResources().getDimensionPixelSize(R.dimen.mtrl_alert_dialog_background_inset_bottom));
		// we're done
		array.recycle();
		// flip if rtl
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			// Start was read into left and end into right, so in RTL they swap. For example, start
			// 24px and end 16px give left 16 and right 24. Before API 17 no swap happens.
			if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
			{
				int value = right;
				right = left;
				left = value;
			}
		}

		// and return
		return new Rect(left, top, right, bottom);
	}

	/**
	 * The Rect fields map in order (left, top, right, bottom) onto the InsetDrawable's insets.
	 */
	public static InsetDrawable createInsetDrawable(Drawable shapeDrawable, Rect backgroundInsets)
	{
		return new InsetDrawable(shapeDrawable, backgroundInsets.left, backgroundInsets.top, backgroundInsets.right, backgroundInsets.bottom);
	}
}
