/*
 * Holds typed references to the views of the activity_main layout, rooted at a ConstraintLayout.
 * The inflate overloads create the layout and hand its root to bind, which checks eight IDs in a
 * fixed order. The binding is constructed only when all eight are found. Two barriers and the
 * fragment container must be present for bind to succeed, while the app bar, bottom navigation,
 * record button, progress bar and toolbar are kept as fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.profre.android.screenrecorder.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityMainBinding {
  private final ConstraintLayout rootView;

  public final AppBarLayout appBar;

  public final BottomNavigationView bottomNavView;

  public final FloatingActionButton btnRecord;

  public final LinearProgressIndicator progressBar;

  public final MaterialToolbar toolbar;

  private ActivityMainBinding(ConstraintLayout rootView, AppBarLayout appBar,
      Barrier barrier, Barrier barrier1, BottomNavigationView bottomNavView,
      FloatingActionButton btnRecord, FragmentContainerView fragmentNavHost,
      LinearProgressIndicator progressBar, MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomNavView = bottomNavView;
    this.btnRecord = btnRecord;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the inflated root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, because addView below does the
    // attaching; parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    int id;
    // A null lookup breaks out of this block with id left at the missing ID, so the code after the
    // block knows which view to name.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier1;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.bottomNavView;
      BottomNavigationView bottomNavView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavView == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      FloatingActionButton btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.fragment_nav_host;
      FragmentContainerView fragmentNavHost = ViewBindings.findChildViewById(rootView, id);
      if (fragmentNavHost == null) {
        break missingId;
      }

      id = R.id.progressBar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout root must be one or this throws
      // ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, appBar, barrier, barrier1,
          bottomNavView, btnRecord, fragmentNavHost, progressBar, toolbar);
    }
    // For example, a layout whose earlier views are all present but which lacks the toolbar ends
    // here with a NullPointerException carrying the resource name of R.id.toolbar, since checking
    // stops at the first missing view in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
