/*
 * Connects ChangePasswordActivity's annotated fields and click handlers to its layout. The
 * constructor looks up each required view in the source view and assigns it to the activity. It
 * wires the save and cancel buttons to onClickSave and onClickCancel through debouncing listeners.
 * unbind reverses this, and the held button references are kept so their listeners can be detached
 * there.
 */
package com.fenroro.course.activities.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    private ChangePasswordActivity target;

    private View view2131296329;
    private View view2131296337;

    /**
     * With no source given, lookups search the activity window's whole decor view, so
     * setContentView must already have run.
     */
    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
        this.target = target;

        View view;
        target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txtEmail'", TextView.class);
        target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
        target.editConfirm = Utils.findRequiredViewAsType(source, R.id.edit_confirm, "field 'editConfirm'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClickSave'");
        view2131296337 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSave();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
        view2131296329 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        ChangePasswordActivity target = this.target;
        // A second unbind fails with an exception instead of touching views that are already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtEmail = null;
        target.editPassword = null;
        target.editConfirm = null;

        // Removing the listeners drops their captured references back to the activity.
        view2131296337.setOnClickListener(null);
        view2131296337 = null;
        view2131296329.setOnClickListener(null);
        view2131296329 = null;
    }
}
