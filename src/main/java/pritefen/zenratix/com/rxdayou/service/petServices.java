/*
 * Runs a floating pet as a background service. On creation it reads the sex preference, builds an
 * overlay window from a layout, adds it to the window manager, restores the last saved position
 * and leaves only the pet image visible. Dragging moves the window and records which half of the
 * screen it is on. Each release saves the position, asks the presenter for city data when no
 * message is showing, and rotates the pet picture. Messages put in the shared queue are shown one
 * by one in a widened window, while EventBus events hide or show the pet, switch its picture set
 * and toggle the weather flag.
 */
package pritefen.zenratix.com.rxdayou.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.assistEvent.AssistShowPet;
import pritefen.zenratix.com.rxdayou.entity.assistEvent.ChangeAisistSettings;
import pritefen.zenratix.com.rxdayou.entity.assistEvent.ChangeAssistVisiablity;
import pritefen.zenratix.com.rxdayou.entity.assistEvent.PetServicesDestory;
import pritefen.zenratix.com.rxdayou.entity.event.AppBackgroundState;
import pritefen.zenratix.com.rxdayou.presenter.PetServicesPresenter;
import pritefen.zenratix.com.rxdayou.widget.MLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifImageView;

/**
 * 桌宠，并不绑定Activity使用，而是后台服务
 */
public class petServices extends KeepLiveService {

    /**
     * Raw screen coordinates of the finger at ACTION_DOWN; each move is measured against these.
     */
    private int lastX, lastY;
    /**
     * Window offsets at ACTION_DOWN, so a drag adds its delta to where the window started and not
     * to the previous move.
     */
    private int paramX, paramY;
    private int screenWidth;
    private int windowWidth;
    private int petWidth;
    private long time;
    private TextView tvLeft, tvRight;
    private LinearLayout toucherLayout;
    private WindowManager.LayoutParams params;
    /**
     * 悬浮窗的显示管理
     */
    private WindowManager windowManager;
    /**
     * 悬浮窗上的 桌宠图标
     */
    private GifImageView imageView;

    private final int POSITION_LEFT = 0, POSITION_RIGHT = 1;

    private final int SEX_GIRL = 0 , SEX_BOY = 1;
    /**
     * 是否有消息展示
     */
    public boolean isMessageShown = false;
    private PetServicesPresenter PetPresenter;
    /**
     * 是否允许秘书在后台运行
     */
    private boolean keyBackground;
    private boolean keyMishu;
    private boolean keyWeather;
    private boolean keySex;
    public boolean isWeatherOpen = true;
    private int statusBarHeight = -1;
    /**
     * 0 为左，1为右
     */
    private int position = -1;
    private int[] picList;


    private long uptime = 0;
    /**
     * 用于显示的消息
     */
    private String message;
    /**
     * sex  0 为女生，1 为男生
     */
    private int sex = 0;
    private int[] manPicList = new int[]{R.mipmap.pic_man_heart, R.mipmap.pic_man_wave_hand, R.mipmap.pic_man_umbra, R.mipmap.pic_man_fish, R.mipmap.pic_man_ball};
    private int[] girlPicList = new int[]{R.mipmap.pic_girl_heart, R.mipmap.pic_girl_wave_hand, R.mipmap.pic_girl_umbra, R.mipmap.pic_girl_fish, R.mipmap.pic_girl_jump};

    /**
     * Running counter for changeBackground; only its value modulo the picture count is used.
     */
    private int num;

    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;

    /**
     * Shared between addMessage, addMessageList and the display timers, which read it by index
     * while it may be replaced.
     */
    private ArrayList<String> messageQueue = new ArrayList<>();

    private Disposable messageDisposable;

    public petServices() {

    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Settings load before the window is built because initView calls changeBackground, which
     * picks the picture set from sex.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        PetPresenter = new PetServicesPresenter(this);
        EventBus.getDefault().register(this);
        initSettings();
        createToucher();
    }

    private void addMessage() {
    }

    /**
     * Replaces the queue with this one message. If a display is already running, it is not
     * restarted, so its timer keeps counting and reads the new queue contents at its current
     * index.
     */
    public void addMessage(String s) {
        messageQueue.clear();
        messageQueue.add(s);
        Log.i("test","isMessageShown"+isMessageShown);
        if (!isMessageShown) {
            showMessageQueue();
        }

    }

    public boolean getisMessageShown(){
        return isMessageShown;
    }

    public void addMessageList(List<String> strs) {
        messageQueue.clear();
        messageQueue.addAll(strs);
        if (!isMessageShown) {
            showMessageQueue();
        }
    }

    /**
     * 创建悬浮小球
     */
    private void createToucher() {
        // Must run first: it creates params, windowManager and the views that the rest of this
        // method uses.
        initView();
        try {
            MLog.d("test", "try");
            params.type = 2002;
            windowManager.addView(toucherLayout, params);
        } catch (Exception e1) {
            MLog.d("test", "e1" + e1);
            // When the first window type fails, any partly added view is removed before the second
            // type is tried. The error from that removal is only logged.
            try {
                windowManager.removeView(toucherLayout);
            } catch (Exception e2) {
                Log.i("test", "e2" + e2);
            }
            params.type = 2038;
            windowManager.addView(toucherLayout, params);
        }
        setOntouch();
        movePet2LastPosition();
        hideDialog();
    }

    /**
     * 轮换桌宠背景
     */
    private void changeBackground() {
        // The array is picked on every call, so a sex change made between calls takes effect on
        // the next one.
        int size;
        if (sex == SEX_GIRL) {
            picList = girlPicList;
            size = girlPicList.length;
        } else {
            size = manPicList.length;
            picList = manPicList;
        }
        // The counter is incremented before indexing, so the first call shows index 1. With 5
        // pictures, calls 1 to 5 show indices 1, 2, 3, 4, 0.
        num = num + 1;
        imageView.setImageResource(picList[num % size]);
    }

    /**
     * 初始化设置
     */
    private void initSettings() {
        //key_sex
        if (SharedPreferencesUtil.getBooleanConfig(getApplicationContext(), "key_sex")) {
            sex = 1;
        } else {
            sex = 0;
        }

    }

    private void initView() {
        params = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        toucherLayout = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.toucherlayout, null);
        // Fills petWidth, so it must come before the width and height are set below.
        getStateBarHeight();
        imageView = (GifImageView) toucherLayout.findViewById(R.id.imageButton1);
        tvLeft = (TextView) toucherLayout.findViewById(R.id.tv_left);
        tvRight = (TextView) toucherLayout.findViewById(R.id.tv_right);
        //桌宠图标长宽
        params.width = petWidth;
        params.height = petWidth;

        changeBackground();

    }


    private void setOntouch() {
        // Gravity is RIGHT|BOTTOM, so params.x and params.y are offsets from the right and bottom
        // edges. That is why the finger delta is subtracted: moving the finger 100 px right from
        // x=300 gives x=200.
        toucherLayout.setOnTouchListener((v, event) -> {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    paramX = params.x;
                    paramY = params.y;
                    time = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    params.x = paramX - dx;
                    params.y = paramY - dy;
                    windowManager.updateViewLayout(toucherLayout, params);
                    // The rule compares the right-edge offset with half the screen. With a width
                    // of 1080, x=300 gives POSITION_LEFT and x=700 gives POSITION_RIGHT.
                    if (params.x <= screenWidth / 2) {
                        position = POSITION_LEFT;
                    } else {
                        position = POSITION_RIGHT;
                    }
                    break;
                // Every release, including the end of a drag, saves the position and counts as a
                // click.
                case MotionEvent.ACTION_UP:
                    savePetPosition();
                    onPetClicked();
                    break;
            }
            return true;
        });

    }


    private void onPetClicked() {
        // The presenter call is skipped while a message is showing. The picture still rotates
        // either way.
        if (!isMessageShown) {
            MLog.i("test","onPetClicked initCity");
            PetPresenter.initCity();

        }
        changeBackground();
    }

    private void onPetLongClicked() {
    }

    private void movePet2LastPosition() {
        String x = SharedPreferencesUtil.pop(getApplication(), "paramsX");
        String y = SharedPreferencesUtil.pop(getApplication(), "paramsY");
        // If either coordinate was never saved, the default position and the picture from initView
        // stay in place.
        if (x == null || y == null) return;
        else {
            // A stored value that is not an integer makes parseInt throw here.
            params.x = Integer.parseInt(x);
            params.y = Integer.parseInt(y);
        }
        refreshPet();
    }

    private void savePetPosition() {
        SharedPreferencesUtil.push(getApplication(), "paramsX", "" + params.x);
        SharedPreferencesUtil.push(getApplication(), "paramsY", "" + params.y);
    }

    /**
     * Measures the layout, reads the system status bar height if that resource exists (otherwise
     * it stays -1) and sizes everything from the screen width. A width of 1080 gives a pet of 270
     * and a message window of 540.
     */
    private void getStateBarHeight() {
        toucherLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        DisplayMetrics dm2 = getResources().getDisplayMetrics();
        screenWidth = dm2.widthPixels;
        windowWidth = screenWidth / 2;
        petWidth = screenWidth / 4;
    }

    /**
     * Shrinks the window back to pet width and removes both text views. The pet image is hidden
     * during the layout update and shown again afterwards.
     */
    private void hideDialog() {
        imageView.setVisibility(View.GONE);
        params.width = petWidth;
        windowManager.updateViewLayout(toucherLayout, params);
        tvRight.setVisibility(View.GONE);
        tvLeft.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Widens the window to half the screen and shows the text view for the recorded side. While
     * position is still -1 (no drag yet), neither case matches and both text views keep their
     * current visibility.
     */
    private void showDialog() {
        params.width = windowWidth;

        switch (position) {
            case POSITION_LEFT:
                tvRight.setVisibility(View.GONE);
                tvLeft.setVisibility(View.VISIBLE);
                break;
            case POSITION_RIGHT:
                tvRight.setVisibility(View.VISIBLE);
                tvLeft.setVisibility(View.GONE);
                break;
        }
        windowManager.updateViewLayout(toucherLayout, params);
    }

    /**
     * 设置消息队列
     */
    private void setMessageQueue(ArrayList list) {
        messageQueue = list;
    }

    /**
     * 后来先显示
     */
    private void showMessageStack() {
        // On each one-second tick it shows the newest entry and removes it. On an empty queue, the
        // get in map throws, and the error handler hides the dialog.
        showDialog();
        Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(item -> messageQueue.get(messageQueue.size() - 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    int size = messageQueue.size();
                    if (size > 0) {
                        String elem = messageQueue.get(size - 1);
                        isMessageShown = true;
                        tvLeft.setText(elem);
                        tvRight.setText(elem);
                        //去掉列表中最后一个元素
                        messageQueue.remove(size - 1);
                    }
                }, throwable -> {
                    hideDialog();
                    isMessageShown = false;
                }, () -> {
                    hideDialog();
                    isMessageShown = false;
                });
    }


    /**
     * 采用一次次自动弹出模拟手机中系统消息
     */
    private void showMessageQueue() {

        // The flag is set before the first tick so that callers arriving in the meantime do not
        // start a second display.
        showDialog();
        isMessageShown = true;

        // Tick n shows messageQueue.get(n) on both sides, starting at once. With three messages
        // they appear at 0, 3 and 6 s. At 9 s get(3) throws, so the error handler closes the
        // window, resets the flag and clears the queue, which ends the display. An empty queue
        // ends it at the first tick.
        messageDisposable = Observable
                .interval(0, 3, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    toucherLayout.setEnabled(true);
                })
                .subscribe(item -> {
                    int id = item.intValue();
                    String str = messageQueue.get(id);
                    isMessageShown = true;
                    tvLeft.setText(str.toString());
                    tvRight.setText(str.toString());
                }, throwable -> {
                    hideDialog();
                    isMessageShown = false;
                    toucherLayout.setEnabled(true);
                    messageQueue.clear();
                }, () -> {
                    hideDialog();
                    isMessageShown = false;
                    toucherLayout.setEnabled(true);
                    messageQueue.clear();
                });
    }

    /**
     * Shrinks the window to 1 by 0 rather than removing it, so showPet can restore it with a
     * layout update.
     */
    private void hidePet() {
        params.width = 1;
        params.height = 0;
        refreshPet();
    }

    private void showPet() {
        params.width = petWidth;
        params.height = petWidth;
        refreshPet();
    }

    /**
     * Every refresh also advances the pet picture.
     */
    private void refreshPet() {
        changeBackground();
        windowManager.updateViewLayout(toucherLayout, params);
    }

    /**
     * 判断是否展示图标
     */
    private boolean isPetShown() {
        return params.width != 0;
    }

    @Subscribe
    public void onBackgroungChanged(AppBackgroundState appBackgroundState) {
        // The preference is read again on each event, so a change applies from the next foreground
        // or background switch.
        keyBackground = SharedPreferencesUtil.getBooleanConfig(this, getString(R.string.key_background));
        if (appBackgroundState.isBackground()) {
            //app 进入后台
            if (keyBackground) {
                //允许后台运行秘书
                MLog.d("test", "允许后台运行秘书");
            } else {
                //移除秘书
                MLog.d("test", "hidePet");
                hidePet();
            }

        } else {
            //这里写 回到前台后处理的状况
            MLog.d("test", "app进入前台");
            if (isWeatherOpen) {
                MLog.d("test", "tianqi");
            }
            // This uses the value read during this event. When background running is allowed, the
            // pet is neither hidden nor shown here.
            if (!keyBackground) {
                //展示秘书
                MLog.d("test", "不允许后台运行秘书");
                showPet();
            }


        }
    }


    /**
     * 秘书可见性改变时隐藏桌宠
     */
    @Subscribe
    public void onAssistVisiableChanged(ChangeAssistVisiablity changeAssistVisiablity) {
        if (!changeAssistVisiablity.isVisable()) {
            //转变Visiable但并不停止服务
            hidePet();
        }
    }

    @Subscribe
    public void onAssistShowPet(AssistShowPet assistShowPet) {
        MLog.d("pet", "SHOW pet");
        showPet();
    }

    @Subscribe
    public void onAssistSettingsChanged(ChangeAisistSettings changeAisistSettings) {
        MLog.d("test", changeAisistSettings.getKeyName() + changeAisistSettings.getKey());
        // Only key_sex and key_weather are handled. Other key names are ignored.
        if (changeAisistSettings.getKeyName().equals("key_sex")) {
            if (changeAisistSettings.getKey()) {
                sex = 1;
                // Switches the picture set and shows a new picture at once, without waiting for
                // the next click.
                changeBackground();
            } else {
                sex = 0;
                changeBackground();
            }
        } else if (changeAisistSettings.getKeyName().equals("key_weather")) {
            if (changeAisistSettings.getKey()) {
                isWeatherOpen = true;
            } else {
                isWeatherOpen = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.e("test", "petservice 被系统回收");

        // The event is posted before unregistering, and unregistering comes before the view is
        // removed, so no later event handler runs hidePet against a removed view. The timer is
        // disposed for the same reason.
        EventBus.getDefault().post(new PetServicesDestory());
        EventBus.getDefault().unregister(this);
        hidePet();
        if (messageDisposable != null) {
            messageDisposable.dispose();
        }
        windowManager.removeView(toucherLayout);
        PetPresenter.destory();
        super.onDestroy();
    }
}
