/*
 * Connects a NotificationAdapter.ViewHolder to its row: the constructor looks up the title and
 * time TextViews by id and stores them in the holder, and unbind() drops the reference and nulls
 * both fields.
 */
package com.fenroro.course.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class NotificationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.ViewHolder target;

  public NotificationAdapter$ViewHolder_ViewBinding(NotificationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an IllegalStateException naming its field if the id is absent or the
    // view is not a TextView.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationAdapter.ViewHolder target = this.target;
    // Throws on a second call, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtTime = null;
  }
}
