/*
 * Fills the agent overlay. updateLayout writes the agent's name as is and puts phone, e-mail and
 * address through format strings, where a missing value becomes an empty string.
 */
package com.fenroro.course.ui;

import android.app.Activity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenroro.course.R;
import com.fenroro.course.network.data.Agent;

/**
 * The agent to register a course with: name, phone, e-mail and address. The phone and e-mail are
 * links that open the dialer or the mail app.
 */
public class AgentInfoLayout extends BaseCustomLayout {

    @BindView(R.id.txt_agent_name)
    TextView txtAgentName;
    @BindView(R.id.txt_agent_phone)
    TextView txtAgentPhone;
    @BindView(R.id.txt_agent_email)
    TextView txtAgentEmail;
    @BindView(R.id.txt_agent_address)
    TextView txtAgentAddress;

    @OnClick(R.id.btn_close)
    void onClickClose() {
        dismiss();
    }

    public AgentInfoLayout(Activity activity) {
        super(activity);
    }

    /**
     * agent must not be null, since it is read without a check; calling this again replaces all
     * four texts with another agent's.
     */
    public void updateLayout(Agent agent) {
        txtAgentName.setText(agent.getName());
        txtAgentPhone.setText(mActivity.getString(R.string.agent_info_phone_format, nonNull(agent.getCellphone())));
        txtAgentEmail.setText(mActivity.getString(R.string.agent_info_email_format, nonNull(agent.getEmail())));
        txtAgentAddress.setText(mActivity.getString(R.string.agent_info_address_format, nonNull(agent.getAddress())));
    }

    /**
     * Used only for format arguments, so a missing field leaves the placeholder blank instead of
     * printing the word null.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_agent_info;
    }
}
