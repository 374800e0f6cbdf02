/*
 * Runs one lesson time from three event sources: RTC callbacks inherited from RtcBaseActivity, the
 * lesson socket and the server API. initData fixes the member's role from the extras and
 * preferences, and initUI shows controls by that role, so initData must run first. Every RTC and
 * socket callback passes through runOnUi before it touches views. A join stores the local uid,
 * reports it to the server and fetches the chat room users. Those users give names to the tiles
 * that the decode and offline events add and remove. Each stats event redraws the text from the
 * statsManager that the application fills.
 */
package com.fenroro.course.activities.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenroro.course.Constants;
import com.fenroro.course.R;
import com.fenroro.course.adapter.BanInfoAdapter;
import com.fenroro.course.fragment.ChatFragment;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.IApi;
import com.fenroro.course.network.data.ChatRoomUser;
import com.fenroro.course.network.data.Message;
import com.fenroro.course.network.request.LessonJoinRequest;
import com.fenroro.course.network.request.StartRecordRequest;
import com.fenroro.course.network.response.BanListResponse;
import com.fenroro.course.network.response.BaseResponse;
import com.fenroro.course.ui.DetectScrollRecyclerview;
import com.fenroro.course.ui.VideoGridContainer;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.fenroro.course.utils.SocketUtil;
import com.fenroro.course.utils.Utils;
import com.fenroro.course.view.BaseAdapter;

import io.agora.rtc.IRtcEngineEventHandler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * The live class of one lesson time, opened for a result by the lesson lists. It joins the RTC
 * channel, shows the members' videos named after the chat room users, hosts the chat and follows
 * the lesson's Echo channel. It finishes with RESULT_OK once the lesson has ended.
 * In a live lesson the teacher, or a student teaching in it, publishes camera and microphone and
 * the other students watch. A test-mode member records the lesson and moderates the chat.
 */
public class LiveActivity extends RtcBaseActivity {
    /**
     * VideoGridContainer keeps the local tile under uid 0.
     */
    private static final int LOCAL_UID = 0;

    /**
     * The bound views are set by the view binding after setContentView and are used from initUI
     * on.
     */
    @BindView(R.id.live_btn_ban)
    ImageView mBanBtn;
    @BindView(R.id.image_hide)
    ImageView imageHide;
    @BindView(R.id.txt_viewer_count)
    TextView txtViewerCount;
    @BindView(R.id.live_btn_switch_camera)
    ImageView mSwitchCameraBtn;
    @BindView(R.id.live_btn_mute_audio)
    ImageView mMuteAudioBtn;
    @BindView(R.id.live_btn_visible_video)
    ImageView mVisibleVideo;
    @BindView(R.id.live_btn_switch_message)
    ImageView mSwitchMessageBtn;
    @BindView(R.id.txt_stat)
    TextView txtStat;

    /**
     * Found with findViewById in initUI rather than bound.
     */
    private VideoGridContainer mVideoGridContainer;
    private View mControls;
    private ChatFragment mChatFragment;
    private SocketUtil mSocketUtil;
    private final Gson mGson = new Gson();

    /**
     * The fields up to mShowNum come from the extras in initData and do not change afterwards.
     */
    private int mCourseId;
    private int mTimeId;
    private String mChannel;
    private String mEvent;
    private String mJoinEvent;
    /**
     * Whether the lesson is live; this decides isPublisher together with the role fields below.
     */
    private boolean mLive;
    private String mLiveNow;
    private String mLiveStart;
    /**
     * Added to the socket's member count before it is shown.
     */
    private int mShowNum;

    private boolean isTest;
    private boolean isTeacher;
    private boolean isPublisher;
    /**
     * The uid the engine chose at join; it stays 0 until onJoinChannelSuccess.
     */
    private int mLocalUid;
    /**
     * The three toggles start false: microphone on, camera shown, hint text instead of stats.
     */
    private boolean isAudioMuted;
    private boolean isVideoHidden;
    private boolean isStatsShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate comes first, because RtcBaseActivity reads getToken and getChannel in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        initData();
        initUI();
        // The socket comes after initUI, because its callbacks use mChatFragment and
        // txtViewerCount.
        initSocket();
        showStartHint();
    }

    // The RTC getters run from super.onCreate, before initData, so they read the extras directly.
    @Override
    protected String getToken() {
        return getIntent().getStringExtra(BUNDLE_RTC_TOKNEN);
    }

    @Override
    protected String getChannel() {
        return getIntent().getStringExtra(BUNDLE_RTC_CHANNEL);
    }

    /**
     * No caller passes a uid: 0 lets the engine choose one, which lessonJoin then tells the server.
     */
    @Override
    protected int getRid() {
        return 0;
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // Bundle getters give 0, false or null for a missing key, so a lesson without a start time
        // skips the start hint.
        mCourseId = extras.getInt(BUNDLE_DATA);
        mTimeId = extras.getInt(BUNDLE_TIME_ID);
        mChannel = extras.getString(BUNDLE_CHANNEL);
        mEvent = extras.getString(BUNDLE_EVENT);
        mJoinEvent = extras.getString(BUNDLE_JOIN_EVENT);
        mLive = extras.getBoolean(BUNDLE_LIVE);
        mLiveNow = extras.getString(BUNDLE_LIVE_NOW);
        mLiveStart = extras.getString(BUNDLE_LIVE_START);
        mShowNum = extras.getInt(BUNDLE_SHOW_NUM);

        // Worked cases: a student who is not teaching, in a live lesson, gets isPublisher false.
        // The same student in a lesson that is not live gets true. A test-mode member gets false
        // in both.
        SharedPreferenceUtil preference = SharedPreferenceUtil.getInstance(this);
        isTest = preference.getIsTest();
        // member type 0 is a teacher
        isTeacher = preference.getMemberType() == 0;
        // A live lesson is broadcast by its teacher side and watched by the students; in a lesson
        // that is not live every member shows its camera. A test-mode member only records.
        isPublisher = !isTest && (isTeacher || preference.getIsTeacher() || !mLive);
    }

    private void initUI() {
        mVideoGridContainer = findViewById(R.id.live_video_grid_layout);
        mControls = findViewById(R.id.live_controls);

        // The chat is scoped to this course and time id.
        mChatFragment = ChatFragment.getInstance(mCourseId, mTimeId);
        mChatFragment.setCallback(new ChatFragment.Callback() {
            @Override
            public void onMessageClick(Message message) {
                // Only sent in test mode; the empty row has no message.
                if (message != null) showMessageActions(message);
            }

            @Override
            public void onOutsideClick(float[] position) {
                // A tap on the chat area that hits no message goes on to the video grid at the
                // same screen position.
                mVideoGridContainer.clickThroughChat(position);
            }
        });
        // Replace takes out the chat that a recreated activity restores.
        getSupportFragmentManager().beginTransaction().replace(R.id.live_chat_container, mChatFragment).commit();

        // Moderation is offered only to test-mode members.
        mBanBtn.setVisibility(isTest ? View.VISIBLE : View.GONE);
        // Watchers get no camera or microphone buttons, because they never publish.
        int publisherVisibility = isPublisher ? View.VISIBLE : View.GONE;
        mSwitchCameraBtn.setVisibility(publisherVisibility);
        mMuteAudioBtn.setVisibility(publisherVisibility);
        mVisibleVideo.setVisibility(publisherVisibility);

        mBanBtn.setOnClickListener(v -> showBanList());
        mSwitchCameraBtn.setOnClickListener(v -> rtcEngine().switchCamera());
        mMuteAudioBtn.setOnClickListener(v -> {
            // The flag and the engine are kept in step; a dimmed button at 0.4 alpha means muted.
            isAudioMuted = !isAudioMuted;
            rtcEngine().muteLocalAudioStream(isAudioMuted);
            mMuteAudioBtn.setAlpha(isAudioMuted ? 0.4f : 1f);
        });
        mVisibleVideo.setOnClickListener(v -> setLocalVideoHidden(!isVideoHidden));
        mSwitchMessageBtn.setOnClickListener(v -> {
            // Opposite of the current state: a hidden chat is shown, and a shown chat is hidden.
            boolean show = mChatFragment.isHidden();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (show) transaction.show(mChatFragment);
            else transaction.hide(mChatFragment);
            transaction.commit();
            mSwitchMessageBtn.setAlpha(show ? 1f : 0.4f);
        });
        imageHide.setOnClickListener(v -> {
            // Toggles the whole control bar; the hide button itself stays visible so the bar can
            // be brought back.
            boolean show = mControls.getVisibility() != View.VISIBLE;
            mControls.setVisibility(show ? View.VISIBLE : View.GONE);
            imageHide.setAlpha(show ? 1f : 0.4f);
        });
        txtStat.setOnClickListener(v -> {
            // The text switches between the live figures and the hint; updateStats does the
            // drawing.
            isStatsShown = !isStatsShown;
            updateStats();
        });
    }

    private void initSocket() {
        SharedPreferenceUtil preference = SharedPreferenceUtil.getInstance(this);
        // Joins the member's own channel and the lesson channel with the access token; destroyed
        // in onDestroy.
        mSocketUtil = new SocketUtil(preference.getPersonalChannel(), mChannel, mEvent, mJoinEvent, preference.getAccessToken());
        mSocketUtil.setCallback(new SocketUtil.Callback() {
            @Override
            public void onLeaveCourse() {
                runOnUi(() -> {
                    // RESULT_OK tells the opening list that the lesson ended rather than that the
                    // member left.
                    setResult(RESULT_OK);
                    finish();
                });
            }

            @Override
            public void onReceive(Message message) {
                runOnUi(() -> {
                    // A message that arrives while the chat has no view is dropped, not queued.
                    if (mChatFragment.getView() != null) mChatFragment.updateMessage(message);
                });
            }

            @Override
            public void onLogout() {
                runOnUi(() -> logout());
            }

            // For example, with 12 members present and a show_num of 30, the count shows 42.
            @Override
            public void onUpdateViewer(int amount) {
                // show_num is the number the server adds to the members present.
                runOnUi(() -> txtViewerCount.setText(getString(R.string.live_viewer_count_format, amount + mShowNum)));
            }

            @Override
            public void onUserJoin(ChatRoomUser user) {
                // The new user's mapping goes in first, so the label refresh already includes
                // them.
                runOnUi(() -> {
                    addChatRoomUser(user);
                    mVideoGridContainer.updateVideoUserInfo();
                });
            }
        });
    }

    /**
     * Socket and RTC callbacks come on other threads; this runs them on the UI thread while the
     * screen still lives.
     */
    private void runOnUi(Runnable runnable) {
        runOnUiThread(() -> {
            // Posted work can arrive after onDestroy; skipping it keeps callbacks from touching
            // views that are gone.
            if (!isDestroyed()) runnable.run();
        });
    }

    /**
     * Entered before its start, the lesson tells when it starts, counted on the server's clock.
     */
    private void showStartHint() {
        // Without both times there is nothing to compare, so no hint is shown.
        if (TextUtils.isEmpty(mLiveStart) || TextUtils.isEmpty(mLiveNow)) return;
        try {
            // Both times are parsed the same way, so the device time zone cancels out and only the
            // server's clock counts.
            Date start = Constants.SERVER_SDF.parse(mLiveStart);
            Date now = Constants.SERVER_SDF.parse(mLiveNow);
            // Rounds up to whole minutes. For example, a start at 19:30:00 and now at 19:28:30
            // give (90000 + 59999) / 60000 = 2, and a lesson 1 ms away still shows 1 minute.
            long minutes = (start.getTime() - now.getTime() + 59999) / 60000;
            // A start now or in the past gives 0 or less, so no hint is shown.
            if (minutes <= 0) return;
            // The start time is written in the member's chosen language, in the form Constants
            // gives.
            String time = Constants.getSimpleDateFormat(Utils.getLocale(SharedPreferenceUtil.getInstance(this).getLanguage())).format(start);
            showAlert(getString(R.string.live_not_started_format, time, (int) minutes));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void addChatRoomUser(ChatRoomUser user) {
        mVideoGridContainer.addChatRoomUserMapping(user);
        // This member's own entry also names the local tile, which is kept under uid 0.
        if (user.getUid() == mLocalUid) {
            // Copying through a Gson tree leaves the original user with its real uid, while the
            // copy takes uid 0.
            JsonObject json = mGson.toJsonTree(user).getAsJsonObject();
            json.addProperty("uid", LOCAL_UID);
            mVideoGridContainer.addChatRoomUserMapping(mGson.fromJson(json, ChatRoomUser.class));
        }
    }

    private void showLocalVideo() {
        // The true flag marks the local camera, kept under uid 0 instead of the engine's uid.
        SurfaceView surface = prepareRtcVideo(LOCAL_UID, true);
        mVideoGridContainer.addUserVideoSurface(LOCAL_UID, surface, true);
        onGridChanged();
    }

    private void setLocalVideoHidden(boolean hidden) {
        isVideoHidden = hidden;
        // Stops sending video and also takes the tile out, so the member sees the same thing the
        // others see.
        rtcEngine().muteLocalVideoStream(hidden);
        mVisibleVideo.setAlpha(hidden ? 0.4f : 1f);
        if (hidden) {
            removeRtcVideo(LOCAL_UID, true);
            mVideoGridContainer.removeUserVideo(LOCAL_UID, true);
            onGridChanged();
        } else {
            showLocalVideo();
        }
    }

    /**
     * Every grid change lays the tiles out again with their buttons, which a recording hides.
     */
    private void onGridChanged() {
        // Record mode is applied again after every add or remove, because a change lays the tiles
        // out afresh.
        if (isTest) mVideoGridContainer.onRecordMode();
    }

    private void updateStats() {
        // The shared StatsManager builds the text; this screen only chooses between it and the
        // hint.
        txtStat.setText(isStatsShown ? statsManager().getStatsText() : getString(R.string.live_stat_hint));
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        runOnUi(() -> {
            // Stored before the chat room users arrive, so addChatRoomUser can also name the local
            // tile.
            mLocalUid = uid;
            doApiLessonJoin(uid);
            if (isPublisher) {
                // A camera hidden before the join stays hidden.
                if (!isVideoHidden) showLocalVideo();
            } else {
                // Watchers mute both streams, so they send nothing into the lesson.
                rtcEngine().muteLocalAudioStream(true);
                rtcEngine().muteLocalVideoStream(true);
            }
            // Only a test-mode member starts the recording, using its own uid and the channel
            // token.
            if (isTest) doApiStartRecord(uid);
        });
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        // The new member's name comes with the chat room list once it has told the server.
        runOnUi(() -> doApiGetChatRoomUsers());
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        // Each remote tile appears once its first frame has been decoded, not when the user joins.
        runOnUi(() -> {
            SurfaceView surface = prepareRtcVideo(uid, false);
            mVideoGridContainer.addUserVideoSurface(uid, surface, false);
            onGridChanged();
        });
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        runOnUi(() -> {
            // The application has already dropped this user's stats before this handler is called.
            removeRtcVideo(uid, false);
            mVideoGridContainer.removeUserVideo(uid, false);
            onGridChanged();
        });
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        // Every stats event redraws the text, whether it is shown or not; the five overrides below
        // work alike.
        runOnUi(this::updateStats);
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        runOnUi(this::updateStats);
    }

    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
        runOnUi(this::updateStats);
    }

    @Override
    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
        runOnUi(this::updateStats);
    }

    @Override
    public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
        runOnUi(this::updateStats);
    }

    /**
     * A teacher who leaves ends the lesson time for everyone, after confirming.
     */
    @Override
    public void onBackPressed() {
        if (!isTeacher) {
            // Other members just leave; the lesson goes on without them.
            super.onBackPressed();
            return;
        }
        // Cancelling keeps the teacher in the lesson, and the screen finishes only when the server
        // accepts the leave.
        new MaterialDialog.Builder(this)
                .content(R.string.live_teacher_leave_content)
                .positiveText(R.string.live_leave_text)
                .negativeText(R.string.cancel_text)
                .onPositive((dialog, which) -> doApiTeacherLeave())
                .show();
    }

    /**
     * Test mode: delete the message, or ban its sender when that is another student.
     */
    private void showMessageActions(final Message message) {
        // Delete is always item 0; ban, when it is added, is item 1.
        ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.live_action_delete_message));
        // Neither a teacher's message nor the member's own message can get a ban option.
        if (!"teacher".equals(message.getSenderType())
                && message.getSenderId() != SharedPreferenceUtil.getInstance(this).getStudent().getId()) {
            items.add(getString(R.string.live_action_ban_format, message.getSenderName()));
        }
        new MaterialDialog.Builder(this)
                .title(message.getSenderName())
                .content(message.getMessage())
                .items(items)
                .itemsCallback((dialog, itemView, position, text) -> {
                    // Any position other than 0 can only be the ban item.
                    if (position == 0) doApiDeleteMessage(message);
                    else doApiBanMember(message);
                })
                .negativeText(R.string.cancel_text)
                .show();
    }

    /**
     * Test mode: the banned students of this lesson time, paged as the list scrolls; a tap unbans.
     */
    private void showBanList() {
        // Each opening builds a new list starting from page 1, so closing and reopening reloads
        // it.
        final BanInfoAdapter adapter = new BanInfoAdapter();
        final DetectScrollRecyclerview recyclerView = new DetectScrollRecyclerview(this);
        // A one-element array lets the scroll callback raise the page number that it captured.
        final int[] page = {1};
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setBottomCallback(() -> {
            page[0]++;
            doApiGetBans(adapter, recyclerView, page[0]);
        });
        adapter.setCallback(new BaseAdapter.Callback<BanListResponse.BanInfo>() {
            @Override
            public void onClick(BanListResponse.BanInfo item) {
                doApiDeleteBan(adapter, item);
            }
        });
        // False keeps the dialog from wrapping the list in a second scroll view.
        new MaterialDialog.Builder(this)
                .title(R.string.live_ban_list_title)
                .customView(recyclerView, false)
                .positiveText(R.string.ok_text)
                .show();
        // The first page is requested after the dialog shows; later pages come from the scroll
        // callback.
        doApiGetBans(adapter, recyclerView, page[0]);
    }

    private void doApiLessonJoin(int uid) {
        IApi api = ApiService.getInstance().getApi();
        LessonJoinRequest request = new LessonJoinRequest(uid);
        // Test-mode members report through the test endpoint; both send the engine-chosen uid.
        mDisposables.add((isTest ? api.testLessonJoin(mCourseId, request) : api.lessonJoin(mCourseId, request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    if (!handleApiSuccess(response, throwable)) return;
                    // The user list is fetched only once the server knows this uid, so the list
                    // includes this member.
                    doApiGetChatRoomUsers();
                }));
    }

    private void doApiGetChatRoomUsers() {
        mDisposables.add(ApiService.getInstance().getApi().getChatRoomUserList(mCourseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    if (!handleApiSuccess(response, throwable)) return;
                    for (ChatRoomUser user : response.body().getData()) {
                        // Adds every user and then refreshes the labels once, instead of once per
                        // user.
                        addChatRoomUser(user);
                    }
                    mVideoGridContainer.updateVideoUserInfo();
                }));
    }

    private void doApiStartRecord(int uid) {
        // The token is the one this screen joined the channel with, read again from the extras.
        mDisposables.add(ApiService.getInstance().getApi().startRecord(mCourseId, mTimeId, new StartRecordRequest(uid, getToken()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> handleApiSuccess(response, throwable)));
    }

    private void doApiTeacherLeave() {
        showProgress(true);
        mDisposables.add(ApiService.getInstance().getApi().teacherLeave(mCourseId, mTimeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    showProgress(false);
                    if (!handleApiSuccess(response, throwable)) return;
                    setResult(RESULT_OK);
                    finish();
                }));
    }

    private void doApiDeleteMessage(Message message) {
        mDisposables.add(ApiService.getInstance().getApi().deleteMessage(message.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    if (!handleApiSuccess(response, throwable)) return;
                    // The message is removed from the chat only after the server confirms the
                    // delete.
                    mChatFragment.deleteMessage(message);
                }));
    }

    private void doApiBanMember(Message message) {
        mDisposables.add(ApiService.getInstance().getApi().banMember(mCourseId, mTimeId, message.getSenderId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    if (!handleApiSuccess(response, throwable)) return;
                    Toast.makeText(this, getString(R.string.live_ban_done_format, message.getSenderName()), Toast.LENGTH_SHORT).show();
                }));
    }

    private void doApiGetBans(BanInfoAdapter adapter, DetectScrollRecyclerview recyclerView, int page) {
        // Paging stays stopped while a page loads, and after the last one.
        recyclerView.setStopNotify(true);
        mDisposables.add(ApiService.getInstance().getApi().getTestBans(mCourseId, mTimeId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    if (!handleApiSuccess(response, throwable)) return;
                    BaseResponse.Meta meta = response.body().getMeta();
                    // The recycler gets the server's page size, so it can judge when a page was
                    // full.
                    recyclerView.setDefaultPageLimit(meta.getPerPage());
                    adapter.addItems(response.body().getData());
                    // For example, on page 2 of 2 paging stays stopped; on page 1 of 3 it resumes.
                    recyclerView.setStopNotify(meta.getCurrentPage() == meta.getLastPage());
                }));
    }

    private void doApiDeleteBan(BanInfoAdapter adapter, BanListResponse.BanInfo item) {
        // A ban is lifted by the student's id, not by the ban entry.
        mDisposables.add(ApiService.getInstance().getApi().deleteBan(mCourseId, mTimeId, item.getStudent().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    if (!handleApiSuccess(response, throwable)) return;
                    // Removed from the open list only after the server accepts it.
                    adapter.removeItem(item);
                    Toast.makeText(this, getString(R.string.live_unban_done_format, item.getStudent().getName()), Toast.LENGTH_SHORT).show();
                }));
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate stopped before initSocket. The socket is closed before the base
        // teardown.
        if (mSocketUtil != null) mSocketUtil.destroy();
        super.onDestroy();
    }
}
