/*
 * Wraps a video list item rooted at a MaterialCardView. It exposes a thumbnail, a popup-menu
 * button, four labels for record time, duration, resolution and size, and a nested check-box
 * section. bind finds each id in a fixed order and builds the check-box section by passing its
 * container to VideoCheckBoxBinding.bind. The first absent id raises a NullPointerException naming
 * it, and the root is kept and returned by getRoot.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.profre.android.screenrecorder.R;

public final class VideoItemBinding {
  /**
   * The same view that was passed to bind, kept so getRoot can return it.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnPopupMenu;

  @NonNull
  public final VideoCheckBoxBinding checkBox;

  @NonNull
  public final AppCompatTextView txtRecordTime;

  @NonNull
  public final AppCompatTextView txtVideoDuration;

  @NonNull
  public final AppCompatTextView txtVideoResolution;

  @NonNull
  public final AppCompatTextView txtVideoSize;

  @NonNull
  public final ImageView videoThumbnail;

  /**
   * Stores the root and every view exposed as a field; the videoInfo argument is not kept.
   */
  private VideoItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton btnPopupMenu,
      @NonNull VideoCheckBoxBinding checkBox, @NonNull AppCompatTextView txtRecordTime,
      @NonNull AppCompatTextView txtVideoDuration,
      @NonNull AppCompatTextView txtVideoResolution, @NonNull AppCompatTextView txtVideoSize,
      @NonNull LinearLayout videoInfo, @NonNull ImageView videoThumbnail) {
    this.rootView = rootView;
    this.btnPopupMenu = btnPopupMenu;
    this.checkBox = checkBox;
    this.txtRecordTime = txtRecordTime;
    this.txtVideoDuration = txtVideoDuration;
    this.txtVideoResolution = txtVideoResolution;
    this.txtVideoSize = txtVideoSize;
    this.videoThumbnail = videoThumbnail;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoItemBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the failed lookup, so later ids are skipped and only that one is
    // reported.
    missingId: {
      id = R.id.btnPopupMenu;
      ImageButton btnPopupMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnPopupMenu == null) {
        break missingId;
      }

      id = R.id.checkBoxLayout;
      View checkBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxLayout == null) {
        break missingId;
      }
      // Any missing view inside the container makes VideoCheckBoxBinding.bind throw here, before
      // the text labels are checked.
      VideoCheckBoxBinding checkBox = VideoCheckBoxBinding.bind(checkBoxLayout);

      id = R.id.txtRecordTime;
      AppCompatTextView txtRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (txtRecordTime == null) {
        break missingId;
      }

      id = R.id.txtVideoDuration;
      AppCompatTextView txtVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtVideoDuration == null) {
        break missingId;
      }

      id = R.id.txtVideoResolution;
      AppCompatTextView txtVideoResolution = ViewBindings.findChildViewById(rootView, id);
      if (txtVideoResolution == null) {
        break missingId;
      }

      id = R.id.txtVideoSize;
      AppCompatTextView txtVideoSize = ViewBindings.findChildViewById(rootView, id);
      if (txtVideoSize == null) {
        break missingId;
      }

      // Still required: if this container is absent, bind fails even though the resulting object
      // exposes no field for it.
      id = R.id.videoInfo;
      LinearLayout videoInfo = ViewBindings.findChildViewById(rootView, id);
      if (videoInfo == null) {
        break missingId;
      }

      id = R.id.videoThumbnail;
      ImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      // Casting the root to MaterialCardView means an item layout with any other root type throws
      // ClassCastException here.
      return new VideoItemBinding((MaterialCardView) rootView, btnPopupMenu, checkBox,
          txtRecordTime, txtVideoDuration, txtVideoResolution, txtVideoSize, videoInfo,
          videoThumbnail);
    }
    // Only a break reaches this point, so id is the first missing view, which getResourceName
    // expands into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
