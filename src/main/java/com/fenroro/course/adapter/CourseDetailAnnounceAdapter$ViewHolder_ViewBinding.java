/*
 * Connects the views of one handout row to the fields of CourseDetailAnnounceAdapter.ViewHolder,
 * and later disconnects them. The constructor finds each view by id in the row and fails if a view
 * is missing or has the wrong type. unbind sets the fields back to null and works only once.
 */
package com.fenroro.course.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class CourseDetailAnnounceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseDetailAnnounceAdapter.ViewHolder target;

  public CourseDetailAnnounceAdapter$ViewHolder_ViewBinding(CourseDetailAnnounceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.viewUnderline = Utils.findRequiredView(source, R.id.view_underline, "field 'viewUnderline'");
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btnDownload'", Button.class);
  }

  @Override
  public void unbind() {
    CourseDetailAnnounceAdapter.ViewHolder target = this.target;
    // A null target means unbind has already run, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.viewUnderline = null;
    target.btnDownload = null;
  }
}
