/*
 * Declares the server's REST endpoints as a Retrofit interface; ApiService builds the
 * implementation, so every call here carries its auth and language headers. Each method returns a
 * Single of a Retrofit Response, so an HTTP error status still arrives as a success whose Response
 * reports the code, while network failures come through as errors. Paths have no leading slash and
 * resolve against the configured base URL. Several endpoints exist in a common form and in a
 * parallel form under api/test.
 */
package com.fenroro.course.network;

import com.fenroro.course.network.data.Student;
import com.fenroro.course.network.request.ChangePasswordRequest;
import com.fenroro.course.network.request.ForgotPasswordRequest;
import com.fenroro.course.network.request.LessonJoinRequest;
import com.fenroro.course.network.request.LoginRequest;
import com.fenroro.course.network.request.MessageRequest;
import com.fenroro.course.network.request.RegisterRequest;
import com.fenroro.course.network.request.StartRecordRequest;
import com.fenroro.course.network.request.VerifyRequest;
import com.fenroro.course.network.response.AgentListResponse;
import com.fenroro.course.network.response.BanListResponse;
import com.fenroro.course.network.response.BannerResponse;
import com.fenroro.course.network.response.ChatRoomUserListResponse;
import com.fenroro.course.network.response.CourseListResponse;
import com.fenroro.course.network.response.CourseResponse;
import com.fenroro.course.network.response.CourseSetResponse;
import com.fenroro.course.network.response.CurrentPointResponse;
import com.fenroro.course.network.response.EmptyResponse;
import com.fenroro.course.network.response.MessageListResponse;
import com.fenroro.course.network.response.MessageResponse;
import com.fenroro.course.network.response.NotificationListResponse;
import com.fenroro.course.network.response.ReplayDetailResponse;
import com.fenroro.course.network.response.ReplayListResponse;
import com.fenroro.course.network.response.RtcInfoResponse;
import com.fenroro.course.network.response.ScheduleCourseResponse;
import com.fenroro.course.network.response.StudentResponse;
import com.fenroro.course.network.response.TeacherListResponse;
import com.fenroro.course.network.response.TeacherResponse;
import com.fenroro.course.network.response.TokenResponse;
import com.fenroro.course.network.response.UploadResponse;
import com.fenroro.course.network.response.VerifyResponse;
import com.fenroro.course.network.response.VersionResponse;

import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface IApi {
    /**
     * Students and teachers sign in at separate paths with the same request body, and both get a
     * token response.
     */
    @POST("api/students/login")
    Single<Response<TokenResponse>> studentLogin(@Body LoginRequest request);

    @POST("api/teachers/login")
    Single<Response<TokenResponse>> teacherLogin(@Body LoginRequest request);

    /**
     * Registration and password-reset codes come from different paths and reply with different
     * types: EmptyResponse here and VerifyResponse for the forgot flow.
     */
    @POST("api/students/verifyCode")
    Single<Response<EmptyResponse>> getRegisterVerifyCode(@Body VerifyRequest request);

    @POST("api/students/forgot/verifyCode")
    Single<Response<VerifyResponse>> getForgotVerifyCode(@Body VerifyRequest request);

    @GET("api/students/current/lessons/other")
    Single<Response<CourseListResponse>> getAdCourse(@Query("page") int page);

    /**
     * status is boxed, so Retrofit drops the parameter when it is null; CourseListFragment passes
     * its int type, so 3, for example, becomes status=3.
     */
    @GET("api/students/current/lessons")
    Single<Response<CourseListResponse>> getStudentLesson(@Query("status") Integer status);

    @GET("api/teachers/current/lessons")
    Single<Response<CourseListResponse>> getTeacherLesson(@Query("status") Integer status);

    @GET("api/students/current/products/sets")
    Single<Response<CourseSetResponse>> getCourseSet(@Query("page") int page);

    @GET("api/common/lessons/banners")
    Single<Response<CourseListResponse>> getBannerLesson();

    /**
     * {id} is filled from the argument; for example, 12 gives api/common/lessons/12/chatroom.
     */
    @GET("api/common/lessons/{id}/chatroom")
    Single<Response<ChatRoomUserListResponse>> getChatRoomUserList(@Path("id") int id);

    @GET("api/common/agents")
    Single<Response<AgentListResponse>> getAgents(@Query("lat") double lat, @Query("lng") double lng);

    @GET("api/common/teachers")
    Single<Response<TeacherListResponse>> getTeachers(@Query("page") int page);

    @GET("api/common/lessons/{id}")
    Single<Response<CourseResponse>> getCourseDetail(@Path("id") Integer id);

    /**
     * Both ids go into the path, so lesson 5 with time 2 gives api/common/lessons/5/times/2/token;
     * the request is a POST with no body.
     */
    @POST("api/common/lessons/{id}/times/{timeId}/token")
    Single<Response<RtcInfoResponse>> getRtcInfo(@Path("id") int id, @Path("timeId") int timeId);

    @POST("api/common/lessons/{id}/join")
    Single<Response<EmptyResponse>> lessonJoin(@Path("id") int id, @Body LessonJoinRequest request);

    @POST("api/test/lessons/{id}/join")
    Single<Response<EmptyResponse>> testLessonJoin(@Path("id") int id, @Body LessonJoinRequest request);

    /**
     * Ends a lesson time for the teacher with a PUT and no body.
     */
    @PUT("api/teachers/current/lessons/{lessonId}/times/{timeId}/end")
    Single<Response<EmptyResponse>> teacherLeave(@Path("lessonId") int lessonId, @Path("timeId") int timeId);

    @POST("api/students/regist")
    Single<Response<TokenResponse>> register(@Body RegisterRequest request);

    @GET("api/students/current")
    Single<Response<StudentResponse>> getStudent();

    /**
     * Gson serializes the Student object as the JSON body, and the updated student comes back.
     */
    @PUT("api/students/current")
    Single<Response<StudentResponse>> updateStudent(@Body Student student);

    /**
     * Month comes before year in the path, and the time zone id goes in the timezone query value.
     */
    @GET("api/common/calendar/{month}/{year}")
    Single<Response<ScheduleCourseResponse>> getSchedule(@Path("month") Integer month, @Path("year") Integer year, @Query("timezone") String zoneId);

    @GET("api/test/calendar/{month}/{year}")
    Single<Response<ScheduleCourseResponse>> getTestSchedule(@Path("month") Integer month, @Path("year") Integer year, @Query("timezone") String zoneId);

    @GET("api/common/banners")
    Single<Response<BannerResponse>> getBanners();

    @GET("api/common/notifications")
    Single<Response<NotificationListResponse>> getNotifications(@Query("page") int page);

    /**
     * Both parameters go out as query values; Retrofit leaves off any that is null.
     */
    @GET("api/students/current/points")
    Single<Response<CurrentPointResponse>> getCurrentPoints(@Query("cellphone") String cellphone, @Query("expands") String expands);

    @PUT("api/students/current/password")
    Single<Response<StudentResponse>> changeStudentPassword(@Body ChangePasswordRequest request);

    @PUT("api/teachers/current/password")
    Single<Response<TeacherResponse>> changeTeacherPassword(@Body ChangePasswordRequest request);

    @GET("api/common/versions/current")
    Single<Response<VersionResponse>> getVersion();

    /**
     * Pages by page and filters by a free-text type value.
     */
    @GET("api/students/current/times")
    Single<Response<ReplayListResponse>> getReplayList(@Query("page") int page, @Query("type") String type);

    @POST("api/students/password/reset")
    Single<Response<EmptyResponse>> forgotPassword(@Body ForgotPasswordRequest request);

    /**
     * Multipart upload; its path contains /api/upload/images, so ApiService's interceptor skips
     * the JSON Content-Type and the multipart type set by Retrofit stands.
     */
    @Multipart
    @POST("api/upload/images")
    Single<Response<UploadResponse>> doUploadImage(@Part MultipartBody.Part file);

    @GET
    Single<Response<ResponseBody>>downloadFileWithDynamicUrlSync(@Url String url);

    /**
     * assistant is a boxed Boolean; null omits it from the query.
     */
    @GET("api/common/lessons/recent")
    Single<Response<CourseListResponse>> getRecentLesson(@Query("assistant") Boolean assistant, @Query("page") int page);

    @GET("api/common/lessons/{id}/times/{timeId}/chats")
    Single<Response<MessageListResponse>> getMessages(@Path("id") int id, @Path("timeId") int timeId, @Query("page") int page);

    @GET("api/test/lessons/{id}/times/{timeId}/chats")
    Single<Response<MessageListResponse>> getTestMessages(@Path("id") int id, @Path("timeId") int timeId, @Query("page") int page);

    /**
     * Sending a chat posts a MessageRequest and returns the stored message; the test variant below
     * has the same shape.
     */
    @POST("api/common/lessons/{id}/times/{timeId}/chats")
    Single<Response<MessageResponse>> sendMessages(@Path("id") int id, @Path("timeId") int timeId, @Body MessageRequest request);

    @POST("api/test/lessons/{id}/times/{timeId}/chats")
    Single<Response<MessageResponse>> sendTestMessages(@Path("id") int id, @Path("timeId") int timeId, @Body MessageRequest request);

    /**
     * Disables a chat by id with a PATCH; there is no common-path counterpart.
     */
    @PATCH("api/test/chats/{chatId}/disable")
    Single<Response<EmptyResponse>> deleteMessage(@Path("chatId") int chatId);

    @GET("api/test/lessons/recent")
    Single<Response<CourseListResponse>> getTestRecentLesson(@Query("assistant") Boolean assistant, @Query("page") int page);

    @POST("api/test/lessons/{id}/times/{timeId}/token")
    Single<Response<RtcInfoResponse>> getTestRtcInfo(@Path("id") int id, @Path("timeId") int timeId);

    @GET("api/test/lessons/{lessonId}/times/{timeId}/bans")
    Single<Response<BanListResponse>> getTestBans(@Path("lessonId") int lessonId, @Path("timeId") int timeId, @Query("page") int page);

    /**
     * banMember and deleteBan address the same student path, with POST .../ban to ban and DELETE
     * .../unban to lift the ban.
     */
    @POST("api/test/lessons/{lessonId}/times/{timeId}/students/{studentId}/ban")
    Single<Response<EmptyResponse>> banMember(@Path("lessonId") int lessonId, @Path("timeId") int timeId, @Path("studentId") int studentId);

    @DELETE("api/test/lessons/{lessonId}/times/{timeId}/students/{studentId}/unban")
    Single<Response<EmptyResponse>> deleteBan(@Path("lessonId") int lessonId, @Path("timeId") int timeId, @Path("studentId") int studentId);

    @POST("api/test/lessons/{lesson}/times/{time}/record/start")
    Single<Response<EmptyResponse>> startRecord(@Path("lesson") int lesson, @Path("time") int time, @Body StartRecordRequest request);

    /**
     * Sent as a POST under the student's own times path, where id is the time id.
     */
    @POST("api/students/current/times/{id}/review")
    Single<Response<ReplayDetailResponse>> getReplayDetail(@Path("id") int id);
}
