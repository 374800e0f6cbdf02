/*
 * Shows the chat for one course time and lets the user send messages to it. A page of history is
 * fetched when the view is created, and a further page each time the list reports reaching its
 * end. Sends go to the test or the regular endpoint, depending on the stored test flag. Messages
 * from send replies and from updateMessage both go into one adapter, and sendedIds keeps each id
 * from being added twice. Users who get a wait from getWaitSeconds cannot send again until a
 * one-second countdown runs out, and taps on the list are passed to the host through Callback.
 */
package com.fenroro.course.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenroro.course.R;
import com.fenroro.course.adapter.MessageAdapter;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.data.Message;
import com.fenroro.course.network.data.Student;
import com.fenroro.course.network.data.Teacher;
import com.fenroro.course.network.request.MessageRequest;
import com.fenroro.course.network.response.BaseResponse;
import com.fenroro.course.ui.DetectScrollRecyclerview;
import com.fenroro.course.utils.RecyclerTouchEvent;
import com.fenroro.course.utils.SharedPreferenceUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ChatFragment extends BaseFragment {


    /**
     * Seconds a restricted user must wait between sends; VIP_WAIT_SECOND replaces the default when
     * the student has a VIP value.
     */
    final int DEFAULT_WAIT_SECONDS=60;
    final int VIP_WAIT_SECOND = 30;
    /**
     * Argument keys written by getInstance and read back in initData.
     */
    static final String COURSE_ID = "COURSE_ID";
    static final String TIME_ID = "TIME_ID";


    @BindView(R.id.txt_countdown)
    TextView txtCountdown;
    @BindView(R.id.recycler_view)
    DetectScrollRecyclerview recyclerView;

    private MessageAdapter mMessageAdapter;

    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.edit_message)
    EditText editMessage;

    int mCourseId;
    int mTimeId;

    /**
     * Seconds left in the current send wait; startMessageTimer sets it from getWaitSeconds and
     * counts it down to 0.
     */
    int messageSeconds;
    private Disposable messageDisposable;
    boolean isTest = false;
    boolean isTeacher = false;
    /**
     * True while a send wait runs; onClickSend ignores taps until the timer sets it back to false.
     */
    private boolean disableSend=false;
    private Teacher mTeacher;
    private Student mStudent;
    /**
     * Last page requested from the server; it grows by one each time the list reports reaching its
     * end.
     */
    private int page=1;

    private ChatFragment.Callback mCallback;

    private String mLanguage;

    /**
     * Ids of the messages added from a send reply or a push. Our own message comes both ways, and
     * whichever copy arrives second is not added again.
     */
    private ArrayList<Integer> sendedIds=new ArrayList<>();


    /**
     * Sends the typed text unless a wait is running or the text is empty. The wait starts before
     * the request goes out and does not depend on its result; for a non-test student with no VIP
     * value this blocks sending for 60 seconds.
     */
    @OnClick(R.id.btn_send)
    void onClickSend() {
        if (disableSend) return;

        String message = editMessage.getText().toString();
        if (TextUtils.isEmpty(message)) return;
        if(getWaitSeconds()>0){
            disableSend = true;
            startMessageTimer();
        }

        doApiSendMessage(message);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments and stored settings are read first because initUI passes mLanguage to the
        // adapter and the page load needs the course and time ids.
        initData();
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.bind(this, view);

        initUI();
        // A new view's empty list starts again from the newest page.
        page = 1;
        doApiGetMessages(page);

        return view;
    }

    /**
     * Loads the course and time ids from the arguments, and the language, test flag, teacher,
     * student and teacher flag from shared preferences; the arguments must be set, as getInstance
     * does.
     */
    private void initData() {
        mCourseId = getArguments().getInt(COURSE_ID);
        mTimeId = getArguments().getInt(TIME_ID);
        mLanguage = SharedPreferenceUtil.getInstance(getContext()).getLanguage();

        isTest = SharedPreferenceUtil.getInstance(getContext()).getIsTest();
        mTeacher = SharedPreferenceUtil.getInstance(getContext()).getTeacher();
        mStudent = SharedPreferenceUtil.getInstance(getContext()).getStudent();
        isTeacher = SharedPreferenceUtil.getInstance(getContext()).getIsTeacher();
    }

    /**
     * Puts both ids in the fragment's arguments, which the framework keeps across recreation and
     * onCreateView reads back.
     */
    public static ChatFragment getInstance(int courseId, int timeId){
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(COURSE_ID, courseId);
        bundle.putInt(TIME_ID, timeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     *
     * @return 0=>無等待, >0 等待時間
     */
    private int getWaitSeconds(){
        // A wait applies only to a user who is not a teacher, has no stored teacher or one with id
        // 0, and is not in test mode; everyone else gets 0. Example: a non-test student whose
        // getVip() is non-null gets 30.
        if(!isTeacher && ( (mTeacher ==null || mTeacher.getId()==0) && !isTest)){
            if(mStudent.getVip()!=null) return VIP_WAIT_SECOND;
            return DEFAULT_WAIT_SECONDS;
        }

        return 0;
    }

    @Override
    public void initUI() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Reverse layout draws position 0 at the bottom, which is why new messages are followed by
        // scrollToPosition(0).
        layoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(layoutManager);

        mMessageAdapter = new MessageAdapter();
        mMessageAdapter.setLanguage(mLanguage);
        recyclerView.setAdapter(mMessageAdapter);
        recyclerView.setReverse();
        // Each end-of-list report asks for the next page; the field is advanced before the call,
        // so the first report after creation loads page 2.
        recyclerView.setBottomCallback(new DetectScrollRecyclerview.Callback(){

            @Override
            public void onBottom() {
                page+=1;
                doApiGetMessages(page);
            }
        });

        // Passes taps to the host callback and does nothing when none is set. In test mode, a tap
        // on a row sends that row's Message tag. In other modes, and for taps outside any row, the
        // tap point is sent instead.
        recyclerView.addOnItemTouchListener(new RecyclerTouchEvent(getContext(), recyclerView, new RecyclerTouchEvent.ClickListener() {
            @Override
            public void onClick(MotionEvent event, View view) {
                if(mCallback==null)return;

                if(isTest){
                    final Message message = Message.class.cast(view.getTag());
                    mCallback.onMessageClick(message);
                }
                else{
                    final Rect gvr = new Rect();
                    recyclerView.getGlobalVisibleRect(gvr);
                    // Touch coordinates are relative to the list, so the list's global origin is
                    // added: a visible rect starting at (0, 200) and a tap at (40, 50) give (40,
                    // 250).
                    float[] position = {gvr.left+event.getX(), gvr.top+event.getY()};
                    mCallback.onOutsideClick(position);
                }
            }

            @Override
            public void onOutsideClick(MotionEvent event) {
                if(mCallback==null)return;

                final Rect gvr = new Rect();
                recyclerView.getGlobalVisibleRect(gvr);
                float[] position = {gvr.left+event.getX(), gvr.top+event.getY()};

                mCallback.onOutsideClick( position );
            }
        }));

        // Shows the send button only while the text contains a non-blank character, so whitespace
        // alone cannot be sent by tapping.
        editMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(editMessage.getText().toString().trim().length()>0){
                    btnSend.setVisibility(View.VISIBLE);
                }
                else{
                    btnSend.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public void updateMessage(Message message){
        // Messages already added, from a send response or an earlier push, are skipped.
        if(sendedIds.contains(message.getId())) return;
        sendedIds.add(message.getId());
        mMessageAdapter.addSocketItem(message);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Removes the given message from the list; how it is matched is up to the adapter.
     */
    public void deleteMessage(Message message){
        mMessageAdapter.removeItem( message );
    }

    /**
     * Loads one page of messages from the test or the regular endpoint and appends them to the
     * adapter. Both branches handle the reply the same way: the page size from the meta is passed
     * to the list, and further page requests stay stopped once the current page equals the last
     * page.
     */
    private void doApiGetMessages(int page) {
        // Page requests are stopped while this one is in flight. Only a successful reply with more
        // pages left turns them back on, so a failed request leaves them stopped.
        recyclerView.setStopNotify(true);

        if(isTest) {
            getDisposable().add(ApiService.getInstance().getApi().getTestMessages(mCourseId, mTimeId, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((response, throwable) -> {
                        if (!handleApiSuccess(response, throwable)) return;
                        final BaseResponse.Meta meta = response.body().getMeta();
                        recyclerView.setDefaultPageLimit(meta.getPerPage());
                        mMessageAdapter.addItems(response.body().getData());
                        // Example: page 3 of a last page of 3 keeps requests stopped, while page 2
                        // of 3 turns them back on.
                        if (meta.getCurrentPage() == meta.getLastPage()) {
                            recyclerView.setStopNotify(true);
                        } else {
                            recyclerView.setStopNotify(false);
                        }
                    }));
        }
        else {
            getDisposable().add(ApiService.getInstance().getApi().getMessages(mCourseId, mTimeId, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((response, throwable) -> {
                        if (!handleApiSuccess(response, throwable)) return;
                        final BaseResponse.Meta meta = response.body().getMeta();
                        recyclerView.setDefaultPageLimit(meta.getPerPage());
                        mMessageAdapter.addItems(response.body().getData());
                        if (meta.getCurrentPage() == meta.getLastPage()) {
                            recyclerView.setStopNotify(true);
                        } else {
                            recyclerView.setStopNotify(false);
                        }
                    }));
        }

    }

    /**
     * Posts the text to the test or the regular endpoint. On success the box is cleared and the
     * returned message is shown, unless its id was already added by a push.
     */
    private void doApiSendMessage(String message) {

        if(isTest) {
            getDisposable().add(ApiService.getInstance().getApi().sendTestMessages(mCourseId, mTimeId, new MessageRequest(message))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((response, throwable) -> {
                        if (!handleApiSuccess(response, throwable)) return;
                        // The box is cleared only after a successful reply, so the text stays in
                        // place when the request fails.
                        editMessage.setText("");
                        // The id is recorded before the item is added, so a later pushed copy is
                        // ignored by updateMessage. A copy pushed before this reply is already shown.
                        if (sendedIds.contains(response.body().getData().getId())) return;
                        sendedIds.add(response.body().getData().getId());
                        mMessageAdapter.addItem(response.body().getData());
                        recyclerView.scrollToPosition(0);
                    }));
        }
        else{
            getDisposable().add(ApiService.getInstance().getApi().sendMessages(mCourseId, mTimeId, new MessageRequest(message))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((response, throwable) -> {
                        if (!handleApiSuccess(response, throwable)) return;
                        editMessage.setText("");
                        if (sendedIds.contains(response.body().getData().getId())) return;
                        sendedIds.add(response.body().getData().getId());
                        mMessageAdapter.addItem(response.body().getData());
                        recyclerView.scrollToPosition(0);
                    }));
        }

    }

    /**
     * Disposes the countdown if one is running; the null and disposed checks let onDestroy and the
     * tick handler call it whether or not a timer exists.
     */
    private void clearMessageTimer(){
        if(messageDisposable ==null || messageDisposable.isDisposed()) return;
        messageDisposable.dispose();
    }

    /**
     * Starts a countdown from getWaitSeconds and updates txtCountdown each second until it reaches
     * 0.
     */
    private void startMessageTimer() {
        disableSend = true;
        messageSeconds=getWaitSeconds();

        // timer emits once after one second and completes, and repeat subscribes again, giving one
        // tick per second until disposed; ticks are handled on the main thread because they touch
        // views.
        messageDisposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .repeat()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        messageSeconds--;
                        txtCountdown.setText(messageSeconds+"");

                        // At 0 the label is blanked, the timer disposed and sending enabled again.
                        // Example: a 30-second wait shows 29 on the first tick and ends on the
                        // thirtieth.
                        if(messageSeconds <=0){
                            txtCountdown.setText("");
                            clearMessageTimer();
                            disableSend = false;
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so no tick runs after the fragment is destroyed.
        clearMessageTimer();
        super.onDestroy();
    }

    public void setCallback(ChatFragment.Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Host hooks: onMessageClick receives the tapped message in test mode, and onOutsideClick
     * receives the tap point in all other cases.
     */
    public interface Callback {
        void onMessageClick(Message message);
        void onOutsideClick(float[] position);
    }
}
