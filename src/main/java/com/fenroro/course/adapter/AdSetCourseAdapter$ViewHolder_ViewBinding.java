/*
 * Links the four views of an AdSetCourseAdapter row to its holder's fields, and unbind() releases
 * them again.
 */
package com.fenroro.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class AdSetCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AdSetCourseAdapter.ViewHolder target;

  public AdSetCourseAdapter$ViewHolder_ViewBinding(AdSetCourseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from source or
    // holds a different view class.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtTimeMain = Utils.findRequiredViewAsType(source, R.id.txt_time_main, "field 'txtTimeMain'", TextView.class);
    target.txtNext = Utils.findRequiredViewAsType(source, R.id.txt_next, "field 'txtNext'", TextView.class);
  }

  @Override
  public void unbind() {
    AdSetCourseAdapter.ViewHolder target = this.target;
    // Because target is cleared first, a repeated unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.txtTitle = null;
    target.txtTimeMain = null;
    target.txtNext = null;
  }
}
