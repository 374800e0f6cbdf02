/*
 * Connects the seven views of an AdNormalCourseAdapter row to its holder's fields, then
 * disconnects them again. The constructor looks up each view by id in the inflated row and stores
 * it on the holder. unbind() later drops those references.
 */
package com.fenroro.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class AdNormalCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AdNormalCourseAdapter.ViewHolder target;

  public AdNormalCourseAdapter$ViewHolder_ViewBinding(AdNormalCourseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class.
    // The quoted text names the field in that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtTeacherMain = Utils.findRequiredViewAsType(source, R.id.txt_teacher_main, "field 'txtTeacherMain'", TextView.class);
    target.txtTeacherSub = Utils.findRequiredViewAsType(source, R.id.txt_teacher_sub, "field 'txtTeacherSub'", TextView.class);
    target.llIntro = Utils.findRequiredViewAsType(source, R.id.ll_intro, "field 'llIntro'", LinearLayout.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.txtNext = Utils.findRequiredViewAsType(source, R.id.txt_next, "field 'txtNext'", TextView.class);
  }

  @Override
  public void unbind() {
    AdNormalCourseAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind() reaches this check and throws
    // instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.txtTitle = null;
    target.txtTeacherMain = null;
    target.txtTeacherSub = null;
    target.llIntro = null;
    target.llTime = null;
    target.txtNext = null;
  }
}
