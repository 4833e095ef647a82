/*
 * Picks the dialog style for each new ProgressDialog from the app's current theme mode.
 */
package app.ui;

import android.content.Context;

import com.profre.android.screenrecorder.R;

import app.media2.ThemeHelperKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressDialogFactory
{
	private ProgressDialogFactory()
	{
	}

	/**
	 * Create a new {@link ProgressDialog}
	 *
	 * @return ProgressDialog
	 */
	public final ProgressDialog createProgressDialog(Context context)
	{
		Intrinsics.checkNotNullParameter(context, "context");

		// Theme mode 3 selects the AMOLED alert style; every other mode gets the day/night style.
		if (ThemeHelperKt.getThemeMode() != 3)
			return new ProgressDialog(context, R.style.Theme_DayNight_Dialog_Alert);
		else return new ProgressDialog(context, R.style.Theme_AMOLED_Dialog_Alert);
	}

	/**
	 * Ignores its marker argument and delegates to the private constructor. ProgressDialog's
	 * static field builds its instance through this constructor.
	 */
	public ProgressDialogFactory(DefaultConstructorMarker marker)
	{
		this();
	}

}
