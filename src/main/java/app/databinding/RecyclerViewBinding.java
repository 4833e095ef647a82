/*
 * Wraps a LinearLayout that contains a single RecyclerView, exposing the list as its only field.
 * bind finds it by id under the given root and throws a NullPointerException naming recyclerView
 * when it is absent.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.profre.android.screenrecorder.R;

public final class RecyclerViewBinding {
  @NonNull
  public final RecyclerView recyclerView;

  private RecyclerViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static RecyclerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The constructor does not keep the root, but this cast still rejects any root that is not a
      // LinearLayout with a ClassCastException.
      return new RecyclerViewBinding((LinearLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
