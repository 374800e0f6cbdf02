/*
 * Keeps chat messages for a list and renders each one as "sender : text", with a color and an icon
 * chosen by sender type. Bulk loads through addItems go at the end, while addItem and
 * addSocketItem insert at the top. Before inserting, addSocketItem swaps the sender name for the
 * variant that matches mLanguage. Every change calls notifyDataSetChanged except clear. Rows get
 * no click listener, but onBind still tags each row with its Message.
 */
package com.fenroro.course.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenroro.course.R;
import com.fenroro.course.network.data.Message;
import com.fenroro.course.view.BaseAdapter;
import com.fenroro.course.view.BaseViewHolder;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

    private ArrayList<Message> mMessageArray = new ArrayList<>();

    public int getDataCount() {
        return mMessageArray.size();
    }

    /**
     * Appends after the existing messages, so a second batch lands below the first.
     */
    public void addItems(ArrayList<Message> messages) {
        mMessageArray.addAll(messages);
        notifyDataSetChanged();
    }

    public void addSocketItem(Message message) {

        // Only "en" and "zh-rTW" replace the sender name; any other value keeps the name the
        // message arrived with. mLanguage must be non-null, because a switch on a null String
        // throws NullPointerException.
        switch (mLanguage) {
            case "en":
                message.setSenderName(message.getSenderNameEn());
                break;
            case "zh-rTW":
                message.setSenderName(message.getSenderNameHant());
        }

        // Index 0 puts the live message above all the stored ones.
        mMessageArray.add(0, message);
        notifyDataSetChanged();

    }

    public void addItem(Message message) {

        mMessageArray.add(0, message);
        notifyDataSetChanged();
    }

    public void removeItem(Message message) {
        // Removes the first element equal to message by equals(). If none matches, the list is
        // unchanged but the view is still notified.
        mMessageArray.remove(message);
        notifyDataSetChanged();
    }

    public void clear() {
        mMessageArray.clear();
    }

    @Override
    public BaseViewHolder getEmptyViewHolder(ViewGroup parent) {
        EmptyViewHolder holder = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(getEmptyViewResourceId(), parent, false));

        holder.txtEmptyTitle.setText("");
        holder.viewEmptyIcon.setBackgroundResource(0);

        return holder;
    }

    @Override
    public BaseViewHolder getNormalViewHolder(ViewGroup parent) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public int getEmptyViewResourceId() {
        return R.layout.item_empty_view;
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.view_icon)
        View viewIcon;
        @BindView(R.id.txt_message)
        TextView txtMessage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {
            // Icon visibility and color are left as they are here, since onBind sets both for
            // every sender type.
            txtMessage.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            final Message message = mMessageArray.get(position);

            itemView.setTag(message);

            // For sender S and message hi the text is "S : hi"; the admin case below puts the
            // chat_admin_prefix string in front of it.
            String text = message.getSenderName() + " : " + message.getMessage();

            // Each branch sets both icon visibility and text color because holders are recycled.
            // Only vip_student shows the icon, and any unlisted type falls through to default.
            switch (message.getSenderType()) {
                case "teacher_student":

                    viewIcon.setVisibility(View.GONE);
                    txtMessage.setTextColor(Color.parseColor("#80e84c"));
                    break;
                case "teacher":
                    viewIcon.setVisibility(View.GONE);
                    txtMessage.setTextColor(Color.parseColor("#f68e3f"));
                    break;
                case "vip_student":
                    viewIcon.setVisibility(View.VISIBLE);
                    txtMessage.setTextColor(Color.parseColor("#48bfe6"));
                    break;
                case "admin_student":
                    viewIcon.setVisibility(View.GONE);
                    text = itemView.getContext().getString(R.string.chat_admin_prefix) + text;
                    txtMessage.setTextColor(Color.parseColor("#c7171e"));
                    break;
                default:
                    viewIcon.setVisibility(View.GONE);
                    txtMessage.setTextColor(Color.parseColor("#ffffff"));

            }

            txtMessage.setText(text);
        }
    }
}
