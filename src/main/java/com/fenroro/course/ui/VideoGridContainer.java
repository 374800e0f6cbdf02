/*
 * Lays out up to four live video surfaces as a grid that fills this layout, and parks extra users
 * as small tiles in an inflated side panel. Callers register user info and add or remove surfaces
 * by uid. Each change edits two ordered uid lists, one for the grid and one for the shrink panel,
 * plus a uid-to-VideoSource map, and requestGridLayout then rebuilds every child view from them.
 * Each tile carries zoom and close buttons and a name label, and their listeners move uids between
 * the two lists before laying out again. Cell sizes come from the current orientation and the
 * measured size of this view.
 */
package com.fenroro.course.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenroro.course.R;
import com.fenroro.course.network.data.ChatRoomUser;
import com.fenroro.course.utils.LogUtil;
import com.fenroro.course.utils.SharedPreferenceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoGridContainer extends RelativeLayout{
    /**
     * Grid capacity: the local user can still join a full grid by evicting the first tile, while a
     * remote user is turned away.
     */
    private static final int MAX_USER = 4;//最大同時顯示人數

    /**
     * Filled only by addChatRoomUserMapping and read by updateVideoUserInfo to label tiles;
     * clearAllVideo leaves it intact.
     */
    private HashMap<Integer, ChatRoomUser> userMapping = new HashMap<>();//儲存Uid 與User資訊的對應

    /**
     * Holds the VideoSource of each uid listed in mUidList or mShrinkUidList; the layout and label
     * loops look entries up with no null check, so a listed uid must have one.
     */
    private SparseArray<VideoSource> mUserViewList = new SparseArray<>(MAX_USER);// 使用者id與sufaceview對應表
    /**
     * A uid's index in this list is its cell index in the layout params, so slot 0 gets the
     * full-size or top-left cell.
     */
    private List<Integer> mUidList = new ArrayList<>(MAX_USER);//顯示在Grid中的id與順序列表
    /**
     * Uids parked in the shrink panel, in the order they are stacked there.
     */
    private List<Integer> mShrinkUidList = new ArrayList<>(MAX_USER); //縮小顯示的id與順序列表

    /**
     * Key of the local user's tile; removals for the local user go by this value rather than by
     * the uid passed in.
     */
    private int LOCAL_UID = 0; //自己 從0開始

    private int mDefaultMargin;
    private int mDefaultPadding;
    private int mStatusHeight; //狀態欄高度
    private int mShrinkWidth;
    private int mShrinkHeight;
    private int mButtonSize;//縮小與放大按鈕大小
    LinearLayout llShrinkContainer;
    RelativeLayout rlShrinkArrow;
    LinearLayout llShrinkContent;

    public VideoGridContainer(Context context) {
        super(context);
        init();
    }

    public VideoGridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoGridContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Pixel sizes are read once here and reused by every later layout pass.
     */
    private void init() {
        setBackgroundResource(R.drawable.live_room_bg);
        mDefaultMargin = getResources().getDimensionPixelSize(R.dimen.default_margin);
        mButtonSize = getResources().getDimensionPixelSize(R.dimen.default_button);
        mShrinkWidth = getResources().getDimensionPixelSize(R.dimen.shrink_width);
        mShrinkHeight = getResources().getDimensionPixelSize(R.dimen.shrink_height);
        mDefaultPadding = getResources().getDimensionPixelSize(R.dimen.default_padding);

        mStatusHeight = getStatusBarHeight();
    }

    protected int getStatusBarHeight() {
        // getIdentifier returns 0 when the platform has no such dimen, which leaves the height 0
        // so the orientation swap adds nothing.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void addChatRoomUserMapping(ChatRoomUser user){
        userMapping.put(user.getUid(), user);
    }

    /**
     * Re-adding a uid already in the grid or the shrink panel replaces its tile in the grid. A null
     * surface is ignored.
     */
    public void addUserVideoSurface(int uid, SurfaceView surface, boolean local) {
        if (surface == null) {
            return;
        }

        //是否加入
        int id = -1;
        if (local) {
            //是否包含自己
            if(mUidList.contains(LOCAL_UID) || mShrinkUidList.contains(LOCAL_UID)){
                // The Integer cast selects List.remove(Object); a bare int would remove by index
                // instead.
                mUidList.remove((Integer)LOCAL_UID);
                mShrinkUidList.remove((Integer)LOCAL_UID);
                mUserViewList.remove(LOCAL_UID);
            }

            //比滿四人
            if(mUidList.size() == MAX_USER){
                // remove(0) here works by index: it drops the first grid uid and returns it, and
                // that uid keys the SparseArray removal. Example: a full grid [3,5,7,9] loses 3,
                // and the local tile then lands at the head.
                mUserViewList.remove(mUidList.remove(0)); //移除列表中的第一個
            }

            id = LOCAL_UID;
        } else {
            //是否包含該uid
            if (mUidList.contains(uid)) {
                // Dropping the existing tile first frees its slot, so a re-added uid is not
                // counted twice toward the cap.
                mUidList.remove((Integer)uid);
                mUserViewList.remove(uid);
            }

            //比滿四人
            if(mUidList.size() == MAX_USER){
                return; //滿四人不加入
            }

            if(mUidList.size() < MAX_USER){
                // A shrunk uid comes back to the grid with the new surface.
                mShrinkUidList.remove((Integer)uid);
                id = uid;
            }
        }

        //是否為自己uid
        if(id == LOCAL_UID){
            // The local tile goes to the head so it gets the first cell; remote tiles are appended
            // in arrival order.
            mUidList.add(0, uid); //移到第一個
        }else{
            mUidList.add(uid); //加在最後一個
        }

        if (id != -1) {
            // A new tile is built on every add and replaces any old mapping for the uid, because
            // SparseArray.append falls back to a normal put when the key is not above the last
            // one.
            VideoSource svs = createVideoView(uid, surface);
            mUserViewList.append(uid, svs);
            requestGridLayout();
        }
    }

    /**
     * Wraps the surface in a tile that holds a hidden name label plus zoom and close buttons, all
     * tagged with the new VideoSource so the shared listeners can find it from the touched view.
     */
    private VideoSource createVideoView(int uid, SurfaceView surface) {
        VideoSource svs = new VideoSource();
        svs.uid = uid;
        svs.setSurfaceView(surface);

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        // The tile id is the surface's hash code, and the grid layout uses it as the anchor for
        // BELOW, RIGHT_OF and ALIGN rules.
        relativeLayout.setId(surface.hashCode());
        LayoutParams surfaceParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        relativeLayout.addView(surface, surfaceParams);

        //設置tag 與點擊後事件
        relativeLayout.setTag(svs);
        relativeLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only a tile whose isExpand is false, which means it sits in the shrink panel,
                // reacts; a grid tile returns false so the touch passes on.
                VideoSource svs = VideoSource.class.cast(view.getTag());
                if (svs.isExpand) return false; //放大的就不處理

                switch (motionEvent.getAction()) {
                    // Claiming ACTION_DOWN is needed to receive the matching ACTION_UP, which
                    // brings the tile back to the grid.
                    case MotionEvent.ACTION_DOWN:
                        return true;
                    case MotionEvent.ACTION_UP:
                        clickSmallView(svs); //最小化才觸發
                        return true;
                    default:
                        return false;
                }
            }
        });

        //add 文字方塊顯示方塊
        TextView txtInfo = new TextView(getContext());
        // Semi-transparent white behind black text keeps the name readable over the video.
        txtInfo.setBackgroundColor(Color.parseColor("#80ffffff"));
        txtInfo.setPadding(8,8,8,8);
        txtInfo.setTextSize(16);
        txtInfo.setTextColor(Color.parseColor("#000000"));
        LayoutParams txtInfoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Stays hidden until updateVideoUserInfo finds a user for this uid.
        txtInfo.setVisibility(GONE);
        txtInfoParams.leftMargin = txtInfoParams.rightMargin = txtInfoParams.topMargin = mDefaultMargin;
        relativeLayout.addView(txtInfo, txtInfoParams);

        //add mEnlargeButton
        Button btnEnlarge = new Button(getContext());
        btnEnlarge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoSource svs = VideoSource.class.cast(view.getTag());
                clickExpand(svs);
            }
        });

        btnEnlarge.setTag(svs);
        btnEnlarge.setBackgroundResource(R.mipmap.btn_zoom_b);
        // Button ids come from the tile's hash code, with the close button one higher, so the
        // close button can be placed BELOW the zoom button.
        btnEnlarge.setId(relativeLayout.hashCode());
        LayoutParams btnEnlargeParams = new LayoutParams(mButtonSize, mButtonSize);
        btnEnlargeParams.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        btnEnlargeParams.rightMargin = btnEnlargeParams.topMargin = mDefaultMargin;
        relativeLayout.addView(btnEnlarge, btnEnlargeParams);

        //add mShrinkButton
        Button btnShrink = new Button(getContext());
        btnShrink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoSource svs = VideoSource.class.cast(view.getTag());
                clickShrink(svs);
            }
        });

        btnShrink.setTag(svs);
        btnShrink.setBackgroundResource(R.mipmap.btn_close_b);
        btnShrink.setId(relativeLayout.hashCode() + 1);
        LayoutParams btnShrinkParams = new LayoutParams(mButtonSize, mButtonSize);
        //放在放大按鈕下方
        btnShrinkParams.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        btnShrinkParams.addRule(BELOW, btnEnlarge.getId());
        btnShrinkParams.rightMargin = mDefaultMargin;
        btnShrinkParams.topMargin = mDefaultPadding;
        relativeLayout.addView(btnShrink, btnShrinkParams);

        svs.setTxtInfo(txtInfo);
        svs.setRelativeLayout(relativeLayout);
        svs.setBtnShrink(btnShrink);
        svs.setBtnExpand(btnEnlarge);
        return svs;
    }



    /**
     * Must run after at least one requestGridLayout, which creates llShrinkContainer. The next
     * requestGridLayout makes the buttons, the panel and its videos visible again.
     */
    public void onRecordMode(){
        // Grid tiles keep their video and label; only their buttons are hidden.
        for(int i = 0; i < mUidList.size(); i++){
            VideoSource svs = mUserViewList.get(mUidList.get(i));
            svs.getBtnExpand().setVisibility(GONE);
            svs.getBtnShrink().setVisibility(GONE);
        }

        for(int i = 0; i < mShrinkUidList.size(); i++){
            VideoSource svs = mUserViewList.get(mShrinkUidList.get(i));

            // Shrunk tiles hide every child, including the surface and the label.
            for(int j = 0; j < svs.getRelativeLayout().getChildCount(); j++){
                svs.getRelativeLayout().getChildAt(j).setVisibility(GONE);
            }
        }

        llShrinkContainer.setVisibility(GONE);
    }

    /**
     * Forwards a tap taken by another view, given as raw coordinates, to the zoom or close button
     * of a grid tile. Each tile is tested for close before zoom, and the first hit performs the
     * click and ends the search; a tap that hits no button does nothing.
     */
    public void clickThroughChat(float []rawXandY){
        LogUtil.i("點擊： x: "+ rawXandY[0] + ", y: " + rawXandY[1]);
        for(int i = 0; i < mUidList.size(); i++){
            VideoSource svs = mUserViewList.get(mUidList.get(i));

            //點擊 縮小 按鈕
            Rect rectBtnShrink = new Rect();
            svs.getBtnShrink().getGlobalVisibleRect(rectBtnShrink);
            int touchX = (int)rawXandY[0];
            int touchY = (int)rawXandY[1];
            if(rectBtnShrink.contains(touchX, touchY)){
                svs.getBtnShrink().performClick();
                break;
            }

            //點擊 放大 按鈕
            Rect rectBtnExpand = new Rect();
            svs.getBtnExpand().getGlobalVisibleRect(rectBtnExpand);
            if(rectBtnExpand.contains(touchX, touchY)){
                svs.getBtnExpand().performClick();
                break;
            }
        }
    }

    /**
     * When local is true but no local tile exists, the uid branch still runs. Either way the view
     * is laid out again, even if nothing was removed.
     */
    public void removeUserVideo(int uid, boolean local) {
        if (local && (mUidList.contains(LOCAL_UID) || mShrinkUidList.contains(LOCAL_UID))) {
            mUidList.remove((Integer)LOCAL_UID);
            mShrinkUidList.remove((Integer)LOCAL_UID);
            mUserViewList.remove(LOCAL_UID);
        } else if (mUidList.contains(uid) || mShrinkUidList.contains(uid)) {
            mUidList.remove((Integer)uid);
            mShrinkUidList.remove((Integer)uid);
            mUserViewList.remove(uid);
        }

        requestGridLayout();
    }
    /**
     * Rebuilds all children from mUidList and mShrinkUidList: grid tiles get cells from getParams,
     * shrunk tiles are resized and stacked in the panel, and the panel is added last so it draws
     * above the grid.
     */
    public void requestGridLayout(){
        // The shrink panel is inflated once and reused, and later calls only empty its content.
        if(llShrinkContent != null){
            llShrinkContent.removeAllViews();
        }else{
            llShrinkContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_shrink_controll, null);
            llShrinkContent = llShrinkContainer.findViewById(R.id.ll_content);
            rlShrinkArrow = llShrinkContainer.findViewById(R.id.rl_shrink);
            rlShrinkArrow.setOnClickListener(getOnShrinkClickListener());
        }

        if(mShrinkUidList.size() == 0){
            llShrinkContainer.setVisibility(GONE); //當沒有縮小時，不顯示 縮小用的介面
        }else{
            llShrinkContainer.setVisibility(VISIBLE);
        }

        // Detaches every tile and the panel, so each tile can be re-added with fresh params
        // without still having a parent.
        removeAllViews();
        LayoutParams[] params = getParams(mUidList.size());
        for (int i = 0; i < mUidList.size(); ++i) {
            VideoSource svs = mUserViewList.get(mUidList.get(i));

            addView(mUserViewList.get(mUidList.get(i)).getRelativeLayout(), params[i]);
            //每顯示在布局上時設置是否顯示關閉與放大按鈕
            if(mUidList.size() == 1){ //唯一一個
                svs.getBtnShrink().setVisibility(GONE);
                svs.getBtnExpand().setVisibility(GONE);
            }else{
                svs.getBtnShrink().setVisibility(VISIBLE);
                svs.getBtnExpand().setVisibility(VISIBLE);
            }
        }

        //縮小顯示
        for (int i = 0; i < mShrinkUidList.size(); ++i) {
            VideoSource svs = mUserViewList.get(mShrinkUidList.get(i));
            svs.getBtnShrink().setVisibility(GONE);
            svs.getBtnExpand().setVisibility(GONE);
            // Shown or hidden with the panel content, as the arrow does.
            svs.getSurfaceView().setVisibility(llShrinkContent.getVisibility());
            // The tile keeps the layout params from its last grid placement, and only the width
            // and height are overwritten with the small size.
            svs.getRelativeLayout().getLayoutParams().width = mShrinkWidth;
            svs.getRelativeLayout().getLayoutParams().height = mShrinkHeight;

            llShrinkContent.addView(svs.getRelativeLayout());
            svs.getSurfaceView().invalidate(); //强制重繪

            // The check passes after every add, so each shrunk tile is followed by a spacer
            // mDefaultPadding tall.
            if(llShrinkContent.getChildCount() > 0){
                //添加分隔符
                View view = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mDefaultPadding);
                llShrinkContent.addView(view, lp);
            }
        }

        addView(llShrinkContainer);

        //更新用戶信息
        updateVideoUserInfo();
    }

    /**
     * Folds and unfolds the panel content and swaps the arrow icon. The shrunk surfaces follow the
     * content's visibility, the same value requestGridLayout copies onto them, so the two stay in
     * step.
     */
    private OnClickListener getOnShrinkClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(llShrinkContent.getVisibility() == VISIBLE){
                    llShrinkContent.setVisibility(GONE);
                    view.findViewById(R.id.view_arrow).setBackgroundResource(R.mipmap.icon_arrow_video);

                    //隱藏縮小的視訊畫面
                    for(int i = 0; i < mShrinkUidList.size(); i++){
                        VideoSource svs = mUserViewList.get(mShrinkUidList.get(i));
                        svs.getSurfaceView().setVisibility(GONE);
                    }

                }else{
                    llShrinkContent.setVisibility(VISIBLE);
                    view.findViewById(R.id.view_arrow).setBackgroundResource(R.mipmap.icon_arrow_back_video);

                    //顯示縮小的視訊畫面
                    for(int i = 0; i < mShrinkUidList.size(); i++){
                        VideoSource svs = mUserViewList.get(mShrinkUidList.get(i));
                        svs.getSurfaceView().setVisibility(VISIBLE);
                    }
                }
            }
        };
    }

    /**
     * Orientation comes from the resource configuration, not from the measured size.
     */
    private LayoutParams[] getParams(int usersCount) {
        //判斷是否為直向
        boolean isPortrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if(isPortrait){
            return getPortaritParams(usersCount);
        }else{
            return getLandScapeParams(usersCount);
        }
    }
    private LayoutParams[] getPortaritParams(int usersCount){
        //判斷是否為直向
        boolean isPortrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        //直向但量到橫向尺寸時，交換寬高
        if(isPortrait && width > height){
            int tempT = width;
            width = height + mStatusHeight;
            height = tempT;
        }

        // Cells build up as i grows, and later steps rewrite earlier cells. Portrait: 1 tile fills
        // everything; 2 stack as full-width halves; 3 put slot 0 across the top half with slots 1
        // and 2 side by side below; 4 form a 2x2 grid. Example 1080x1920 with 3 users: slot 0 is
        // full width by 960, and slots 1 and 2 are 540 by 960.
        LayoutParams[] params = new LayoutParams[usersCount];
        for (int i = 0; i < usersCount; i++) {
            if (i == 0) {
                //第一個 佔滿
                params[0] = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params[0].addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params[0].addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            } else if (i == 1) {
                //第二個 接在第一個下方
                params[1] = new LayoutParams(LayoutParams.MATCH_PARENT, height / 2);
                params[0].height = params[1].height; //與第二一樣
                params[1].addRule(RelativeLayout.BELOW, mUserViewList.get(mUidList.get(0)).getRelativeLayout().getId());
                params[1].addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            } else if (i == 2) {
                //第三個 接在第二個右方
                params[2] = new LayoutParams(width / 2, height / 2);
                params[1].width = params[2].width; //與第三一樣
                params[2].addRule(RelativeLayout.RIGHT_OF, mUserViewList.get(mUidList.get(i-1)).getRelativeLayout().getId());
                params[2].addRule(RelativeLayout.ALIGN_TOP, mUserViewList.get(mUidList.get(i-1)).getRelativeLayout().getId());
            } else if (i == 3) {
                //第四個 四格排列
                params[3] = new LayoutParams(width / 2, height / 2);
                params[0].width = params[3].width;
                //第二個 改為右上
                params[1].addRule(RelativeLayout.BELOW, 0);
                params[1].addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                params[1].addRule(RelativeLayout.RIGHT_OF, mUserViewList.get(mUidList.get(0)).getRelativeLayout().getId());
                params[1].addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                //第三個 改為左下
                params[2].addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params[2].addRule(RelativeLayout.RIGHT_OF, 0);
                params[2].addRule(RelativeLayout.ALIGN_TOP, 0);
                params[2].addRule(RelativeLayout.BELOW, mUserViewList.get(mUidList.get(0)).getRelativeLayout().getId());
                //第四個 右下
                params[3].addRule(RelativeLayout.BELOW, mUserViewList.get(mUidList.get(1)).getRelativeLayout().getId());
                params[3].addRule(RelativeLayout.RIGHT_OF, mUserViewList.get(mUidList.get(2)).getRelativeLayout().getId());
            }
        }

        return params;
    }

    private LayoutParams[] getLandScapeParams(int usersCount){
        //判斷是否為直向
        boolean isPortrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Same swap as in portrait, for a landscape configuration measured taller than wide.
        if(!isPortrait && width < height){
            //轉成橫的
            int tempT = width;
            width = height + mStatusHeight;
            height = tempT;
        }

        // Landscape: 1 tile fills everything; 2 sit side by side as half-width columns; 3 keep
        // slot 0 as the full-height left column with slots 1 and 2 stacked on the right; 4 form a
        // 2x2 grid. Example 1920x1080 with 3 users: slot 0 is 960 by full height, and slots 1 and
        // 2 are 960 by 540.
        LayoutParams[] params = new LayoutParams[usersCount];
        for (int i = 0; i < usersCount; i++) {
            if (i == 0) {
                //第一個 佔滿
                params[0] = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params[0].addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params[0].addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            } else if (i == 1) {
                //第二個 接在第一個右方
                params[1] = new LayoutParams(width/2, height);
                params[0].width = params[1].width; //與第二一樣
                params[1].addRule(RelativeLayout.RIGHT_OF, mUserViewList.get(mUidList.get(0)).getRelativeLayout().getId());
                params[1].addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            } else if (i == 2) {
                //第三個 接在第二個下方
                params[2] = new LayoutParams(width/2, height/2);
                params[1].height = params[2].height; //與第三一樣
                params[2].addRule(RelativeLayout.BELOW, mUserViewList.get(mUidList.get(1)).getRelativeLayout().getId());
                params[2].addRule(RelativeLayout.ALIGN_RIGHT, mUserViewList.get(mUidList.get(1)).getRelativeLayout().getId());
            } else if (i == 3) {
                //第四個 四格排列
                params[3] = new LayoutParams(width/2, height/2);
                params[0].height = params[3].height;
                //第三個 改為左下
                params[2].addRule(RelativeLayout.BELOW, mUserViewList.get(mUidList.get(0)).getRelativeLayout().getId());
                // Clearing ALIGN_RIGHT and pinning to the parent's left moves slot 2 under slot 0.
                params[2].addRule(RelativeLayout.ALIGN_RIGHT, 0);
                params[2].addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                //第四個 右下
                params[3].addRule(RelativeLayout.BELOW, mUserViewList.get(mUidList.get(1)).getRelativeLayout().getId());
                params[3].addRule(RelativeLayout.RIGHT_OF, mUserViewList.get(mUidList.get(2)).getRelativeLayout().getId());
            }
        }

        return params;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops all tiles and uids when the view leaves the window.
        clearAllVideo();
    }

    /**
     * 清空所有操作
     */
    private void clearAllVideo(){
        removeAllViews();
        mUserViewList.clear();
        mUidList.clear();
        mShrinkUidList.clear();
    }

    /**
     * 點擊放大
     */
    private void clickExpand(VideoSource svs){
        //本身沒有加入過 不進行作裡
        if(!mUidList.contains(svs.uid)){
            return;
        }

        //其他的移到縮小list中
        for(int i = 0; i < mUidList.size(); i++){
            int uid = mUidList.get(i);
            if(svs.uid != uid){
                mShrinkUidList.add(mUidList.get(i));
            }
        }

        //清空所有 自己放入
        mUidList.clear();
        mUidList.add(svs.uid);

        //小的狀態也需要更新
        for(int i = 0; i < mShrinkUidList.size(); i++){
            int uid = mShrinkUidList.get(i);
            mUserViewList.get(uid).isExpand = false;
        }

        requestGridLayout();
    }

    private void clickShrink(VideoSource svs){
        //本身有被加入 進行縮小動作
        if(mUidList.contains(svs.uid) && svs.isExpand){
            svs.isExpand = false;
            //清除原本的
            mUidList.remove((Integer)svs.uid);
            //放到縮小list中
            mShrinkUidList.add(svs.uid);
            requestGridLayout();
        }
    }

    private void clickSmallView(VideoSource svs){
        //本身在縮小list中 進行放大動作
        if(mShrinkUidList.contains(svs.uid) && !svs.isExpand){
            svs.isExpand = true;
            //放回顯示list中
            mUidList.add(svs.uid);
            //從縮小list中清除
            mShrinkUidList.remove((Integer)svs.uid);
            requestGridLayout();
        }
    }

    public void updateVideoUserInfo() {
        // Each tile's label shows the name of the user mapped to its uid, in the chosen language;
        // a tile whose user is not known yet keeps its label hidden.
        String language = SharedPreferenceUtil.getInstance(getContext()).getLanguage();
        List<Integer> uids = new ArrayList<>(mUidList);
        uids.addAll(mShrinkUidList);
        for (int uid : uids) {
            VideoSource svs = mUserViewList.get(uid);
            ChatRoomUser user = userMapping.get(svs.uid);
            if (user == null) {
                svs.getTxtInfo().setVisibility(GONE);
                continue;
            }
            // Language "en" picks the English name and "zh-rTW" the Hant one; any other setting,
            // or an empty localized name, falls back to getName.
            String name = "en".equals(language) ? user.getNameEn() : "zh-rTW".equals(language) ? user.getNameHant() : null;
            svs.getTxtInfo().setText(TextUtils.isEmpty(name) ? user.getName() : name);
            svs.getTxtInfo().setVisibility(VISIBLE);
        }
    }

    /**
     * Per-uid record that ties a tile's views together. isExpand starts true, stays true while the
     * tile sits in the grid and turns false once the tile moves to the shrink panel; only tiles
     * with false answer taps on their body.
     */
    class VideoSource {
        private int uid;
        private boolean isExpand = true;//是否是放大的
        /**
         * Views are held weakly, so each getter returns null once its view has been collected, and
         * the record itself keeps none of them alive.
         */
        private WeakReference<RelativeLayout> refRelativeLayout; //包含txt 與 button
        private WeakReference<Button> refBtnExpand; //放大按鈕
        private WeakReference<Button> refBtnShrink; //縮小按鈕
        private WeakReference<TextView> refTxtInfo; //顯示個人訊息的文字方塊
        private WeakReference<SurfaceView> refSurfaceView; //surfaceview 串流內容

        public Button getBtnExpand() {
            return refBtnExpand.get();
        }

        public void setBtnExpand(Button btnExpand) {
            this.refBtnExpand = new WeakReference<Button>(btnExpand);
        }

        public Button getBtnShrink() {
            return refBtnShrink.get();
        }

        public void setBtnShrink(Button btnShrink) {
            this.refBtnShrink = new WeakReference<Button>(btnShrink);
        }

        public RelativeLayout getRelativeLayout() {
            return refRelativeLayout.get();
        }

        public void setRelativeLayout(RelativeLayout relativeLayout) {
            this.refRelativeLayout = new WeakReference<RelativeLayout>(relativeLayout);
        }

        public SurfaceView getSurfaceView() {
            return refSurfaceView.get();
        }

        public void setSurfaceView(SurfaceView surfaceView) {
            this.refSurfaceView = new WeakReference<SurfaceView>(surfaceView);
        }

        public TextView getTxtInfo() {
            return refTxtInfo.get();
        }

        public void setTxtInfo(TextView txtInfo) {
            this.refTxtInfo = new WeakReference<TextView>(txtInfo);
        }
    }
}
