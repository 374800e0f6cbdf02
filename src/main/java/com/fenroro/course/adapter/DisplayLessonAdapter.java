/*
 * Lists teachers with a name, a secondary name, a photo loaded with Glide, and one inflated row
 * per intro entry. mLanguage chooses which name and intro fields fill each title and subtitle.
 * Unlike the course-detail adapters, addItems here appends, so callers must clear first to replace
 * the list. A click passes the row's tagged Teacher to the callback; rows with no tag are skipped.
 */
package com.fenroro.course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fenroro.course.R;
import com.fenroro.course.network.data.Teacher;
import com.fenroro.course.utils.Utils;
import com.fenroro.course.view.BaseAdapter;
import com.fenroro.course.view.BaseViewHolder;

import java.util.ArrayList;

public class DisplayLessonAdapter extends BaseAdapter {

    private ArrayList<Teacher> mTeacherArray = new ArrayList<>();

    @Override
    public int getDataCount() {
        return mTeacherArray.size();
    }

    /**
     * Appends to the current list and keeps duplicates.
     */
    public void addItems(ArrayList<Teacher> items) {
        mTeacherArray.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the view; the next addItems call performs the refresh.
     */
    public void clear() {
        mTeacherArray.clear();
    }

    @Override
    public BaseViewHolder getEmptyViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getEmptyViewResourceId(), parent, false);
        EmptyViewHolder emptyViewHolder = new EmptyViewHolder(view);
        emptyViewHolder.txtEmptyTitle.setText("");
        emptyViewHolder.viewEmptyIcon.setBackgroundResource(0);
        return emptyViewHolder;
    }

    @Override
    public BaseViewHolder getNormalViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_display_lesson, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback == null) {
                    return;
                }
                Teacher teacher = Teacher.class.cast(view.getTag());
                // A row that has not been bound has no tag. Class.cast then gives null and the
                // click is dropped.
                if (teacher == null) {
                    return;
                }

                callback.onClick(teacher);
            }
        });
        return viewHolder;
    }

    @Override
    public int getEmptyViewResourceId() {
        return R.layout.item_empty_view;
    }

    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.txt_title)
        TextView txtTitle;

        @BindView(R.id.txt_subtitle)
        TextView txtSubtitle;

        @BindView(R.id.image_view)
        ImageView imageView;

        @BindView(R.id.ll_intro)
        LinearLayout llIntro;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {
            // onBind only adds intro rows and never removes them, so this is the only place in
            // this class that empties llIntro.
            txtTitle.setText("");
            txtSubtitle.setText("");
            llIntro.removeAllViews();
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            Teacher teacher = mTeacherArray.get(position);
            itemView.setTag(teacher);
            // "zh-rTW" shows getNameHant with the English name below, and "en" shows only the
            // English name. Any other value uses getName with the English name below. mLanguage
            // must not be null, because a switch on a null String throws NullPointerException.
            switch (mLanguage) {
                case "zh-rTW":
                    txtTitle.setText(teacher.getNameHant());
                    txtSubtitle.setText(teacher.getNameEn());
                    break;
                case "en":
                    txtTitle.setText(teacher.getNameEn());
                    txtSubtitle.setText("");
                    break;
                default:
                    txtTitle.setText(teacher.getName());
                    txtSubtitle.setText(teacher.getNameEn());
                    break;
            }

            for (Teacher.Intro intro : teacher.getIntros()) {
                // Inflating with llIntro as parent but attachToRoot false gives the view
                // LinearLayout params. The next line can then cast and adjust them before the view
                // is added.
                View view = LayoutInflater.from(llIntro.getContext()).inflate(R.layout.item_teacher_intro, llIntro, false);
                // top margin between intro rows
                ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(0, Utils.dp2px(llIntro.getContext(),
                        10.0F), 0, 0);
                TextView txtIntroTitle = view.findViewById(R.id.txt_title);
                TextView txtIntroSubtitle = view.findViewById(R.id.txt_subtitle);

                // The intro text follows the same language rule as the teacher's name above.
                switch (mLanguage) {
                    case "zh-rTW":
                        txtIntroTitle.setText(intro.getIntroHant());
                        txtIntroSubtitle.setText(intro.getIntroEn());
                        break;
                    case "en":
                        txtIntroTitle.setText(intro.getIntroEn());
                        txtIntroSubtitle.setText("");
                        break;
                    default:
                        txtIntroTitle.setText(intro.getIntro());
                        txtIntroSubtitle.setText(intro.getIntroEn());
                        break;
                }

                llIntro.addView(view);
            }

            // Glide.with(imageView) ties the load to that view, so a recycled row's new request
            // supersedes the old one.
            Glide.with(imageView).load(teacher.getImg()).into(imageView);
        }
    }
}
