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

import androidx.appcompat.app.m_2;
import androidx.appcompat.app.n_2;
import androidx.core.view.o0_2;

import app.resources.b_2;
import app.resources.k_2;

import j.e_2;

/**
 * Builds dialogs whose window background is the default drawable inset by theme-resolved margins.
 * Taps in those margins are forwarded to the dialog. The overrides only narrow the return type so
 * call chains keep this builder's type.
 */
@SuppressWarnings("unused")
public class MaterialAlertBuilder extends m_2
{
	private static final int defaultThemeAttr = b_2.a;
	private static final int defaultThemeRes = k_2.b;
	private static final int overlayThemeAttr = b_2.w;
	private final Rect backgroundInsets;
	private Drawable background;

	/**
	 * The overlay id is read from the caller's context before wrapping. An id of 0 returns the
	 * wrapped context alone; otherwise a second wrapper adds the overlay theme.
	 */
	private static Context createThemedContext(Context context)
	{
		int overlayThemeId = resolveOverlayThemeId(context);

		context = v5.a_2.c(context, null, defaultThemeAttr, defaultThemeRes);

		if (overlayThemeId == 0)
			return context;

		return new e_2(context, overlayThemeId);
	}

	/**
	 * Returns 0 when the attribute does not resolve; callers treat 0 as no theme.
	 */
	private static int resolveOverlayThemeId(Context context)
	{
		TypedValue overlayThemeIdValue = q5.c_2.a(context, overlayThemeAttr);

		if (overlayThemeIdValue == null)
			return 0;

		return overlayThemeIdValue.data;
	}

	/**
	 * An explicit theme wins; 0 falls back to the overlay attribute, which may itself be 0.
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
		super(createThemedContext(context), resolveThemeId(context, themeResId));

		final Context wrapper = getContext();
		final Resources.Theme theme = wrapper.getTheme();

		// Read from the themed wrapper so theme values apply. create() uses the same Rect for the
		// background and the touch listener.
		backgroundInsets = DialogInsets.resolveInsets(wrapper, defaultThemeAttr, defaultThemeRes);
		final int defaultFillColor = k5.a_2.c(wrapper, b_2.p, getClass().getCanonicalName());
		final t5.k_2 defaultShapeDrawable = new t5.k_2(wrapper, null, defaultThemeAttr, defaultThemeRes);
		defaultShapeDrawable.N(wrapper);
		defaultShapeDrawable.Y(ColorStateList.valueOf(defaultFillColor));

		// API 28+ supports dialog corner radius theme attribute
		if (Build.VERSION.SDK_INT >= 28)
		{
			final TypedValue cornerSize = new TypedValue();

			theme.resolveAttribute(android.R.attr.dialogCornerRadius, cornerSize, true);
			final float cornerSizeDimension = cornerSize.getDimension(getContext().getResources().getDisplayMetrics());

			// Only a resolved dimension of zero or more is applied; otherwise the drawable keeps
			// its default corners.
			if (cornerSize.type == TypedValue.TYPE_DIMENSION && cornerSizeDimension >= 0)
			{
				defaultShapeDrawable.V(cornerSizeDimension);
			}
		}

		background = defaultShapeDrawable;
	}

	public MaterialAlertBuilder withCancelListener(DialogInterface.OnCancelListener onCancelListener)
	{
		return (MaterialAlertBuilder) super.h(onCancelListener);
	}

	@Override
	public MaterialAlertBuilder i(DialogInterface.OnDismissListener onDismissListener)
	{
		return (MaterialAlertBuilder) super.i(onDismissListener);
	}

	@Override
	public MaterialAlertBuilder j(DialogInterface.OnKeyListener onKeyListener)
	{
		return (MaterialAlertBuilder) super.j(onKeyListener);
	}

	@Override
	public MaterialAlertBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener)
	{
		return (MaterialAlertBuilder) super.setPositiveButton(textId, listener);
	}

	public MaterialAlertBuilder withSingleChoiceItemsFromResource(int itemsId, int checkedItem, DialogInterface.OnClickListener listener)
	{
		return (MaterialAlertBuilder) super.k(itemsId, checkedItem, listener);
	}

	@Override
	public MaterialAlertBuilder l(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener)
	{
		return (MaterialAlertBuilder) super.l(adapter, checkedItem, listener);
	}

	public MaterialAlertBuilder withSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener)
	{
		return (MaterialAlertBuilder) super.m(items, checkedItem, listener);
	}

	public MaterialAlertBuilder withTitle(int titleId)
	{
		return (MaterialAlertBuilder) super.n(titleId);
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

	/**
	 * Each call builds a new dialog. Every dialog from one builder shares the same background
	 * drawable instance.
	 */
	@Override
	public n_2 create()
	{
		// create dialog
		n_2 dlg = super.create();
		// get window and view
		final Window window = dlg.getWindow();
		final View decor = window.getDecorView();

		if (background instanceof t5.k_2)
		{
			((t5.k_2) background).X(o0_2.w(decor));
		}

		// decorate window
		window.setBackgroundDrawable(DialogInsets.createInsetDrawable(background, backgroundInsets));
		// Gets the same insets as the background so its frame lines up with the drawn area.
		decor.setOnTouchListener(new OutsideTouchListener(dlg, backgroundInsets));
		// return dialog
		return dlg;
	}

	@Override
	public MaterialAlertBuilder a(ListAdapter adapter, DialogInterface.OnClickListener listener)
	{
		return (MaterialAlertBuilder) super.a(adapter, listener);
	}

	@Override
	public MaterialAlertBuilder b(boolean cancelable)
	{
		return (MaterialAlertBuilder) super.b(cancelable);
	}

	@Override
	public MaterialAlertBuilder c(View customTitleView)
	{
		return (MaterialAlertBuilder) super.c(customTitleView);
	}

	@Override
	public MaterialAlertBuilder d(Drawable icon)
	{
		return (MaterialAlertBuilder) super.d(icon);
	}

	public MaterialAlertBuilder withIconAttribute(int attrId)
	{
		return (MaterialAlertBuilder) super.e(attrId);
	}

	public MaterialAlertBuilder withMessage(CharSequence message)
	{
		return (MaterialAlertBuilder) super.f(message);
	}

	@Override
	public MaterialAlertBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener)
	{
		return (MaterialAlertBuilder) super.setNegativeButton(textId, listener);
	}

	public MaterialAlertBuilder withNeutralButton(CharSequence text, DialogInterface.OnClickListener listener)
	{
		return (MaterialAlertBuilder) super.g(text, listener);
	}
}
