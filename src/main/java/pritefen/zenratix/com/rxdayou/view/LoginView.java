/*
 * Drives the login screen: on registration it hides the toolbar and the server choice, styles the
 * agreement text, and turns clicks and username edits into EventBus events. Each event carries
 * this view and the source widget, so a subscriber elsewhere decides what to do. A global-layout
 * stream compares the root view height with the screen height minus the navigation bar, and hides
 * the bottom texts while the keyboard is up. The Rx subscriptions end through the lifecycle
 * provider. The getters, setters and changeStyle let a caller read and fill the form and swap
 * between day and night artwork.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.annotation.IdRes;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jrmf360.tools.utils.ScreenUtil;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import pritefen.zenratix.com.rxdayou.common.DisplayUtil;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.QueryEvent;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;
import pritefen.zenratix.com.rxdayou.widget.spanfix.SpanBuilder;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class LoginView extends MvpView {

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.content_view)
    RelativeLayout contentView;
    @BindView(R.id.et_username)
    AppCompatEditText etUsername;
    @BindView(R.id.content_username)
    LinearLayout contentUsername;
    @BindView(R.id.et_password)
    AppCompatEditText etPassword;
    @BindView(R.id.content_password)
    LinearLayout contentPassword;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.tv_rules)
    TextView tvRules;
    @BindView(R.id.tv_web)
    TextView tvWeb;
    @BindView(R.id.bts_server)
    RadioGroup bt_server;

    /**
     * 控制键盘弹出时底部面板隐藏
     */
    private int screenHeight;//屏幕高度
    private int navigationbarHeight;//虚拟按键高度
    /**
     * Grows to the largest root height the layout listener has seen and never shrinks; it starts
     * at 0.
     */
    private int mRootViewFullHeight;//rootView布局全屏情况下高度
    private int lastRootViewHeight;//上次rootView高度

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        // The base registration runs first; the bound views and the inherited fields such as
        // mRootView, mImmersionBar and mLifecycleProvider are used only after it.
        super.register(inflater, container, lifecycleProvider);
        toolbar.transparent();
        toolbar.setVisibility(View.GONE);

        mImmersionBar.keyboardEnable(true)
                .init();

        screenHeight = ScreenUtil.getScreenHeight(getActivity());//获取屏幕高度
        navigationbarHeight = DisplayUtil.getNavigationBarHeight(getActivity());//获取虚拟按键高度

        // The server radio group is hidden, but its checked-change listener below is still
        // attached.
        bt_server.setVisibility(View.GONE);

        // Only the space and the second agreement string sit between spanStart and spanEnd. Only
        // that part gets the accent colour, and tapping it posts an OnClickEvent for tvRules.
        SpanBuilder.with(tvRules)
                .appendText(R.string.login_represents_the_agreed_user_agreement_part1)
                .spanStart()
                .appendText(" ")
                .appendText(R.string.login_represents_the_agreed_user_agreement_part2)
                .spanEnd()
                .spanColorResource(R.color.colorAccent)
                .spanClick((widget, section) -> {
                    EventBus.getDefault().post(new OnClickEvent(this, tvRules));
                })
                .build();


        // Runs on every global layout pass until the activity's DESTROY event.
        RxView.globalLayouts(mRootView)
                .compose(mLifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(aVoid -> {
                    //判断窗口可见区域大小
                    int rootViewHeight = mRootView.getMeasuredHeight();
                    lastRootViewHeight = rootViewHeight;
                    if (mRootViewFullHeight < rootViewHeight) {
                        mRootViewFullHeight = rootViewHeight;
                    }
                    //可见区域低于屏幕高度减去虚拟按键高度时(键盘弹出)隐藏底部视图
                    if (screenHeight - navigationbarHeight > rootViewHeight) {
                        setBottomViewVisibility(false);
                    } else {
                        setBottomViewVisibility(true);
                    }
                });

        // throttleFirst lets the first tap through and drops further taps for 500 ms, so taps at
        // 0, 200 and 600 ms post two events, at 0 and 600.
        RxView.clicks(btLogin)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(aVoid -> {
                    // The event carries this view and the button, so one subscriber can tell the
                    // three click sources apart.
                    EventBus.getDefault().post(new OnClickEvent(this, btLogin));
                });

        RxView.clicks(tvRegister)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(aVoid -> {
                    EventBus.getDefault().post(new OnClickEvent(this, tvRegister));
                });

        RxView.clicks(tvForgetPassword)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(aVoid -> {
                    EventBus.getDefault().post(new OnClickEvent(this, tvForgetPassword));
                });

        // throttleLast posts at most the latest text in each 200 ms window. Empty text is filtered
        // out, so clearing the field sends no QueryEvent.
        RxTextView.afterTextChangeEvents(etUsername)
                .throttleLast(200, TimeUnit.MILLISECONDS)
                .filter(text -> !TextUtils.isEmpty(text.editable()))
                .map(text -> text.editable().toString())
                .compose(applySchedulersAndLifecycle())
                .subscribe(text -> {
                    EventBus.getDefault().post(new QueryEvent(this, etUsername, text));
                });

         // Each known button id stores a different base address under the "server" preference key;
         // any other id leaves the preference unchanged.
         bt_server.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                 switch (checkedId) {
                     case R.id.bt_100:
                         SharedPreferencesUtil.push(getActivity(),"server","https://api.app.example:443/v100/");
                         break;
                     case R.id.bt_test:
                         SharedPreferencesUtil.push(getActivity(),"server","https://api.app.example:443/test/");
                         break;
                     case R.id.bt_mytest:
                         SharedPreferencesUtil.push(getActivity(),"server","https://api.app.example:443/mytest/");
                         break;
                     default:
                         break;
                 }
             }
         });
    }

    /**
     * Hiding takes effect at once, while showing is scheduled 200 ms later through the base
     * class's IO scheduler and lifecycle transformer.
     */
    private void setBottomViewVisibility(boolean visibility) {
        if (visibility) {
            Observable.just(visibility)
                    .delay(200, TimeUnit.MILLISECONDS)
                    .compose(applyIOSchedulersAndLifecycle())
                    .subscribe(aVoid -> {
                        tvRules.setVisibility(View.VISIBLE);
                        tvWeb.setVisibility(View.VISIBLE);
                    });
        } else {
            tvRules.setVisibility(View.GONE);
            tvWeb.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the background, logo and login button drawables between the night and day sets;
     * nothing else on the screen changes.
     */
    public void changeStyle(boolean isNight) {
        if (isNight) {
            ivBg.setImageResource(R.mipmap.bg_login_night);
            ivLogo.setImageResource(R.mipmap.ic_logo_blue);
            btLogin.setBackgroundResource(R.drawable.bg_round_night);
        } else {
            ivBg.setImageResource(R.mipmap.bg_login_day);
            ivLogo.setImageResource(R.mipmap.ic_logo_red);
            btLogin.setBackgroundResource(R.drawable.bg_round_purple);
        }
    }

    /**
     * Both getters read the live field contents at call time, so they reflect typing as well as
     * earlier calls to setUsernameText or setPasswordText.
     */
    public String getUsernameText() {
        return etUsername.getText().toString();
    }

    public String getPasswordText() {
        return etPassword.getText().toString();
    }

    /**
     * Setting the username also fires the after-text-change stream in register, so a non-empty
     * value leads to a QueryEvent just as typing does.
     */
    public void setUsernameText(String username) {
        etUsername.setText(username);
    }

    public void setPasswordText(String password) {
        etPassword.setText(password);
    }

    @Override
    public void unregister() {
        super.unregister();
    }
}
