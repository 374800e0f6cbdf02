/*
 * Shows layout_contact_admin as a custom layout whose only action, tapping btn_next, dismisses it.
 */
package com.fenroro.course.ui;

import android.app.Activity;

import butterknife.OnClick;

import com.fenroro.course.R;

public class ContactAdminLayout extends BaseCustomLayout {

    @OnClick(R.id.btn_next)
    void onClickNext() {
        // No callback is involved; the tap only closes the layout.
        dismiss();
    }

    public ContactAdminLayout(Activity activity) {
        super(activity);
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_contact_admin;
    }
}
