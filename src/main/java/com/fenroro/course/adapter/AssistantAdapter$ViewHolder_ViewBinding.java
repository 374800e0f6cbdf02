/*
 * Binds the five views of an AssistantAdapter row into its holder's fields on construction and
 * nulls them on unbind().
 */
package com.fenroro.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class AssistantAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AssistantAdapter.ViewHolder target;

  public AssistantAdapter$ViewHolder_ViewBinding(AssistantAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if source lacks the id or the view has
    // another class.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtTargetName = Utils.findRequiredViewAsType(source, R.id.txt_target_name, "field 'txtTargetName'", TextView.class);
    target.txtTargetTitle = Utils.findRequiredViewAsType(source, R.id.txt_target_title, "field 'txtTargetTitle'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.txtLessonStart = Utils.findRequiredViewAsType(source, R.id.txt_lesson_start, "field 'txtLessonStart'", TextView.class);
  }

  @Override
  public void unbind() {
    AssistantAdapter.ViewHolder target = this.target;
    // Because target is cleared before the fields, calling unbind() a second time throws here
    // rather than repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtTargetName = null;
    target.txtTargetTitle = null;
    target.imageView = null;
    target.txtLessonStart = null;
  }
}
