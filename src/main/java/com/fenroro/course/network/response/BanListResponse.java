/*
 * Response whose data is a list of BanInfo entries. Each entry links a lesson id and a lesson time
 * id to a Student.
 */
package com.fenroro.course.network.response;

import com.google.gson.annotations.SerializedName;
import com.fenroro.course.network.data.Student;

import java.util.ArrayList;

public class BanListResponse extends BaseResponse {
    ArrayList<BanInfo> data;

    @Override
    public ArrayList<BanInfo> getData() {
        return data;
    }

    public class BanInfo {
        @SerializedName("lesson_id")
        private int lessonId;
        /**
         * The JSON key lesson_time_id is read into timeId.
         */
        @SerializedName("lesson_time_id")
        private int timeId;
        /**
         * This field has no annotation, so its JSON key is student under Gson's default naming.
         */
        private Student student;

        public int getLessonId() {
            return lessonId;
        }

        public int getTimeId() {
            return timeId;
        }

        public Student getStudent() {
            return student;
        }
    }
}
