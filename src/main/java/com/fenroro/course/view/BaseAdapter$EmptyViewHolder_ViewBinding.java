/*
 * Connects the empty-state holder's fields to views in its inflated row: the constructor looks up
 * the icon view and the title text by id, and unbind sets both fields back to null.
 */
package com.fenroro.course.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class BaseAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private BaseAdapter.EmptyViewHolder target;

  public BaseAdapter$EmptyViewHolder_ViewBinding(BaseAdapter.EmptyViewHolder target, View source) {
    this.target = target;

    target.viewEmptyIcon = Utils.findRequiredView(source, R.id.view_empty_icon, "field 'viewEmptyIcon'");
    target.txtEmptyTitle = Utils.findRequiredViewAsType(source, R.id.txt_empty_title, "field 'txtEmptyTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseAdapter.EmptyViewHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEmptyIcon = null;
    target.txtEmptyTitle = null;
  }
}
