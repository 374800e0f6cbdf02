/*
 * Looks up the four views of a RecommandAdapter row by id and stores them in the ViewHolder's
 * fields, then clears those fields again on unbind. The constructor must run before unbind, and
 * unbind may run only once per instance.
 */
package com.fenroro.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class RecommandAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecommandAdapter.ViewHolder target;

  public RecommandAdapter$ViewHolder_ViewBinding(RecommandAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type, and the quoted field
    // name goes into that error.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtTargetName = Utils.findRequiredViewAsType(source, R.id.txt_target_name, "field 'txtTargetName'", TextView.class);
    target.txtTargetTitle = Utils.findRequiredViewAsType(source, R.id.txt_target_title, "field 'txtTargetTitle'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecommandAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtTargetName = null;
    target.txtTargetTitle = null;
    target.imageView = null;
  }
}
