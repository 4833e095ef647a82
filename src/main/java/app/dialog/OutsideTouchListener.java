package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that throw all touches that are outside the content view of the dialog to the dialog itself. This allows one to catch taps on the area
 * outside the dialog, which are not caught normally.
 */
public class OutsideTouchListener implements View.OnTouchListener
{
	private final int touchSlop;
	private final Dialog dialog;
	private final int left;
	private final int top;

	public OutsideTouchListener(Dialog dialog, Rect insets)
	{
		this.dialog = dialog;
		left = insets.left;
		top = insets.top;
		final ViewConfiguration configuration = ViewConfiguration.get(dialog.getContext());
		touchSlop = configuration.getScaledWindowTouchSlop();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// get frame dimensions
		final View content = view.findViewById(android.R.id.content);
		// Only the left and top insets shift the frame; the right and bottom insets are not read.
		final int x = left + content.getLeft();
		final int width = content.getWidth();
		final int y = top + content.getTop();
		final int height = content.getHeight();

		// check if x,y is inside frame. if so: ignore
		final RectF frame = new RectF(x, y, x + width, y + height);

		// Returning false leaves inside touches to normal view handling.
		if (frame.contains(event.getX(), event.getY()))
			return false;

		final MotionEvent copy = MotionEvent.obtain(event);

		if (event.getAction() == MotionEvent.ACTION_UP)
			copy.setAction(MotionEvent.ACTION_OUTSIDE);

		// Before API 28 every outside event, including the ACTION_OUTSIDE set above, becomes a
		// DOWN at (-slop - 1, -slop - 1), one pixel past the slop, so the dialog reads it as out
		// of bounds.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
		{
			copy.setAction(MotionEvent.ACTION_DOWN);
			copy.setLocation(-touchSlop - 1, -touchSlop - 1);
		}

		view.performClick();
		return dialog.onTouchEvent(copy);
	}
}
