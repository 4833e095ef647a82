/*
 * Turns a fling into a swipe direction. onFling measures the angle from the start point to the end
 * point, SwipeDirection's mapper sorts it into a direction, and subclasses act on it in onSwipe.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.drareren.screenrecorder.customview.SwipeDirection;

import kotlin.jvm.internal.Intrinsics;

public abstract class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
{

	private final double angleBetween(float x1, float y1, float x2, float y2)
	{
		// Screen y grows downward, so y1 - y2 makes upward moves positive. The +π and the later
		// +180 together add a full turn, and % 360 folds the result into [0, 360). For a move
		// straight right, atan2 gives 0, which becomes 180 + 180 = 360, then 0.
		double angle = (Math.atan2((y1 - y2), (x2 - x1)) + Math.PI);

		// we need to round 360deg to 0
		return ((angle * 180 / Math.PI) + 180) % 360;
	}

	public final SwipeDirection directionBetween(float x1, float y1, float x2, float y2)
	{
		final double angle = angleBetween(x1, y1, x2, y2);
		return SwipeDirection.mapper.directionOf(angle);
	}

	public abstract boolean onSwipe(SwipeDirection direction);

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// e1 is null when the gesture began outside this listener's view.
		if (e1 == null)
			return false;
		Intrinsics.checkNotNullParameter(e2, "e2");
		// The boolean that onSwipe returns becomes the fling's consumed flag.
		return onSwipe(directionBetween(e1.getX(), e1.getY(), e2.getX(), e2.getY()));
	}
}
