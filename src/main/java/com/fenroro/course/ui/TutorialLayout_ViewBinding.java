/*
 * Wires a TutorialLayout to its views: the step text, the content text and the next button are
 * looked up in source, and each click on the button goes through a debouncing listener to
 * target.onClickNext. unbind clears those three fields and removes the listener. A second unbind
 * throws IllegalStateException, because the first one nulls target. The private btnNext keeps the
 * raw View, so the listener can still be detached after target.btnNext has been cleared.
 */
package com.fenroro.course.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroro.course.R;

/**
 * Binds the step and content texts and the next button. Every id must be in the layout or
 * construction throws.
 */
public class TutorialLayout_ViewBinding implements Unbinder {
  private TutorialLayout target;

  private View btnNext;

  public TutorialLayout_ViewBinding(final TutorialLayout target, View source) {
    this.target = target;

    View view;
    target.txtStep = Utils.findRequiredViewAsType(source, R.id.txt_tutorial_step, "field 'txtStep'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_tutorial_content, "field 'txtContent'", TextView.class);
    // One view serves as both the field and the click source, so the failure message names both; a
    // missing id stops construction here.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClickNext'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    btnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
  }

  @Override
  public void unbind() {
    TutorialLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind hit the check above
    // instead of running twice.
    this.target = null;

    target.txtStep = null;
    target.txtContent = null;
    target.btnNext = null;

    btnNext.setOnClickListener(null);
    btnNext = null;
  }
}
