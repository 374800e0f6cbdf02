/*
 * Resolves the five views of a ScheduleCourseAdapter row by id into the ViewHolder's fields and
 * releases them on unbind. The constructor assigns target first, so unbind can later clear the
 * same holder. Each required lookup throws, naming the field, if its view is missing or of another
 * type.
 */
package com.fenroro.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class ScheduleCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScheduleCourseAdapter.ViewHolder target;

  public ScheduleCourseAdapter$ViewHolder_ViewBinding(ScheduleCourseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtTargetName = Utils.findRequiredViewAsType(source, R.id.txt_target_name, "field 'txtTargetName'", TextView.class);
    target.txtTargetTitle = Utils.findRequiredViewAsType(source, R.id.txt_target_title, "field 'txtTargetTitle'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.txtLessonStart = Utils.findRequiredViewAsType(source, R.id.txt_lesson_start, "field 'txtLessonStart'", TextView.class);
  }

  @Override
  public void unbind() {
    ScheduleCourseAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target before nulling the fields makes any further unbind throw instead of running
    // twice. After this the fields no longer hold the row's views.
    this.target = null;

    target.txtTitle = null;
    target.txtTargetName = null;
    target.txtTargetTitle = null;
    target.imageView = null;
    target.txtLessonStart = null;
  }
}
