package app.ui;

import com.drareren.screenrecorder.customview.SwipeDirection;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SwipeDirectionMapper
{
	private SwipeDirectionMapper()
	{
	}

	/**
	 * Given a `Double` angle with value `>= 0 and < 360`, return the `SwipeDirection` related to it. It returns
	 * [SwipeDirection.left] by default.
	 *
	 * @param angle Angle with value `>= 0 and < 360`
	 */
	public final SwipeDirection directionOf(double angle)
	{
		// Ranges are half-open [min, max). So 45 is up, 135 falls through to left, 225 is down and
		// 315 is right. Values outside 0 to 360 give left.
		if (inRange(angle, 45, 135))
			return SwipeDirection.up;
		else if (inRange(angle, 0, 45) || inRange(angle, 315f, 360f))
			return SwipeDirection.right;
		else if (inRange(angle, 225f, 315f))
			return SwipeDirection.down;

		return SwipeDirection.left;
	}

	public SwipeDirectionMapper(DefaultConstructorMarker marker)
	{
		this();
	}

	private final boolean inRange(double angle, float min, float max)
	{
		return angle >= min && angle < max;
	}
}
