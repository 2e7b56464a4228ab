/*
 * Turns a picked birth date and star sign into a label request and, on success, updates the stored
 * user. onCreate builds the label service and user DAO that the EventBus handler relies on. The
 * handler converts the date to epoch seconds and sends it with the sign under the "星座" label. On
 * success it saves the birthday locally, broadcasts a UserInfoChangeEvent, then closes the screen
 * with a toast.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.HttpModel;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.DatePickSuccessEvent;
import pritefen.zenratix.com.rxdayou.entity.event.UserInfoChangeEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.model.dao.UserDao;
import pritefen.zenratix.com.rxdayou.model.network.LabelServices;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.StarAuthenView;

import java.text.SimpleDateFormat;
import java.util.Date;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StarAuthenActivity extends BasePresenterActivity<StarAuthenView> {

    LabelServices labelServices;
    private UserDao userDao;
    private User user;

    @Override
    public Class<StarAuthenView> getPresenterClass() {
        return StarAuthenView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both collaborators are assigned once here and are read later by onDatePickSuccessEvent.
        labelServices = RetrofitHelper.getInstance().getLabelServices(this);
        userDao = new UserDao(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDatePickSuccessEvent(final DatePickSuccessEvent event) {
        Log.i("test","star1");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long time = 0;
        try {
            Date date = simpleDateFormat.parse(event.getDate());
            // Milliseconds are cut to whole seconds for the request: 1970-01-02 in a UTC default
            // zone gives 86400000 ms, so 86400 s; the birthday below multiplies back by 1000.
            time = date.getTime()/1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A final copy is needed so the anonymous Consumer can read the parsed value.
        final long finalTime = time;
        final String constellation = event.getStar();
        labelServices.addLabelToConstellation("星座",constellation,time)
                .doOnNext(new Consumer<HttpModel<String>>() {
                    @Override
                    public void accept(HttpModel<String> objectHttpModel) throws Exception {
                        int statusCode = objectHttpModel.getStatusCode();
                        if(statusCode == 1){
                            // The current user is kept in the field, its birthday rebuilt from
                            // seconds as a java.sql.Date, then persisted, broadcast and set back
                            // as current.
                            user = PritefenApplication.getInstance().getCurrentUser();
                            user.setBirthday(new java.sql.Date(finalTime * 1000));
                            userDao.smartSave(user);
                            EventBus.getDefault().post(new UserInfoChangeEvent(user));
                            PritefenApplication.getInstance().setCurrentUser(user);
                        }
                    }
                })
                .compose(this.<HttpModel<String>>applyIOSchedulersAndLifecycle())
                .subscribe(new Consumer<HttpModel<String>>() {
                    @Override
                    public void accept(HttpModel<String> objectHttpModel) throws Exception {
                        int statusCode = objectHttpModel.getStatusCode();
                        // Status 1 is the only success value; any other status is turned into a
                        // message through its code.
                        if(statusCode == 1){
                            finish();
                            Toast.makeText(StarAuthenActivity.this,"星座认证成功",Toast.LENGTH_SHORT).show();
                        }else{
                            String msg = ResourceUtils.getString(getApplicationContext(), (objectHttpModel).getCode());
                            mView.showErrorMsg(msg);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request or parsing errors go to the base class's shared errorConsumer.
                        errorConsumer.accept(throwable);
                    }
                });
    }
}
