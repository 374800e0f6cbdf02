/*
 * Assigns InputController's two public view fields from the given view by id and clears them on
 * unbind.
 */
package com.fenroro.course.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class InputController_ViewBinding implements Unbinder {
  private InputController target;

  public InputController_ViewBinding(InputController target, View source) {
    this.target = target;

    // editContent must be an EditText; viewContent may be any View, so only the first lookup
    // checks the type.
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.viewContent = Utils.findRequiredView(source, R.id.view_content, "field 'viewContent'");
  }

  @Override
  public void unbind() {
    InputController target = this.target;
    // Fails with IllegalStateException on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editContent = null;
    target.viewContent = null;
  }
}
