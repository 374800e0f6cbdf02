/*
 * Connects a MessageAdapter.ViewHolder to its row: the constructor finds the message TextView and
 * the icon view by id in the source view and stores them in the holder, and unbind() clears them.
 */
package com.fenroro.course.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class MessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageAdapter.ViewHolder target;

  public MessageAdapter$ViewHolder_ViewBinding(MessageAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType also checks that the view is a TextView, and fails with the field
    // name in the message if the id is absent or the type differs.
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'txtMessage'", TextView.class);
    target.viewIcon = Utils.findRequiredView(source, R.id.view_icon, "field 'viewIcon'");
  }

  @Override
  public void unbind() {
    MessageAdapter.ViewHolder target = this.target;
    // Throws on a repeated call, because the first unbind already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMessage = null;
    target.viewIcon = null;
  }
}
