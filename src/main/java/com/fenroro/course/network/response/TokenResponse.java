/*
 * Response whose data is a TokenData. It bundles the token, the student and teacher records, an
 * app id, teacher and test flags, a personal channel and a notification topic. Gson fills these
 * from snake_case keys. Every field except notificationTopic also has a setter, so callers can
 * adjust the parsed object.
 */
package com.fenroro.course.network.response;

import com.google.gson.annotations.SerializedName;
import com.fenroro.course.network.data.Student;
import com.fenroro.course.network.data.Teacher;
import com.fenroro.course.network.data.Token;

public class TokenResponse extends BaseResponse {
    private TokenData data;

    @Override
    public TokenData getData() {
        return data;
    }

    public class TokenData {
        @SerializedName("app_id")
        private String appId;
        private Token token;
        private Student student;
        private Teacher teacher;
        /**
         * Stays false when is_teacher is missing from the JSON.
         */
        @SerializedName("is_teacher")
        private boolean isTeacher;
        @SerializedName("is_test")
        private boolean isTest;
        /**
         * The JSON key channel is stored as personalChannel.
         */
        @SerializedName("channel")
        private String personalChannel;
        @SerializedName("notification_topic")
        private String notificationTopic;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public Token getToken() {
            return token;
        }

        public void setToken(Token token) {
            this.token = token;
        }

        public Student getStudent() {
            return student;
        }

        public void setStudent(Student student) {
            this.student = student;
        }

        public Teacher getTeacher() {
            return teacher;
        }

        /**
         * setTeacher is overloaded: this one stores the Teacher object, while the boolean version
         * below sets the isTeacher flag, so the argument type decides which field changes.
         */
        public void setTeacher(Teacher teacher) {
            this.teacher = teacher;
        }

        public String getNotificationTopic() {
            return notificationTopic;
        }

        public String getPersonalChannel() {
            return personalChannel;
        }

        public void setPersonalChannel(String personalChannel) {
            this.personalChannel = personalChannel;
        }

        public boolean isTest() {
            return isTest;
        }

        public void setTest(boolean test) {
            this.isTest = test;
        }

        public boolean isTeacher() {
            return isTeacher;
        }

        public void setTeacher(boolean teacher) {
            this.isTeacher = teacher;
        }
    }
}
