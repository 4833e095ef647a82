/*
 * Gives every RecyclerView item the same fixed offsets on each side, whatever its position.
 */
package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class InsetItemDecoration extends RecyclerView.ItemDecoration
{

	private final int left;
	private final int right;
	private final int top;
	private final int bottom;

	/**
	 * The arguments come in the order left, right, top, bottom. This differs from the Rect order
	 * (left, top, right, bottom) used below.
	 */
	public InsetItemDecoration(int left, int right, int top, int bottom)
	{
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		Intrinsics.checkNotNullParameter(outRect, "outRect");
		Intrinsics.checkNotNullParameter(view, "view");
		Intrinsics.checkNotNullParameter(parent, "parent");
		Intrinsics.checkNotNullParameter(state, "state");
		// The base call runs first, and set then overwrites all four sides, so only the
		// constructor values remain.
		super.getItemOffsets(outRect, view, parent, state);
		outRect.set(left, top, right, bottom);
	}
}
