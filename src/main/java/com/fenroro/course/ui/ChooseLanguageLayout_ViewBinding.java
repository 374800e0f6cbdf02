/*
 * Connects a ChooseLanguageLayout to its inflated views. The constructor finds the three required
 * buttons under source and gives each a debouncing click listener that calls the matching handler
 * on the target. unbind detaches those listeners and can run only once.
 */
package com.fenroro.course.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class ChooseLanguageLayout_ViewBinding implements Unbinder {
  private ChooseLanguageLayout target;

  private View btnTrade;
  private View btnSimple;
  private View btnEnglish;

  public ChooseLanguageLayout_ViewBinding(final ChooseLanguageLayout target, View source) {
    this.target = target;

    btnTrade = Utils.findRequiredView(source, R.id.btn_trade, "method 'onClickTrade'");
    // The listeners capture the constructor's final target parameter, not the field. Nulling the
    // field alone would not stop them, which is why unbind also removes each listener.
    btnTrade.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTrade();
      }
    });
    btnSimple = Utils.findRequiredView(source, R.id.btn_simple, "method 'onClickSimple'");
    btnSimple.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSimple();
      }
    });
    btnEnglish = Utils.findRequiredView(source, R.id.btn_english, "method 'onClickEnglish'");
    btnEnglish.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnglish();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here with IllegalStateException because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnTrade.setOnClickListener(null);
    btnTrade = null;
    btnSimple.setOnClickListener(null);
    btnSimple = null;
    btnEnglish.setOnClickListener(null);
    btnEnglish = null;
  }
}
