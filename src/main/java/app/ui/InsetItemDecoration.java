package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import z7.i_2;

public final class InsetItemDecoration extends RecyclerView.o_2
{

	private final int left;
	private final int right;
	private final int top;
	private final int bottom;

	/**
	 * Arguments run left, right, top, bottom, which differs from Rect's order.
	 */
	public InsetItemDecoration(int left, int right, int top, int bottom)
	{
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	@Override
	public void e(Rect outRect, View view, RecyclerView parent, RecyclerView.b0_2 state)
	{
		i_2.d(outRect, "outRect");
		i_2.d(view, "view");
		i_2.d(parent, "parent");
		i_2.d(state, "state");
		super.e(outRect, view, parent, state);
		// Replaces whatever the superclass call wrote; every item gets identical insets.
		outRect.set(left, top, right, bottom);
	}
}
