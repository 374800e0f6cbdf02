/*
 * Keeps session and settings values in the private preferences file named data, through a single
 * instance obtained from getInstance. Each setter writes one key with apply, which updates memory
 * at once and writes the file in the background. Each getter returns a fixed default when its key
 * is absent. Student and Teacher are stored as Gson JSON and rebuilt on read. setLanguage also
 * sends a server language code to ApiService before saving.
 */
package com.fenroro.course.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.data.Student;
import com.fenroro.course.network.data.Teacher;

public class SharedPreferenceUtil {
    static SharedPreferenceUtil instance;

    /**
     * Creates the instance lazily from the first caller's Context; contexts passed on later calls
     * are ignored.
     */
    public static SharedPreferenceUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPreferenceUtil.class) {
                instance = new SharedPreferenceUtil(context);
            }
        }
        return instance;
    }

    private final String ACCESS_TOKEN = "ACCESS_TOKEN";
    private final String STUDENT = "STUDENT";
    private final String TEACHER = "TEACHER";
    private final String RTC_APP_ID = "RTC_APP_ID";
    private final String MEMBER_TYPE = "MEMBER_TYPE";
    private final String LANGUAGE = "LANGUAGE";
    private final String NOTIFICATION_TOPIC = "NOTIFICATION_TOPIC";
    private final String PERSONAL_CHANNEL = "PERSONAL_CHANNEL";
    private final String WATCH_LIVE = "WATCH_LIVE";
    private final String FAKE_NUM_JSON = "FAKE_NUM_JSON";
    private final String INIT_LANGUAGE = "INIT_LANGUAGE";
    private final String IS_TEST = "IS_TEST";
    private final String IS_TEACHER = "IS_TEACHER";
    private final String IS_DISPLAY_HINT = "IS_DISPLAY_HINT";

    private SharedPreferenceUtil(Context context) {

        // MODE_PRIVATE keeps the file to this app; every key listed above lives in this one file.
        sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    private SharedPreferences sharedPreferences;

    public void setMemberType(int memberType) {
        sharedPreferences.edit().putInt(MEMBER_TYPE, memberType).apply();
    }

    public int getMemberType() {
        // A result of -1 means no member type has been stored.
        return sharedPreferences.getInt(MEMBER_TYPE, -1);
    }

    public void setAccessToken(String accessToken) {
        sharedPreferences.edit().putString(ACCESS_TOKEN, accessToken).apply();
    }

    public String getAccessToken() {
        return sharedPreferences.getString(ACCESS_TOKEN, "");
    }

    public void setRtcAppId(String rtcAppId) {
        sharedPreferences.edit().putString(RTC_APP_ID, rtcAppId).apply();
    }

    public String getRtcAppId() {
        return sharedPreferences.getString(RTC_APP_ID, "");
    }

    public void setStudent(Student student) {
        sharedPreferences.edit().putString(STUDENT, new com.google.gson.Gson().toJson(student)).apply();
    }

    public Student getStudent() {
        String str = sharedPreferences.getString(STUDENT, "");
        // Gson returns null for the empty default, so when nothing is stored a new Student is
        // returned instead. Malformed JSON makes Gson throw JsonSyntaxException, which reaches the
        // caller.
        Student student = new com.google.gson.Gson().fromJson(str, Student.class);
        if (student == null) {
            student = new Student();
        }
        return student;
    }

    public void setTeacher(Teacher teacher) {
        sharedPreferences.edit().putString(TEACHER, new com.google.gson.Gson().toJson(teacher)).apply();
    }

    public Teacher getTeacher() {
        String str = sharedPreferences.getString(TEACHER, "");
        // Uses the same empty-default handling as getStudent, returning a new Teacher when nothing
        // is stored.
        Teacher teacher = new com.google.gson.Gson().fromJson(str, Teacher.class);
        if (teacher == null) {
            teacher = new Teacher();
        }
        return teacher;
    }

    public void setLanguage(String language) {
        String languageCode;
        // Maps the resource qualifier to the code sent to ApiService: zh-rCN gives zh-Hans, zh-rTW
        // gives zh-Hant, and anything else gives en-US. The raw qualifier is what gets stored, so
        // getLanguage returns, for example, zh-rTW. A null argument throws NullPointerException
        // from the switch.
        switch (language) {
            case "zh-rCN": {
                languageCode = "zh-Hans";
                break;
            }
            case "zh-rTW": {
                languageCode = "zh-Hant";
                break;
            }
            default: {
                languageCode = "en-US";
                break;
            }
        }
        // ApiService is updated first, so if this call throws, the preference is not written.
        ApiService.getInstance().setLanguage(languageCode);
        sharedPreferences.edit().putString(LANGUAGE, language).apply();
    }

    public String getLanguage() {
        // Returns an empty string when setLanguage has never been called.
        return sharedPreferences.getString(LANGUAGE, "");
    }

    public void setNotificationTopic( String notificationTopic) {
        sharedPreferences.edit().putString(NOTIFICATION_TOPIC,notificationTopic).apply();
    }

    public String getNotificationTopic() {
        return sharedPreferences.getString(NOTIFICATION_TOPIC,"");
    }

    public void setWatchLive( boolean watchLive) {
        sharedPreferences.edit().putBoolean(WATCH_LIVE,watchLive).apply();
    }
    public boolean getWatchLive() {
        return sharedPreferences.getBoolean(WATCH_LIVE,false);
    }
    public void setPersonalChannel( String personalChannel) {
        sharedPreferences.edit().putString(PERSONAL_CHANNEL,personalChannel).apply();
    }
    public String getPersonalChannel() {
        return sharedPreferences.getString(PERSONAL_CHANNEL,"");
    }
    public void setFakeNumJson(String str){
        sharedPreferences.edit().putString(FAKE_NUM_JSON,str).apply();
    }
    public String getFakeNumJson(){
        // Defaults to {}, an empty JSON object, so the stored text always parses as JSON even
        // before anything is saved.
        return sharedPreferences.getString(FAKE_NUM_JSON,"{}");
    }

    public void setIsTest(boolean isTest) {
        sharedPreferences.edit().putBoolean(IS_TEST, isTest).apply();
    }
    public boolean getIsTeacher(){
        return sharedPreferences.getBoolean(IS_TEACHER,false);
    }
    public void setIsTeacher(boolean isTeacher){
        sharedPreferences.edit().putBoolean(IS_TEACHER,isTeacher).apply();
    }
    public boolean getIsTest() {
        return sharedPreferences.getBoolean(IS_TEST, false);
    }
    public void setInitLanguage(boolean init){
        sharedPreferences.edit().putBoolean(INIT_LANGUAGE,init).apply();
    }
    public boolean getInitLanguage(){
        return sharedPreferences.getBoolean(INIT_LANGUAGE,false);
    }
    public void setIsDisplayHint(boolean value){
        sharedPreferences.edit().putBoolean(IS_DISPLAY_HINT, value).apply();
    }
    public boolean getIsDisplayHint(){
        return sharedPreferences.getBoolean(IS_DISPLAY_HINT, false);
    }

}
