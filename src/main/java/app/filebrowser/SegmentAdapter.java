/*
 * Shows a path as a row of tappable segments with arrows between them, and turns a tap back into a
 * path string. updateSegments swaps the list, redraws it and tells the listener. A tap joins
 * segments 1 through the tapped one with File.separator, treats segment 0 as the root, and passes
 * the result to onPathSelected. The last segment is drawn in the primary color without an arrow;
 * each earlier one uses the accent color with a tinted arrow.
 */
package app.filebrowser;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.profre.android.screenrecorder.R;

import java.io.File;
import java.util.List;

public final class SegmentAdapter extends RecyclerView.Adapter {
  /**
   * Raw list read as Strings; it stays null until updateSegments, and until then getItemCount
   * reports zero.
   */
  private List segments;

  private SegmentClickListener segmentListener;

  public final void updateSegments(List newData) {
    this.segments = newData;
    notifyDataSetChanged();
    // setSegmentListener must run before the first update, because this call has no null check.
    segmentListener.onDataChanged();
  }

  @Override
  public int getItemCount() {
    return segments != null ? segments.size() : 0;
  }

  public void bindSegment(SegmentViewHolder holder, int position) {
    holder.bindSegment((String) segments.get(position), position);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindSegment((SegmentViewHolder) holder, position);
  }

  @Override
  public SegmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_segment, parent, false);
    return new SegmentViewHolder(view);
  }

  public final void setSegmentListener(SegmentClickListener onItemClickListener) {
    this.segmentListener = onItemClickListener;
  }

  public final class SegmentViewHolder extends RecyclerView.ViewHolder {

    private TextView segmentText;

    private AppCompatImageView arrowIcon;

    public SegmentViewHolder(View itemView) {
      super(itemView);
      View view = itemView.findViewById(R.id.txtSegment);
      segmentText = (TextView) view;
      view = itemView.findViewById(R.id.imageArrowIcon);
      arrowIcon = (AppCompatImageView) view;
      segmentText.setOnClickListener(view2 -> {
        int position = getBindingAdapterPosition();
        // Rebuild the path up to and including the clicked segment
        StringBuilder pathBuilder = new StringBuilder();
        // With segments /, storage, emulated, 0, a tap on position 0 gives "/". A tap on position
        // 2 makes the loop append "/storage" and then "/emulated", and it stops once index reaches
        // 2. A tap with no position (-1) takes the else branch, fails the bounds check and yields
        // an empty path.
        if (position == 0) {
          pathBuilder.append(File.separator);
        } else {
          int index = 1;
          if (1 <= position) {
            do {
              pathBuilder.append(File.separator);
              pathBuilder.append((String)segments.get(index));
            } while(index++ != position);
          }
        }
        SegmentClickListener listener = segmentListener;
        String path = pathBuilder.toString();
        listener.onPathSelected(path);
      });
    }

    /**
     * Binds segment data with each view.
     *
     * @param segment [String] data item
     * @param position Position item
     */
    public final void bindSegment(String segment, int position) {
      // A segment equal to the separator is the root, so the root string is shown instead.
      if (!TextUtils.equals(segment, File.separator)) {
        segmentText.setText(segment);
      } else {
        segmentText.setText(R.string.root);
      }

      // Both branches set visibility and text color, so a recycled row never keeps the look of its
      // previous position.
      if (position < getItemCount() - 1) {
        arrowIcon.setVisibility(View.VISIBLE);
        // Set color for the leftwards path
        int colorAccent = ContextCompat.getColor(segmentText.getContext(), R.color.colorAccent);
        segmentText.setTextColor(colorAccent);
        arrowIcon.setColorFilter(colorAccent, PorterDuff.Mode.SRC_IN);
      } else {
        arrowIcon.setVisibility(View.GONE);
        // Set color for the rightmost path
        int colorPrimary = ContextCompat.getColor(segmentText.getContext(), R.color.colorPrimary);
        segmentText.setTextColor(colorPrimary);
      }
    }
  }
}
