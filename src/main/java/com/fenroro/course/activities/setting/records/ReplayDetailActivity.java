/*
 * Plays one course review video from the URL in the launching extras and stops it when a countdown
 * of seconds, also from the extras, runs out. onCreate starts a one-second repeating timer on the
 * main thread, wires the fullscreen toggle and hides the previous/next controls. The player itself
 * is built in onStart or onResume and released in onPause or onStop, depending on the SDK level,
 * and it keeps its position so a rebuilt player can seek back. When the countdown reaches zero,
 * playback stops and an undismissable alert finishes the activity, returning the item id with
 * RESULT_OK.
 */
package com.fenroro.course.activities.setting.records;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.fenroro.course.R;
import com.fenroro.course.activities.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 课程回顾 - 视频播放
 */
public class ReplayDetailActivity extends BaseActivity {
    @BindView(R.id.progress_video)
    ProgressBar progressVideo;
    @BindView(R.id.exoplayer)
    PlayerView exoplayer;

    /**
     * Video address from the "BUNDLE_DATA" extra, parsed into a Uri each time a player is built.
     */
    private String url = "";
    private SimpleExoPlayer player;
    /**
     * Window index and position in milliseconds saved by releasePlayer and restored by seekTo in
     * initializePlayer. Both start at zero, so the first player begins at the start.
     */
    private int currentWindow = 0;
    private long playbackPosition = 0;

    /**
     * Seconds of viewing left, from the BUNDLE_COUNT_DOWN extra and decremented once per timer
     * tick on the main thread. At or below zero, no new player is built and the end alert is
     * shown. The tick runs whether or not a player exists, so time spent in the background also
     * counts down.
     */
    private int countDownSeconds;

    ImageView mFullScreenIcon;
    Dialog mFullScreenDialog;

    /**
     * True while the PlayerView sits inside mFullScreenDialog; the fullscreen button and the
     * dialog's back handling read it to choose which way to move the view.
     */
    boolean mExoPlayerFullscreen;
    Disposable countdownDisposable;// 倒数计时

    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replay_detail);

        // Without extras there is no URL or countdown, so the activity closes before the timer or
        // any views are set up.
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            finish();
            return;
        }

        countDownSeconds = bundle.getInt(BUNDLE_COUNT_DOWN);
        id = bundle.getInt(BUNDLE_ID);
        url = bundle.getString("BUNDLE_DATA");

        // The timer starts here, before any player exists, so the countdown covers the whole stay
        // on this screen.
        startCountDownTimer();// 开始倒数计时
        initFullscreenDialog();
        initFullscreenButton();
        disablePreNextButton();
    }

    private void initFullscreenDialog() {

        mFullScreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            // Back while fullscreen first moves the PlayerView back into the page layout and
            // dismisses the dialog, then lets the default back handling run.
            public void onBackPressed() {
                if (mExoPlayerFullscreen) closeFullscreenDialog();
                super.onBackPressed();
            }
        };
    }

    /**
     * A view can have only one parent, so the PlayerView is detached from its page container
     * before it is added to the dialog to fill the screen, and the icon switches to the zoom-out
     * image.
     */
    private void openFullscreenDialog() {

        ((ViewGroup) exoplayer.getParent()).removeView(exoplayer);
        mFullScreenDialog.addContentView(exoplayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.btn_zoomout));
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();
    }

    /**
     * Reverses openFullscreenDialog: it detaches the PlayerView from the dialog, puts it back into
     * the fl_exo_continaer FrameLayout, clears the flag and restores the zoom icon.
     */
    private void closeFullscreenDialog() {
        ((ViewGroup) exoplayer.getParent()).removeView(exoplayer);
        ((FrameLayout) findViewById(R.id.fl_exo_continaer)).addView(exoplayer);
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.btn_zoom));
    }

    private void initFullscreenButton() {
        // The fullscreen button and icon live inside the PlayerView's controller view, so they are
        // looked up through it and not through the activity layout.
        ViewGroup controlView = exoplayer.findViewById(R.id.exo_controller);
        mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
        View mFullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mExoPlayerFullscreen)
                    openFullscreenDialog();
                else
                    closeFullscreenDialog();
            }
        });
    }

    private void disablePreNextButton() {
        ViewGroup controlView = exoplayer.findViewById(R.id.exo_controller);
        // Each player is prepared with a single progressive source, so the previous and next
        // controls are removed from the controller.
        controlView.findViewById(R.id.exo_prev).setVisibility(View.GONE);
        controlView.findViewById(R.id.exo_next).setVisibility(View.GONE);
    }

    private MediaSource buildMediaSource(Uri uri) {
        // Progressive source over a default data source whose user agent is built from the app's
        // package name.
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, getApplicationInfo().packageName));
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }

    //创建video player
    private void initializePlayer() {
        // Once the countdown has run out no player is created, so the player field stays null and
        // the lifecycle callbacks and timer callback skip it.
        if(countDownSeconds <= 0){
            return;
        }

        player = new SimpleExoPlayer.Builder(this).build();
        // Playback starts as soon as the source is ready, with no tap on play needed.
        player.setPlayWhenReady(true);
        exoplayer.setPlayer(player);
        player.addListener(new Player.EventListener() {
                               @Override
                               public void onPlayerStateChanged(boolean playWhenReady,
                                                                int playbackState) {
                                   // The spinner shows only while buffering.
                                   if (playbackState == Player.STATE_BUFFERING) {
                                       progressVideo.setVisibility(View.VISIBLE);
                                   } else {
                                       progressVideo.setVisibility(View.GONE);
                                   }
                               }
                           }
        );
        MediaSource mediaSource = buildMediaSource(Uri.parse(url));
        player.prepare(mediaSource);
        // A player rebuilt after onStop goes on from where releasePlayer left off.
        player.seekTo(currentWindow, playbackPosition);
    }

    /**
     * Can be called more than once: a null or already disposed subscription is left alone.
     */
    private void clearCountDownTimer() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    /**
     * 开始倒数计时
     */
    private void startCountDownTimer() {
        // Observable.timer emits once after 1000 ms and repeat resubscribes after each emission,
        // which gives a tick about every second, delivered on the main thread. With
        // countDownSeconds at 3, the third tick brings it to 0; that disposes the timer, shows the
        // end alert and stops playback.
        countdownDisposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .repeat()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        countDownSeconds--;
                        if(countDownSeconds <= 0){
                            clearCountDownTimer();
                            showEndAlert();
                            // 播放器可能已在 onStop 中释放
                            if (player != null) {
                                player.stop();
                            }
                        }
                    }
                });
    }

    /**
     * 观看视频回顾时间结束
     */
    private void showEndAlert() {
        // autoDismiss(false) and cancelable(false) keep the alert on screen until its button is
        // pressed, and pressing it closes the whole activity.
        new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .cancelable(false)
                .content(R.string.video_record_end_hint)
                .negativeText(R.string.ok_text)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (player != null) {
                            player.stop();
                        }

                        // 把id带回去,删除掉list中已经没有回顾的项
                        Intent data = new Intent();
                        // ReplayListActivity reads this id in onActivityResult and removes the
                        // matching list entry.
                        data.putExtra(BUNDLE_ID, id);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // From API 24 on, the player lives between onStart and onStop; on 23 and below it lives
        // between onResume and onPause. On any device only one of these pairs acts.
        if (Util.SDK_INT > 23) {
            initializePlayer();
            if (exoplayer != null) {
                exoplayer.onResume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 23 and below this is the only place a player is built. On newer versions the null
        // check calls initializePlayer again only when onStart left no player.
        if ((Util.SDK_INT <= 23 || player == null)) {
            initializePlayer();
            if (exoplayer != null) {
                exoplayer.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            if (exoplayer != null) {
                exoplayer.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (exoplayer != null) {
                exoplayer.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is not tied to onStop or onPause, so it is disposed here when the activity is
        // destroyed.
        clearCountDownTimer();
    }

    /**
     * Saves where playback got to before releasing, then nulls the field so the lifecycle
     * callbacks and the timer can tell that no player exists.
     */
    private void releasePlayer() {
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            player.release();
            player = null;
        }
    }
}
