package pritefen.zenratix.com.rxdayou.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.support.v4.view.RxViewPager;
import com.jakewharton.rxbinding2.widget.RxRadioGroup;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.PopMenuItem;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.ViewPagerPageChangeEvent;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.WarningDialogFragment;
import pritefen.zenratix.com.rxdayou.view.adapter.ChatManagerFragmentAdapter;
import pritefen.zenratix.com.rxdayou.view.adapter.PopupListAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.QQBezierView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen after login: four pages (conversations, contacts, moments, profile) switched by
 * the bottom bar, badges for unread counts, and the add menu. Every page change posts a
 * ViewPagerPageChangeEvent so the presenter can set the title.
 */
public class ChatManagerView extends MvpView {

    /**
     * The bottom bar's buttons in page order.
     */
    private static final int[] TAB_IDS = {R.id.rb_message, R.id.rb_contacts, R.id.rb_short_play, R.id.rb_mine};

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.iv_portrait)
    CircleImageView ivPortrait;
    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;
    @BindView(R.id.tv_main_page)
    TextView tvMainPage;
    @BindView(R.id.bt_add_friend)
    TextView btAddFriend;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.navigation_bar)
    RadioGroup navigationBar;
    @BindView(R.id.qq_point_message)
    QQBezierView qqPointMessage;
    @BindView(R.id.qq_point_notice)
    QQBezierView qqPointNotice;
    @BindView(R.id.qq_point_short_play)
    QQBezierView qqPointShortPlay;

    private ChatManagerFragmentAdapter adapter;
    private WarningDialogFragment warningDialogFragment;
    private PopupWindow popupWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_manager;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // The main screen has nothing to go back to. The toolbar is not made the action bar, so
        // only tv_custom_title shows a title.
        toolbar.setNavigationIcon(null);
        adapter = new ChatManagerFragmentAdapter(((FragmentActivity) getActivity()).getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // All four pages stay alive, so switching never rebuilds one.
        viewPager.setOffscreenPageLimit(TAB_IDS.length - 1);
        postClick(ivPortrait);
        postClick(tvMainPage);
        postClick(btAddFriend);

        // Both bindings deliver at once: a late value would set the pager or the bar back, and
        // the two would chase each other. Their listeners live on this screen's views.
        RxRadioGroup.checkedChanges(navigationBar)
                .subscribe(id -> {
                    for (int page = 0; page < TAB_IDS.length; page++) {
                        if (TAB_IDS[page] == id) viewPager.setCurrentItem(page, false);
                    }
                });
        // Also emits the first page on subscribe, so the first title is set too.
        RxViewPager.pageSelections(viewPager)
                .subscribe(page -> {
                    navigationBar.check(TAB_IDS[page]);
                    EventBus.getDefault().post(new ViewPagerPageChangeEvent(this, page));
                });
    }

    public void setFragmentsData(List<Fragment> fragments) {
        adapter.setFragments(fragments);
    }

    public void setPortraitImage(String url) {
        // No cross-fade: CircleImageView cannot draw Glide's transition drawable.
        Glide.with((FragmentActivity) getActivity()).load(url).dontAnimate().error(R.mipmap.ic_logo_blue).into(ivPortrait);
    }

    public void setTitleText(String title) {
        tvCustomTitle.setText(title);
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentPage(int page) {
        viewPager.setCurrentItem(page, false);
    }

    public void setUnreadMessageCount(int count) {
        showBadge(qqPointMessage, count);
    }

    public void setNewNotificationCount(int count) {
        showBadge(qqPointNotice, count);
    }

    public void setRbShortPlayMessageCount(int count) {
        showBadge(qqPointShortPlay, count);
    }

    /**
     * A count of zero or less hides the badge.
     */
    private void showBadge(QQBezierView badge, int count) {
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        badge.setText(String.valueOf(count));
    }

    /**
     * As in MainView: built once, so the first onClick stays; confirm runs it, any button closes.
     */
    public void showChooseDownloadDialog(View.OnClickListener onClick) {
        if (warningDialogFragment == null) {
            warningDialogFragment = new WarningDialogFragment();
            warningDialogFragment.setContent(getString(R.string.notice_new_version));
            warningDialogFragment.setTitle(getString(R.string.new_version_show));
            warningDialogFragment.setConfirmText(getString(R.string.i_am_sure));
            warningDialogFragment.setOnClickListener((dialogFragment, view) -> {
                if (view.getId() == R.id.bt_confirm) {
                    onClick.onClick(view);
                }
                dialogFragment.dismiss();
            });
        }
        warningDialogFragment.show(((FragmentActivity) getActivity()).getSupportFragmentManager());
    }

    /**
     * Drops the menu below bt_add_friend. A tap on an item posts its index as an
     * OnItemClickEvent&lt;Integer&gt;.
     */
    public void showPopupList(List<PopMenuItem> items) {
        RecyclerView rvItems = new RecyclerView(getActivity());
        rvItems.setLayoutManager(new LinearLayoutManager(getActivity()));
        PopupListAdapter popupAdapter = new PopupListAdapter(items);
        popupAdapter.bindToRecyclerView(rvItems);
        popupAdapter.setOnItemChildClickListener((baseAdapter, view, position) ->
                EventBus.getDefault().post(new OnItemClickEvent<>(this, position)));
        popupWindow = new PopupWindow(rvItems, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside close the menu.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(btAddFriend);
    }

    public void dismissPopupList() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
