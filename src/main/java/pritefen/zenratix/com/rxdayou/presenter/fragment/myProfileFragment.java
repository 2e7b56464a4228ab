/*
 * Shows the signed-in user's profile header and sends each button tap to its own activity.
 * onViewCreated reads the current user from the application singleton once, fills the portrait,
 * number and nickname, and sets up the toolbar. onClick reads the singleton again instead of the
 * cached field. Some destinations get a "jump" flag in their bundle; the rest get an empty bundle.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.presenter.activity.AssistSettingsActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.ChatFriendInfoActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.DabaMainActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.GoodReadActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.LittleAuthenActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.LittleToolsActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.TourMainActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.TreeActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.WalletActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.LiftFingerActivity;
import pritefen.zenratix.com.rxdayou.presenter.activity.lift.StartLiftActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterFragment;
import pritefen.zenratix.com.rxdayou.view.myProfileView;

public class myProfileFragment extends BasePresenterFragment<myProfileView> {
    /**
     * Set in onViewCreated and used straight away to fill the header, so a current user must exist
     * when the view is created.
     */
    User user;

    @Override
    public Class<myProfileView> getPresenterClass() {
        return myProfileView.class;
    }

    @Override
    protected void onClick(View v) {
        // A new bundle is built for each tap, so extras put in for one destination never reach
        // another.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.bt_review:

                bundle.putInt("jump", Constants.JUMP_TO_FIND_PRITEFEN);
                toActivity(DabaMainActivity.class, bundle);
                break;
            case R.id.bt_order:

                toActivity(LittleAuthenActivity.class, bundle);
                break;
            case R.id.bt_fav:
                bundle.putInt("jump", Constants.JUMP_TO_FIND_PRITEFEN);

                // Assist users go to LiftFingerActivity and everyone else goes to
                // StartLiftActivity. Both get the same jump flag. The user is read fresh here
                // rather than from the cached field.
                if (PritefenApplication.getInstance().getCurrentUser().isAssist()) {

                    toActivity(LiftFingerActivity.class, bundle);


                } else {
                    toActivity(StartLiftActivity.class, bundle);
                }
                break;
            case R.id.tv_my_profile:

                // The whole current user is passed as a Parcelable under the key "user".
                bundle.putParcelable("user", PritefenApplication.getInstance().getCurrentUser());

                toActivity(ChatFriendInfoActivity.class, bundle);

                break;
            case R.id.bt_wallet:
                bundle.putInt("jump", Constants.JUMP_TO_FIND_PRITEFEN);

                toActivity(WalletActivity.class, bundle);
                break;

            case R.id.pritefen_tree:
                bundle.putInt("jump", Constants.JUMP_TO_FIND_PRITEFEN);

                toActivity(TreeActivity.class, bundle);
                break;
            case R.id.bt_zhiwutong:

                toActivity(LittleToolsActivity.class, bundle);
                break;
            case R.id.bt_xiaomishu:

                toActivity(AssistSettingsActivity.class, bundle);
                break;
            case R.id.bt_tour_main:

                toActivity(TourMainActivity.class, bundle);
                break;
            case R.id.bt_good_read:

                toActivity(GoodReadActivity.class, bundle);
                break;

        }


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        user = PritefenApplication.getInstance().getCurrentUser();

        //设置头像、昵称、大友号
        mView.setPortraitImage(user.getHeadImage(), user.getDyuu(),user.getNickname());
        mView.getToolbar().setTitle(getString(R.string.mine));
        // The listener is attached and then the icon is cleared on the next line. No back arrow is
        // drawn, but the listener stays set.
        mView.getToolbar().setNavigationOnClickListener(v -> getActivity().onBackPressed());
        mView.getToolbar().setNavigationIcon(null);
    }
}
