/*
 * Lists Notification items with their content and a locale-formatted creation time, and highlights
 * the first row. addItems appends and notifies. Each row's click hands the Notification stored as
 * its tag to callback. onBind parses the server timestamp with Constants.SERVER_SDF and formats it
 * with the locale that Utils.getLocale derives from mLanguage.
 */
package com.fenroro.course.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenroro.course.Constants;
import com.fenroro.course.R;
import com.fenroro.course.network.data.Notification;
import com.fenroro.course.utils.Utils;
import com.fenroro.course.view.BaseAdapter;
import com.fenroro.course.view.BaseViewHolder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class NotificationAdapter extends BaseAdapter {

    private ArrayList<Notification> mNotificationArray = new ArrayList<>();

    public int getDataCount() {
        return mNotificationArray.size();
    }

    public void addItems(ArrayList<Notification> notifications) {
        mNotificationArray.addAll(notifications);
        notifyDataSetChanged();
    }
    /**
     * Only empties the list; the rows refresh on the next notifyDataSetChanged, as addItems calls.
     */
    public void clear() {
        mNotificationArray.clear();
    }

    @Override
    public BaseViewHolder getEmptyViewHolder(ViewGroup parent) {
        EmptyViewHolder holder = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(getEmptyViewResourceId(), parent, false));

        // Unlike a blanked empty state, this one shows notification_empty_message with the
        // img_nomessage image.
        holder.txtEmptyTitle.setText(R.string.notification_empty_message);
        holder.viewEmptyIcon.setBackgroundResource(R.mipmap.img_nomessage);

        return holder;
    }

    @Override
    public BaseViewHolder getNormalViewHolder(ViewGroup parent) {

        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (callback == null) return;

                // Class.cast returns null for a null tag and throws ClassCastException for a tag
                // that is not a Notification; the null case is skipped below.
                Notification notification = Notification.class.cast(v.getTag());

                if(notification == null) return;

                callback.onClick(notification);

            }
        });

        return holder;
    }

    @Override
    public int getEmptyViewResourceId() {
        return R.layout.item_empty_view;
    }

    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.txt_title)
        TextView txtTitle;
        @BindView(R.id.txt_time)
        TextView txtTime;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {
            txtTitle.setText("");
            txtTime.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            final Notification notification = mNotificationArray.get(position);

            itemView.setTag(notification);

            txtTitle.setText(notification.getContent());

            try {
                // If the server format can't parse createAt, a ParseException is thrown, which
                // skips both the time text and the row styling below for this bind.
                Date date = Constants.SERVER_SDF.parse(notification.getCreateAt());

                String time = Constants.getSimpleDateFormat(Utils.getLocale(mLanguage)).format(date);

                txtTime.setText(time);

                // Row 0 gets the highlighted background, with one color for both texts; every
                // other row gets the plain background and separate title and time colors. Both
                // branches set all three, so a holder moved from row 0 to row 3 loses the
                // highlight.
                if (position == 0) {
                    itemView.setBackgroundResource(R.drawable.bg_10_5dcad4);
                        txtTitle.setTextColor(Color.parseColor("#ffffff"));
                        txtTime.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    itemView.setBackgroundResource(R.drawable.bg_10_ffffff);
                    txtTitle.setTextColor(Color.parseColor("#000000"));
                    txtTime.setTextColor(Color.parseColor("#787773"));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
