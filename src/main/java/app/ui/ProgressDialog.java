package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.profre.android.screenrecorder.R;

import java.util.Arrays;

import app.dialog.MaterialAlertBuilder;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressDialog extends MaterialAlertBuilder
{
	public static final ProgressDialogFactory factory = new ProgressDialogFactory(null);

	private LinearProgressIndicator progressBar;
	private TextView percentText;
	private TextView countText;
	private int progress;
	/**
	 * Starts at 1 so the percentage never divides by zero before setMax.
	 */
	private int max = 1;

	public ProgressDialog(Context context, int themeResId)
	{
		super(context, themeResId);
		Intrinsics.checkNotNullParameter(context, "context");
	}

	@Override
	public MaterialAlertBuilder setView(View view)
	{
		// A null view keeps any previously found references.
		if (view != null)
		{
			// get views
			progressBar = view.findViewById(R.id.progressBar);
			percentText = view.findViewById(R.id.txtPercent);
			countText = view.findViewById(R.id.txtNumber);
		}

		return super.setView(view);
	}

	/**
	 * Increment the progress value by one and update UI
	 */
	public final void incrementProgress()
	{
		// setView must first have received a view holding all three children. Progress is not
		// capped: with max 3, two calls give 66, and a fourth call gives 133.
		progress++;

		// value should be in [0, 100] range
		int value = progress * 100 / max;

		// update UI
		progressBar.setProgressCompat(value, true);

		// update text percent
		percentText.setText(String.valueOf(value));

		// update text [0/100]
		String format = String.format("%d/ %d", Arrays.copyOf(new Object[]{progress, max}, 2));
		Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
		countText.setText(format);
	}

	/**
	 * Set the max of progress
	 *
	 * @param max Progress's max value
	 */
	public final void setMax(int max)
	{
		// Must be nonzero, since incrementProgress divides by it.
		this.max = max;
	}
}
