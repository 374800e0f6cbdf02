/*
 * Binds ChatFragment's four views from its layout and routes send-button clicks to onClickSend;
 * unbind undoes both.
 */
package com.fenroro.course.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroro.course.R;
import com.fenroro.course.ui.DetectScrollRecyclerview;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  private View btnSendView;

  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    target.txtCountdown = Utils.findRequiredViewAsType(source, R.id.txt_countdown, "field 'txtCountdown'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", DetectScrollRecyclerview.class);
    // btn_send is looked up once and used for both the field and the click listener; it is kept in
    // btnSendView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClickSend'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    btnSendView = view;
    // ButterKnife's debouncing listener drops repeated taps that arrive before the main thread has
    // finished with the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSend();
      }
    });
    target.editMessage = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'editMessage'", EditText.class);
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind throws. The view fields and the click listener are cleared so the released
    // views are no longer referenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCountdown = null;
    target.recyclerView = null;
    target.btnSend = null;
    target.editMessage = null;

    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
