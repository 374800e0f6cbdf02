/*
 * Finds the title TextView and the plain content View of a SettingAdapter row by id and puts them
 * in the ViewHolder. unbind nulls both fields and throws if it was already called.
 */
package com.fenroro.course.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class SettingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SettingAdapter.ViewHolder target;

  public SettingAdapter$ViewHolder_ViewBinding(SettingAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // Because viewContent is typed as a plain View, findRequiredView only checks that the view is
    // present.
    target.viewContent = Utils.findRequiredView(source, R.id.view_content, "field 'viewContent'");
  }

  @Override
  public void unbind() {
    SettingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.viewContent = null;
  }
}
