/*
 * Attaches an AgentInfoLayout to its view. The four text fields are set on the target, and the
 * close button is wired to onClickClose through a debouncing listener. unbind clears the fields,
 * detaches the listener and throws if run twice.
 */
package com.fenroro.course.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroro.course.R;

/**
 * Binds the four agent texts and the close button. Every id must be in the layout or
 * construction throws.
 */
public class AgentInfoLayout_ViewBinding implements Unbinder {
  private AgentInfoLayout target;

  /**
   * Kept here rather than on the target so unbind can remove its click listener.
   */
  private View btnClose;

  public AgentInfoLayout_ViewBinding(final AgentInfoLayout target, View source) {
    this.target = target;

    target.txtAgentName = Utils.findRequiredViewAsType(source, R.id.txt_agent_name, "field 'txtAgentName'", TextView.class);
    target.txtAgentPhone = Utils.findRequiredViewAsType(source, R.id.txt_agent_phone, "field 'txtAgentPhone'", TextView.class);
    target.txtAgentEmail = Utils.findRequiredViewAsType(source, R.id.txt_agent_email, "field 'txtAgentEmail'", TextView.class);
    target.txtAgentAddress = Utils.findRequiredViewAsType(source, R.id.txt_agent_address, "field 'txtAgentAddress'", TextView.class);
    // The description names the bound method, so a missing id reports which click binding failed.
    btnClose = Utils.findRequiredView(source, R.id.btn_close, "method 'onClickClose'");
    btnClose.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    AgentInfoLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields so the check above catches any second call.
    this.target = null;

    target.txtAgentName = null;
    target.txtAgentPhone = null;
    target.txtAgentEmail = null;
    target.txtAgentAddress = null;

    btnClose.setOnClickListener(null);
    btnClose = null;
  }
}
