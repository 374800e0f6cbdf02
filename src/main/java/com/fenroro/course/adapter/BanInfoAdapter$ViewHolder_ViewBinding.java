/*
 * Binds the single name view of a BanInfoAdapter row to its holder and releases it on unbind(),
 * which throws if called twice.
 */
package com.fenroro.course.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class BanInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BanInfoAdapter.ViewHolder target;

  public BanInfoAdapter$ViewHolder_ViewBinding(BanInfoAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws, naming field txtName, if source has no such id or the view is not a TextView.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
  }

  @Override
  public void unbind() {
    BanInfoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
  }
}
