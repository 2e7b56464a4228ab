/*
 * Shows a User's profile details and lets each field be edited on another screen. A button click
 * opens EditSingleInfoActivity with a bundle describing one field, and the EditSingleInfoEvent
 * that comes back on the main thread is routed by content type to one update method. Each update
 * method sends the new value through UserService. When the response status code is 1, it writes
 * the value into the shared user field, saves it with UserDao, posts a UserInfoChangeEvent, makes
 * it the application's current user and refreshes mView; any other code shows an error message.
 * The user must arrive in the intent extras or saved state before any click, and
 * onSaveInstanceState carries the edited copy across recreation.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.EditSingleInfoEvent;
import pritefen.zenratix.com.rxdayou.entity.event.UserInfoChangeEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;
import pritefen.zenratix.com.rxdayou.model.network.UserService;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.DetailInfoView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 详细信息的界面
 * @see #userDao 本地化的数据的储存操作
 * @see #userService 网络请求后台，之许需要提交更新，则调用后台
 * <p>
 *     在onClick中整合了所有的点击事件的处理
 *     之后的更新操作则由EventBus分发到这里的onInfoChange事件接收到之后，相应的处理其分支事件判断去更新user本地化和远程化
 *     整织到一起之后，当远程化执行完毕的返回消息中的码是成功的之后，在这里更新user对象，并持久化
 *     然后发布一个UserInfoChangeEvent
 *     最后将这个user对象设置给自己的mView，也就是一个DetailInfoView对象
 *     然后更新一下自己用户信息界面的显示效果
 * </p>
 */
public class DetailInfoActivity extends BasePresenterActivity<DetailInfoView> {



    /**
     * The single User instance every update method changes in place; the same object is saved,
     * posted in events, set as the current user and shown, so all of them see each edit.
     */
    private User user;
    /**
     * Created in onCreate and used only after a successful server response, so the local copy
     * changes only when the server has accepted the value.
     */
    private UserDao userDao;
    private UserService userService;


    /**
     * Reports DetailInfoView as this presenter's view type, which is the type of mView used for
     * display and error messages.
     */
    @Override
    public Class<DetailInfoView> getPresenterClass() {
        return DetailInfoView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers are built after super.onCreate and before any click or event can reach the
        // update methods, which dereference them without null checks.
        userDao = new UserDao(this);
        userService = RetrofitHelper.getInstance()
                .getUserService(this);


        // savedInstanceState takes precedence over intent extras. If both are null, user stays null
        // and mView gets no info, yet onClick reads fields of user, so this screen needs a user
        // passed in.
        Bundle bundle = savedInstanceState;
        if (bundle == null) bundle = getIntent().getExtras();
        if (bundle != null) {
            // Reads the same "user" key that onSaveInstanceState writes, so after recreation the
            // edited user replaces the one first passed in the intent.
            this.user = bundle.getParcelable("user");
            mView.setInfo(user);
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipping a null user leaves the key absent, so onCreate falls back to the intent extras
        // on the next creation.
        if (user != null) {
            outState.putParcelable("user", user);
        }
    }


    @Override
    protected void onClick(View v) {
        // A fresh bundle per click; from_activity is stored before the switch, so every opened
        // edit screen carries it.
        Bundle bundle = new Bundle();

        //将EditSingleInfoActivity的fromActivity设置为这个类
        //为了区分EditSingleInfoActivity的调用地点,发生结果之后，回来也只会回到这个activity上
        bundle.putSerializable("from_activity",getClass());
        switch (v.getId()) {
            case R.id.bt_nickname:
                bundle.putString("title", getString(R.string.edit_nickname));
                // Each editable case fills the same keys: title, limit, content (the current
                // value, which may be null) and content_type; onInfoChange switches on the
                // returned event's content type using the same Constants values.
                bundle.putInt("limit", 30);
                bundle.putString("content", user.getNickname());
                bundle.putInt("content_type", Constants.TYPE_NICKNAME);
                break;
            case R.id.bt_signature:
                bundle.putString("title", getString(R.string.write_your_signature));
                bundle.putString("content", user.getSignature());
                bundle.putInt("limit", 120);
                bundle.putInt("content_type", Constants.TYPE_SIGNATURE);
                break;
            case R.id.bt_job:
                bundle.putString("title", getString(R.string.write_your_job));
                bundle.putString("content", user.getJob());
                bundle.putInt("limit", 20);
                bundle.putInt("content_type", Constants.TYPE_JOB);
                break;
            case R.id.bt_hobby:
                bundle.putString("title", getString(R.string.write_your_hobby));
                bundle.putString("content", user.getHobby());
                bundle.putInt("limit", 20);
                bundle.putInt("content_type", Constants.TYPE_HOBBY);
                break;
            case R.id.bt_company:
                bundle.putString("title", getString(R.string.write_your_job));
                bundle.putString("content", user.getJob());
                bundle.putInt("limit", 50);
                bundle.putInt("content_type", Constants.TYPE_COMPANY);
                break;
            case R.id.bt_school:
                bundle.putString("title", getString(R.string.write_your_school));
                bundle.putString("content", user.getSchool());
                bundle.putInt("limit", 50);
                bundle.putInt("content_type", Constants.TYPE_SCHOOL);
                break;
            case R.id.bt_city:
                bundle.putString("title", getString(R.string.write_your_city));
                bundle.putString("content", user.getAddress());
                bundle.putInt("limit", 20);
                bundle.putInt("content_type", Constants.TYPE_CITY);
                break;
            case R.id.bt_email:
                // Email is not editable, so this case returns before toActivity and no edit screen
                // opens.
                mView.showErrorMsg(getString(R.string.cannot_change_email));
                return;
            // An unmatched id still falls through to toActivity with a bundle holding only
            // from_activity.
            default:
                break;
        }
        toActivity(EditSingleInfoActivity.class, bundle);
    }

    //接收到各种修改信息的事件，作为一个各种修改信息的事件分发点
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoChange(EditSingleInfoEvent event) {
        // Class objects are compared by identity, so events sent for edit screens opened from any
        // other activity are skipped here. Content types with no case below, such as TYPE_COMPANY,
        // are also dropped silently.
        if (event.getFromActivity() == getClass()) {//如果是本地的，才处理这里的接收事件
            switch (event.getContentType()) {
                case Constants.TYPE_BIRTHDAY://生日
                    updateBirthday(event.getContent());
                    break;
                case Constants.TYPE_NICKNAME://昵称
                    updateNickname(event.getContent());
                    break;
                case Constants.TYPE_JOB://职业
                    updateJob(event.getContent());
                    break;
                case Constants.TYPE_SCHOOL://学校
                    updateShool(event.getContent());
                    break;
                case Constants.TYPE_CITY://城市
                    updateCity(event.getContent());
                    break;
                case Constants.TYPE_SEX://性别
                    updateSex(event.getContent());
                    break;
                case Constants.TYPE_SIGNATURE://签名
                    updateSign(event.getContent());
                    break;
                case Constants.TYPE_HOBBY://爱好
                    updateHobby(event.getContent());
                    break;
            }
        }
    }

    /**
     * The pattern shared by every update method: doOnNext sits upstream of the composed schedulers
     * and lifecycle, so saving, posting and setting the current user happen before the
     * subscriber's setInfo call. Both steps test status code 1 separately: on 1 the field is
     * changed and then shown, and on any other code nothing local changes and only the error
     * message appears. Stream errors go to the base class's errorConsumer.
     */
    private void updateHobby(String content) {

        userService.updateHobby(content)
                .doOnNext(model -> {
                    if (model.getStatusCode() == 1) {
                        user.setHobby(content);
                        userDao.smartSave(user);
                        //通知更新显示数据。
                        EventBus.getDefault().post(new UserInfoChangeEvent(user));
                        PritefenApplication.getInstance().setCurrentUser(user);
                    }
                }).compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                            if (model.getStatusCode() == 1) {
                                mView.setInfo(user);
                            } else {
                                // The response's code is turned into a displayable string through
                                // ResourceUtils with the application context, so the message text
                                // comes from resources rather than the server.
                                String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                                mView.showErrorMsg(msg);
                            }

                        },
                        e -> errorConsumer.accept(e));
    }

    /**
     * Same flow as updateHobby, applied to the signature field.
     */
    private void updateSign(String content) {

        userService.updateSignature(content)
                .doOnNext(model -> {
                    if (model.getStatusCode() == 1) {
                        user.setSignature(content);
                        userDao.smartSave(user);
                        //通知更新显示数据。
                        EventBus.getDefault().post(new UserInfoChangeEvent(user));
                        PritefenApplication.getInstance().setCurrentUser(user);
                    }
                }).compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                            if (model.getStatusCode() == 1) {
                                mView.setInfo(user);
                            } else {
                                String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                                mView.showErrorMsg(msg);
                            }

                        },
                        e -> errorConsumer.accept(e));

    }

    /**
     * The city value is stored in the user's address field, which matches the bt_city case reading
     * getAddress.
     */
    private void updateCity(String content) {
        userService.updateCity(content)
                .doOnNext(model -> {
                    if (model.getStatusCode() == 1) {
                        user.setAddress(content);
                        userDao.smartSave(user);
                        //通知更新显示数据。
                        EventBus.getDefault().post(new UserInfoChangeEvent(user));
                        PritefenApplication.getInstance().setCurrentUser(user);
                    }
                }).compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                            if (model.getStatusCode() == 1) {
                                mView.setInfo(user);
                            } else {
                                String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                                mView.showErrorMsg(msg);
                            }

                        },
                        e -> errorConsumer.accept(e));
    }

    /**
     * Same flow as updateHobby, for the school field.
     */
    private void updateShool(String content) {

        userService.updateSchool(content)
                .doOnNext(model -> {
                    if (model.getStatusCode() == 1) {
                        user.setSchool(content);
                        userDao.smartSave(user);
                        //通知更新显示数据。
                        EventBus.getDefault().post(new UserInfoChangeEvent(user));
                        PritefenApplication.getInstance().setCurrentUser(user);
                    }
                }).compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                            if (model.getStatusCode() == 1) {
                                mView.setInfo(user);
                            } else {
                                String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                                mView.showErrorMsg(msg);
                            }

                        },
                        e -> errorConsumer.accept(e));
    }

    /**
     * Same flow as updateHobby, for the job field.
     */
    private void updateJob(String content) {
        userService.updateJob(content)
                .doOnNext(model -> {
                    if (model.getStatusCode() == 1) {
                        user.setJob(content);
                        userDao.smartSave(user);
                        //通知更新显示数据。
                        EventBus.getDefault().post(new UserInfoChangeEvent(user));
                        PritefenApplication.getInstance().setCurrentUser(user);
                    }
                }).compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                            if (model.getStatusCode() == 1) {
                                mView.setInfo(user);
                            } else {
                                String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                                mView.showErrorMsg(msg);
                            }

                        },
                        e -> errorConsumer.accept(e));

    }


    /**
     * The date string is parsed in the device's default time zone, so the value sent is local
     * midnight of that day, expressed in seconds.
     */
    private void updateBirthday(String content) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // If parsing fails, the exception is only printed, and timeMill stays 0. Then 0 is sent to
        // the server, and on success the birthday becomes the epoch start.
        long timeMill = 0;
        Date date;
        try {
            date = dateFormat.parse(content);
            // Milliseconds are cut down to whole seconds for the server. For example, 946771200000
            // ms becomes 946771200.
            timeMill = date.getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Converts the seconds back to milliseconds for the local java.sql.Date. For example,
        // 946771200 becomes 946771200000, so the local and server values describe the same
        // instant.
        final long time = timeMill * 1000;
        userService.updateBirthday(timeMill)
                .doOnNext(model -> {
                    if (model.getStatusCode() == 1) {
                        user.setBirthday(new java.sql.Date(time));
                        userDao.smartSave(user);
                        //通知更新显示数据。
                        EventBus.getDefault().post(new UserInfoChangeEvent(user));
                        PritefenApplication.getInstance().setCurrentUser(user);
                    }
                }).compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                            if (model.getStatusCode() == 1) {
                                mView.setInfo(user);
                            } else {
                                String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                                mView.showErrorMsg(msg);
                            }

                        },
                        e -> errorConsumer.accept(e));

    }

    /**
     * Content that is not exactly the R.string.mail text, including null or any other label, maps
     * to "F". The mapped code, not the display text, is both sent and stored on the user.
     */
    private void updateSex(String content) {
        final String sex;
        //如果是男
        if (getString(R.string.mail).equals(content)) {
            sex = "M";
        } else {
            sex = "F";
        }
        userService.updateSex(sex)
                .doOnNext(model -> {
                    if (model.getStatusCode() == 1) {
                        user.setSex(sex);
                        userDao.smartSave(user);
                        //通知更新显示数据。
                        EventBus.getDefault().post(new UserInfoChangeEvent(user));
                        PritefenApplication.getInstance().setCurrentUser(user);
                    }
                }).compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                            if (model.getStatusCode() == 1) {
                                mView.setInfo(user);
                            } else {
                                String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                                mView.showErrorMsg(msg);
                            }

                        },
                        e -> errorConsumer.accept(e));
    }

    /**
     * Same flow as updateHobby, for the nickname field, whose edit screen was opened with a limit
     * of 30.
     */
    private void updateNickname(String content) {

        userService.updateNickname(content)
                .doOnNext(model -> {
                    if (model.getStatusCode() == 1) {
                        user.setNickname(content);
                        userDao.smartSave(user);
                        //通知更新显示数据。
                        EventBus.getDefault().post(new UserInfoChangeEvent(user));
                        PritefenApplication.getInstance().setCurrentUser(user);
                    }
                }).compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                            if (model.getStatusCode() == 1) {
                                mView.setInfo(user);
                            } else {
                                String msg = ResourceUtils.getString(getApplicationContext(), model.getCode());
                                mView.showErrorMsg(msg);
                            }

                        },
                        e -> errorConsumer.accept(e));


    }


}
