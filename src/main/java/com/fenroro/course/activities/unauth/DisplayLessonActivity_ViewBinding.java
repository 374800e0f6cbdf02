/*
 * Butter Knife binder for DisplayLessonActivity. It fills the banner, scroll view and recycler
 * view fields from the given root, and routes debounced banner clicks to onClickBanner. unbind
 * clears these fields and removes the banner listener, and throws if it is called twice.
 */
package com.fenroro.course.activities.unauth;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroro.course.R;
import com.fenroro.course.ui.DetectScrollNestScrollview;

public class DisplayLessonActivity_ViewBinding implements Unbinder {
  private DisplayLessonActivity target;

  /**
   * Kept only so unbind can remove the banner's click listener.
   */
  private View view7f0900c9;

  public DisplayLessonActivity_ViewBinding(DisplayLessonActivity target) {
    // The decor view is the root, so the activity's content must be set before this binder is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  public DisplayLessonActivity_ViewBinding(final DisplayLessonActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image_banner, "field 'imageBanner' and method 'onClickBanner'");
    target.imageBanner = Utils.castView(view, R.id.image_banner, "field 'imageBanner'", ImageView.class);
    view7f0900c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBanner();
      }
    });
    // findRequiredViewAsType fails if the id is missing or its view is not of the given class.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scrollview, "field 'nestedScrollView'", DetectScrollNestScrollview.class);
    target.lessonRecyclerView = Utils.findRequiredViewAsType(source, R.id.lesson_recycler_view, "field 'lessonRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DisplayLessonActivity target = this.target;
    // Clearing target first makes a repeated unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBanner = null;
    target.nestedScrollView = null;
    target.lessonRecyclerView = null;

    // Detaching the listener drops the banner's reference to the activity.
    view7f0900c9.setOnClickListener(null);
    view7f0900c9 = null;
  }
}
