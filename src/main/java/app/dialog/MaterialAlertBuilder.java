/*
 * Builds alert dialogs themed like Material alert dialogs, with a Material shape as the
 * background. The constructor wraps the context in the Material dialog overlay, adding the theme's
 * materialAlertDialogTheme on top when one is set. It then resolves the background insets and a
 * surface-coloured shape with an elevation overlay, using the platform dialog corner radius on API
 * 28+. create() sets that shape, inset, as the window background and puts an OutsideTouchListener
 * on the decor view. The other methods forward to AlertDialog.Builder and cast the result back so
 * calls keep chaining on this type.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

@SuppressWarnings("unused")
public class MaterialAlertBuilder extends AlertDialog.Builder
{
	private static final int defaultThemeAttr = R.attr.alertDialogStyle;
	private static final int defaultThemeRes = R.style.MaterialAlertDialog_MaterialComponents;
	private static final int overlayThemeAttr = R.attr.materialAlertDialogTheme;
	/**
	 * Insets around the dialog background, already mirrored for RTL. create() uses the same Rect
	 * for the background drawable and for the outside-touch listener.
	 */
	private final Rect backgroundInsets;
	/**
	 * Set to the shape drawable in the constructor and painted by create(). No shown code
	 * reassigns it.
	 */
	private Drawable background;

	/**
	 * The overlay id is read from the caller's context before wrapping. The Material overlay is
	 * applied first, and the overlay theme then sits on top of it. An id of 0 means no overlay is
	 * defined, so only the Material wrap is returned.
	 */
	private static Context createThemedContext(Context context)
	{
		int overlayThemeId = resolveOverlayThemeId(context);

		context = MaterialThemeOverlay.wrap(context, null, defaultThemeAttr, defaultThemeRes);

		if (overlayThemeId == 0)
			return context;

		return new ContextThemeWrapper(context, overlayThemeId);
	}

	/**
	 * Returns the resource id stored in materialAlertDialogTheme, or 0 when the theme does not
	 * resolve it.
	 */
	private static int resolveOverlayThemeId(Context context)
	{
		TypedValue overlayThemeIdValue = MaterialAttributes.resolve(context, overlayThemeAttr);

		if (overlayThemeIdValue == null)
			return 0;

		return overlayThemeIdValue.data;
	}

	/**
	 * A nonzero explicit theme wins. A value of 0 falls back to the overlay theme id, which may
	 * itself be 0.
	 */
	private static int resolveThemeId(Context context, int themeResId)
	{
		return themeResId == 0 ? resolveOverlayThemeId(context) : themeResId;
	}

	public MaterialAlertBuilder(Context context)
	{
		this(context, 0);
	}

	public MaterialAlertBuilder(Context context, int themeResId)
	{
		// Both helpers run on the caller's raw context because super must come first. The
		// getContext() call just below returns the wrapped, themed context.
		super(createThemedContext(context), resolveThemeId(context, themeResId));

		final Context wrapper = getContext();
		final Resources.Theme theme = wrapper.getTheme();

		backgroundInsets = DialogInsets.resolveInsets(wrapper, defaultThemeAttr, defaultThemeRes);
		// The class name is passed as the component name MaterialColors uses in its error when
		// colorSurface cannot be resolved.
		final int defaultFillColor = MaterialColors.getColor(wrapper, R.attr.colorSurface, getClass().getCanonicalName());
		final MaterialShapeDrawable defaultShapeDrawable = new MaterialShapeDrawable(wrapper, null, defaultThemeAttr, defaultThemeRes);
		defaultShapeDrawable.initializeElevationOverlay(wrapper);
		defaultShapeDrawable.setFillColor(ColorStateList.valueOf(defaultFillColor));

		// API 28+ supports dialog corner radius theme attribute
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
			final TypedValue cornerSize = new TypedValue();

			theme.resolveAttribute(android.R.attr.dialogCornerRadius, cornerSize, true);
			final float cornerSizeDimension = cornerSize.getDimension(getContext().getResources().getDisplayMetrics());

			// The radius is applied only when the attribute resolved to a dimension of zero or
			// more. Otherwise the shape keeps the corners from its style.
			if (cornerSize.type == TypedValue.TYPE_DIMENSION && cornerSizeDimension >= 0)
			{
				defaultShapeDrawable.setCornerSize(cornerSizeDimension);
			}
		}

		background = defaultShapeDrawable;
	}

	public MaterialAlertBuilder withCancelListener(DialogInterface.OnCancelListener onCancelListener)
	{
		// Named differently from setOnCancelListener, but it forwards the same way.
		return (MaterialAlertBuilder) super.setOnCancelListener(onCancelListener);
	}

	@Override
	public MaterialAlertBuilder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener)
	{
		return (MaterialAlertBuilder) super.setOnDismissListener(onDismissListener);
	}

	@Override
	public MaterialAlertBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener)
	{
		return (MaterialAlertBuilder) super.setOnKeyListener(onKeyListener);
	}

	@Override
	public MaterialAlertBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener)
	{
		return (MaterialAlertBuilder) super.setPositiveButton(textId, listener);
	}

	public MaterialAlertBuilder withSingleChoiceItemsFromResource(int itemsId, int checkedItem, DialogInterface.OnClickListener listener)
	{
		return (MaterialAlertBuilder) super.setSingleChoiceItems(itemsId, checkedItem, listener);
	}

	@Override
	public MaterialAlertBuilder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener)
	{
		return (MaterialAlertBuilder) super.setSingleChoiceItems(adapter, checkedItem, listener);
	}

	public MaterialAlertBuilder withSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener)
	{
		return (MaterialAlertBuilder) super.setSingleChoiceItems(items, checkedItem, listener);
	}

	public MaterialAlertBuilder withTitle(int titleId)
	{
		return (MaterialAlertBuilder) super.setTitle(titleId);
	}

	@Override
	public MaterialAlertBuilder setTitle(CharSequence title)
	{
		return (MaterialAlertBuilder) super.setTitle(title);
	}

	@Override
	public MaterialAlertBuilder setView(View view)
	{
		return (MaterialAlertBuilder) super.setView(view);
	}

	@Override
	public AlertDialog create()
	{
		// create dialog
		AlertDialog dlg = super.create();
		// get window and view
		final Window window = dlg.getWindow();
		final View decor = window.getDecorView();

		// The shape takes the decor view's elevation so its elevation overlay tint matches the
		// window's.
		if (background instanceof MaterialShapeDrawable)
		{
			((MaterialShapeDrawable) background).setElevation(ViewCompat.getElevation(decor));
		}

		// decorate window
		window.setBackgroundDrawable(DialogInsets.createInsetDrawable(background, backgroundInsets));
		// The listener gets the same insets so that its content frame lines up with the inset
		// background.
		decor.setOnTouchListener(new OutsideTouchListener(dlg, backgroundInsets));
		// return dialog
		return dlg;
	}

	@Override
	public MaterialAlertBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener)
	{
		return (MaterialAlertBuilder) super.setAdapter(adapter, listener);
	}

	@Override
	public MaterialAlertBuilder setCancelable(boolean cancelable)
	{
		return (MaterialAlertBuilder) super.setCancelable(cancelable);
	}

	@Override
	public MaterialAlertBuilder setCustomTitle(View customTitleView)
	{
		return (MaterialAlertBuilder) super.setCustomTitle(customTitleView);
	}

	@Override
	public MaterialAlertBuilder setIcon(Drawable icon)
	{
		return (MaterialAlertBuilder) super.setIcon(icon);
	}

	public MaterialAlertBuilder withIconAttribute(int attrId)
	{
		return (MaterialAlertBuilder) super.setIconAttribute(attrId);
	}

	public MaterialAlertBuilder withMessage(CharSequence message)
	{
		return (MaterialAlertBuilder) super.setMessage(message);
	}

	@Override
	public MaterialAlertBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener)
	{
		return (MaterialAlertBuilder) super.setNegativeButton(textId, listener);
	}

	public MaterialAlertBuilder withNeutralButton(CharSequence text, DialogInterface.OnClickListener listener)
	{
		return (MaterialAlertBuilder) super.setNeutralButton(text, listener);
	}
}
