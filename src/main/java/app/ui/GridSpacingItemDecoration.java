package app.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Grid item decoration for [RecyclerView.LayoutManager] which places equal spacing between columns and rows.
 *
 * @param spanCount Number of items per row
 * @param spacing   Dimension of equal space between items
 * @param includeEdge If true, spacing will be place around items too. If false, spacing will only be between items
 */
public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
{

	private final int spanCount;
	private final int spacing;
	private final boolean includeEdge;

	public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge)
	{
		this.spanCount = spanCount;
		this.spacing = spacing;
		this.includeEdge = includeEdge;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		Intrinsics.checkNotNullParameter(outRect, "outRect");
		Intrinsics.checkNotNullParameter(view, "view");
		Intrinsics.checkNotNullParameter(parent, "parent");
		Intrinsics.checkNotNullParameter(state, "state");

		int position = parent.getChildAdapterPosition(view); // item position
		// Assumes items fill rows in order, one span each.
		int column = position % spanCount; // item column

		// Integer division truncates. With spanCount 3 and spacing 30, columns get left/right
		// 30/10, 20/20 and 10/30, so every gap is 10 + 20 = 30.
		if (this.includeEdge)
		{
			// spacing - column * ((1f / spanCount) * spacing)
			outRect.left = spacing - column * spacing / spanCount;
			// (column + 1) * ((1f / spanCount) * spacing)
			outRect.right = (column + 1) * spacing / spanCount;

			// top edge
			if (position < spanCount)
			{
				// Only the first row gets a top; every row gets a bottom.
				outRect.top = spacing;
			}
			// item bottom
			outRect.bottom = spacing;
		}
		else
		{
			// column * ((1f / spanCount) * spacing)
			outRect.left = column * spacing / spanCount;
			// spacing - (column + 1) * ((1f /    spanCount) * spacing)
			outRect.right = spacing - (column + 1) * spacing / spanCount;

			// item top
			if (position >= spanCount)
			{
				outRect.top = spacing;
			}
		}

	}
}
