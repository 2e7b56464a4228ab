/*
 * Loads the first page of recommended Daba posts for the application's area id when created and
 * hands it to the view, then routes clicks. Chat buttons open ChatManagerActivity with a JUMP
 * code; the lift, profile and tour buttons open their own screens; every other id opens
 * DabaMainActivity. A tap on a post arrives as an OnItemClickEvent on the main thread and opens
 * TieziContentActivity with that post.
 */
package pritefen.zenratix.com.rxdayou.presenter.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.common.ResourceUtils;
import pritefen.zenratix.com.rxdayou.entity.DabaTiziSimple;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.model.RetrofitHelper;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.LiftFingerActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.StartLiftActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterActivity;
import pritefen.zenratix.com.rxdayou.view.MainView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home page: shortcuts into the app's parts and the recommended Daba posts of the user's area.
 */
public class MainActivity extends BasePresenterActivity<MainView> {

    @Override
    public Class<MainView> getPresenterClass() {
        return MainView.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same first page as DabaRecommendFragment shows by default.
        RetrofitHelper.getInstance().getDabaService(this)
                .getRecomendTiezis(PritefenApplication.getInstance().getAreaId(), "M", 1)
                .compose(applyIOSchedulersAndLifecycle())
                .subscribe(model -> {
                    // Status 1 is success; otherwise the server's code is turned into a message
                    // text through ResourceUtils.
                    if (model.getStatusCode() == 1) {
                        mView.setData(model.getData());
                    } else {
                        mView.showErrorMsg(ResourceUtils.getString(getApplicationContext(), model.getCode()));
                    }
                }, errorConsumer);
    }

    @Override
    protected void onClick(View view) {
        // Read once here for the lift and profile cases; no other case uses it.
        User user = PritefenApplication.getInstance().getCurrentUser();
        switch (view.getId()) {
            case R.id.rb_add_miyou:
                toChatManager(Constants.JUMP_TO_ADD_MIYOU);
                break;
            case R.id.rb_seek_pritefen:
                toChatManager(Constants.JUMP_TO_ADD_PRITEFEN);
                break;
            case R.id.rb_miyou:
                toChatManager(Constants.JUMP_TO_MIYOU);
                break;
            case R.id.rb_pritefen:
                toChatManager(Constants.JUMP_TO_PRITEFEN);
                break;
            case R.id.bt_find_pritefen:
                toChatManager(Constants.JUMP_TO_FIND_PRITEFEN);
                break;
            case R.id.rb_jushou:
                // As myProfileFragment's lift entry: assists manage their services, others sign up.
                toActivity(user.isAssist() ? LiftFingerActivity.class : StartLiftActivity.class);
                break;
            case R.id.rb_personal_info:
                Bundle bundle = new Bundle();
                // The current user goes in as a parcelable, so the friend info screen shows one's
                // own profile.
                bundle.putParcelable(Constants.USER, user);
                toActivity(ChatFriendInfoActivity.class, bundle);
                break;
            case R.id.tv_tourism:
                toActivity(TourMainActivity.class);
                break;
            // rb_daba, rb_da_ba and the post categories
            default:
                // Any id without a case lands here, so a new button needs its own case or it will
                // open DabaMainActivity.
                toActivity(DabaMainActivity.class);
                break;
        }
    }

    /**
     * Every chat-related button goes through here; only the JUMP int differs, and
     * ChatManagerActivity reads it to choose its page.
     */
    private void toChatManager(int jump) {
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.JUMP, jump);
        toActivity(ChatManagerActivity.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(OnItemClickEvent<DabaTiziSimple> event) {
        // Every screen posts OnItemClickEvent; matching the view keeps only taps on this screen's
        // list.
        if (event.getMvpView() == mView) {
            DabaTiziSimple tiezi = event.getData();
            Bundle bundle = new Bundle();
            bundle.putParcelable(Constants.TIEZI, tiezi);
            // The section also goes in as a plain string next to the parcelable post.
            bundle.putString("section", tiezi.getSection());
            toActivity(TieziContentActivity.class, bundle);
        }
    }
}
