/*
 * Hosts a four-page contacts pager inside a Fragment, with radio buttons that jump to pages 0 to 3
 * and a badge showing the new-notice count. Each page change, from a tap or a swipe, posts a
 * ContactsManagerTitleChangeEvent with that page's title on the default EventBus, so a subscriber
 * elsewhere can update a heading. register must run before setCurrentPage or setFragmentData,
 * because the adapter is created there.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.support.v4.view.RxViewPager;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.event.ContactsManagerTitleChangeEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.ChatManagerFragmentAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.QQBezierView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactsManagerView extends MvpView {
    @BindView(R.id.search_view)
    LinearLayout searchView;
    @BindView(R.id.rb_miyou)
    RadioButton rbMiyou;
    @BindView(R.id.rb_pritefen)
    RadioButton rbPritefen;
    @BindView(R.id.rb_qun)
    View rbQun;
    @BindView(R.id.rb_contacts_book)
    RadioButton rbContactsBook;
    @BindView(R.id.navigation_bar)
    RadioGroup navigationBar;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.qq_point)
    QQBezierView qqPoint;

    /**
     * Created in register. setFragmentData forwards to it, so calling that method earlier throws
     * NullPointerException.
     */
    private ChatManagerFragmentAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contacts_manager;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        // The lifecycle provider must be a support Fragment. Any other provider fails here with
        // ClassCastException, and the Fragment's child fragment manager backs the pager.
        Fragment fragment = (Fragment) lifecycleProvider;
        adapter = new ChatManagerFragmentAdapter(fragment.getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to four pages alive on each side of the current one, so all four pages stay
        // built while the user swipes.
        viewPager.setOffscreenPageLimit(4);

        postClick(searchView);
        // Each tap handler sets its page index and posts the matching title at once. When the tap
        // really changes the page, the selection stream below fires as well, so the same title can
        // be posted twice.
        rbQun.setOnClickListener(v -> {
            viewPager.setCurrentItem(2);
            String title = getActivity().getString(R.string.qun_zu);
            EventBus.getDefault().post(new ContactsManagerTitleChangeEvent(title));
        });
        rbMiyou.setOnClickListener(v -> {
            viewPager.setCurrentItem(0);
            String title = getActivity().getString(R.string.mi_you);
            EventBus.getDefault().post(new ContactsManagerTitleChangeEvent(title));
        });
        rbPritefen.setOnClickListener(v -> {
            viewPager.setCurrentItem(1);
            String title = getActivity().getString(R.string.da_you);
            EventBus.getDefault().post(new ContactsManagerTitleChangeEvent(title));
        });
        rbContactsBook.setOnClickListener(v -> {
            viewPager.setCurrentItem(3);
            String title = getActivity().getString(R.string.phone_contacts);
            EventBus.getDefault().post(new ContactsManagerTitleChangeEvent(title));
        });
        // pageSelections emits the current item on subscribe and then each new selection. Indexes
        // map to mi_you, da_you, qun_zu and phone_contacts for 0 to 3, and these must match the
        // indexes the tap handlers above use. Any other index falls back to mi_you.
        RxViewPager.pageSelections(viewPager)
                .compose(applySchedulersAndLifecycle())
                .subscribe(pageNo -> {
                    String title;
                    switch (pageNo){
                        case 0:
                            title = getActivity().getString(R.string.mi_you);
                            break;
                        case 1:
                            title = getActivity().getString(R.string.da_you);
                            break;
                        case 2:
                            title = getActivity().getString(R.string.qun_zu);
                            break;
                        case 3:
                            title = getActivity().getString(R.string.phone_contacts);
                            break;
                        default:title = getActivity().getString(R.string.mi_you);
                    }
                    EventBus.getDefault().post(new ContactsManagerTitleChangeEvent(title));
                });
    }

    /**
     * Jumps without the smooth-scroll animation; the selection stream still posts the new page's
     * title.
     */
    public void setCurrentPage(int currentPage) {
        viewPager.setCurrentItem(currentPage,false);
    }

    public void setFragmentData(List<Fragment> fragments) {
        adapter.setFragments(fragments);
    }

    /**
     * A count of zero or less hides the badge, but the text is still updated. For example 5 shows
     * "5", while 0 hides the badge with "0" as its text.
     */
    public void setNewNoticeCount(int newNoticeCount) {
        if (newNoticeCount > 0) {
            qqPoint.setVisibility(View.VISIBLE);
        } else {
            qqPoint.setVisibility(View.GONE);
        }
        qqPoint.setText(String.valueOf(newNoticeCount));
    }
}
