/*
 * Binds SettingAccountActivity's fields and click handlers to its layout. The constructor finds
 * each required view in the source view and assigns the image views, mask views and front and back
 * containers. It attaches debouncing click listeners that call onClickIdFront, onClickIdBack,
 * onClickChangePassword and onClickNext. The four clicked views are kept so that unbind can detach
 * their listeners after clearing the activity's fields, and unbind may run only once.
 */
package com.fenroro.course.activities.setting;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenroro.course.R;

public class SettingAccountActivity_ViewBinding implements Unbinder {
    private SettingAccountActivity target;

    private View view2131296355;
    private View view2131296354;
    private View view2131296670;
    private View view2131296335;

    /**
     * Uses the window's decor view as the search root, so the content view must be set first.
     */
    public SettingAccountActivity_ViewBinding(SettingAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingAccountActivity_ViewBinding(final SettingAccountActivity target, View source) {
        this.target = target;

        View view;
        target.imageIdFront = Utils.findRequiredViewAsType(source, R.id.image_id_front, "field 'imageIdFront'", ImageView.class);
        target.imageIdBack = Utils.findRequiredViewAsType(source, R.id.image_id_back, "field 'imageIdBack'", ImageView.class);
        // The front container is looked up once and serves both as the clFront field, after a
        // checked cast, and as the click target.
        view = Utils.findRequiredView(source, R.id.cl_front, "field 'clFront' and method 'onClickIdFront'");
        target.clFront = Utils.castView(view, R.id.cl_front, "field 'clFront'", ConstraintLayout.class);
        view2131296355 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickIdFront();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_back, "field 'clBack' and method 'onClickIdBack'");
        target.clBack = Utils.castView(view, R.id.cl_back, "field 'clBack'", ConstraintLayout.class);
        view2131296354 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickIdBack();
            }
        });
        target.imageMaskFront = Utils.findRequiredViewAsType(source, R.id.image_mask_front, "field 'imageMaskFront'", ImageView.class);
        target.imageMaskBack = Utils.findRequiredViewAsType(source, R.id.image_mask_back, "field 'imageMaskBack'", ImageView.class);
        // The password row has no field here; it is looked up only to attach
        // onClickChangePassword.
        view = Utils.findRequiredView(source, R.id.template_password, "method 'onClickChangePassword'");
        view2131296670 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChangePassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClickNext'");
        view2131296335 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNext();
            }
        });
    }

    @Override
    public void unbind() {
        SettingAccountActivity target = this.target;
        // A second call throws instead of clearing state that is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageIdFront = null;
        target.imageIdBack = null;
        target.clFront = null;
        target.clBack = null;
        target.imageMaskFront = null;
        target.imageMaskBack = null;

        // Detaching the listeners drops their captured reference to the activity.
        view2131296355.setOnClickListener(null);
        view2131296355 = null;
        view2131296354.setOnClickListener(null);
        view2131296354 = null;
        view2131296670.setOnClickListener(null);
        view2131296670 = null;
        view2131296335.setOnClickListener(null);
        view2131296335 = null;
    }
}
