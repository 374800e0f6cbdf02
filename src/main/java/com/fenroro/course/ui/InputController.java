/*
 * Binds the edit_content field and the view_content view of an inflated input view into public
 * fields that callers read and change directly.
 */
package com.fenroro.course.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenroro.course.R;

public class InputController {

    public InputController(View view) {
        ButterKnife.bind(this, view);
    }

    public @BindView(R.id.edit_content)
    EditText editContent;
    public @BindView(R.id.view_content)
    View viewContent;
}
