/*
 * The contacts screen. It hands the view four child fragments, switches the view's page when a
 * JumpEvent names one of the first two tabs, and opens local friend search from the search view.
 * The group-notice badge count is read from SharedPreferencesUtil under "groupNotice" both on
 * resume and when a NewQunNoticeEvent arrives. So the count refreshes whether the screen returns
 * to the foreground or a notice comes in while it is shown.
 */
package pritefen.zenratix.com.rxdayou.presenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.application.PritefenApplication;
import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.common.RegUtil;
import pritefen.zenratix.com.rxdayou.common.SharedPreferencesUtil;
import pritefen.zenratix.com.rxdayou.entity.NewQunNoticeEvent;
import pritefen.zenratix.com.rxdayou.entity.event.JumpEvent;
import pritefen.zenratix.com.rxdayou.presenter.activity.SearchLocalFriendsActivity;
import pritefen.zenratix.com.rxdayou.presenter.base.BasePresenterFragment;
import pritefen.zenratix.com.rxdayou.view.ContactsManagerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：列表fragment
 */
public class ContactsManagerFragment extends BasePresenterFragment<ContactsManagerView> {

    @Override
    public Class<ContactsManagerView> getPresenterClass() {
        return ContactsManagerView.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<Fragment> fragments = obtainFragments();
        mView.setFragmentData(fragments);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpEvent(JumpEvent event) {
        // Only the two friend-tab targets move the pager; any other jump value is ignored.
        if (event.getJumpto() == Constants.JUMP_TO_MIYOU) {
            mView.setCurrentPage(0);
        } else if (event.getJumpto() == Constants.JUMP_TO_PRITEFEN) {
            mView.setCurrentPage(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int count = 0;
        String wcount = SharedPreferencesUtil.pop(PritefenApplication.getInstance(), "groupNotice");
        // A missing or non-numeric stored value leaves the count at 0.
        if (RegUtil.isNumber(wcount)) count = Integer.parseInt(wcount);
        mView.setNewNoticeCount(count);
    }

    //群组通知事件
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewQunNotice(NewQunNoticeEvent event) {
        int count = 0;
        String wcount = SharedPreferencesUtil.pop(PritefenApplication.getInstance(), "groupNotice");
        if (RegUtil.isNumber(wcount)) count = Integer.parseInt(wcount);
        mView.setNewNoticeCount(count);
    }

    @Override
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_view:
                toActivity(SearchLocalFriendsActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: indices 0 and 1 must stay the two friend lists, because onJumpEvent selects
     * pages 0 and 1 by number.
     */
    private List<Fragment> obtainFragments() {
        List<Fragment> fragments = new ArrayList<>();
        FriendsFragment miyouFragment = FriendsFragment.newInstance(Constants.FRIEND_TYPE_MI_YOU);
        fragments.add(miyouFragment);
        FriendsFragment pritefenFragment = FriendsFragment.newInstance(Constants.FRIEND_TYPE_DA_YOU);
        fragments.add(pritefenFragment);
        fragments.add(new QunzuFragment());
        fragments.add(new PhoneContactsFragment());
        return fragments;
    }

}
