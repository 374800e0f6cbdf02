/*
 * Fills the four view fields of a CurrentLessonController from the given view by id and type, and
 * clears them on unbind. The fields are package-private so this class can assign them directly.
 */
package com.fenroro.course.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class CurrentLessonController_ViewBinding implements Unbinder {
  private CurrentLessonController target;

  public CurrentLessonController_ViewBinding(CurrentLessonController target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another class, so a mismatched
    // layout fails at bind time rather than later.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtTargetTitle = Utils.findRequiredViewAsType(source, R.id.txt_target_title, "field 'txtTargetTitle'", TextView.class);
    target.txtTargetName = Utils.findRequiredViewAsType(source, R.id.txt_target_name, "field 'txtTargetName'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the controller's fields can still be cleared after this.target is set
    // to null.
    CurrentLessonController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtTargetTitle = null;
    target.txtTargetName = null;
    target.imageView = null;
  }
}
