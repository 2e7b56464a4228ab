/*
 * Screen view for searching local friends: text typed in the search field is throttled and posted
 * as a SearchEvent on the default EventBus, the results come back through setListData as grouped
 * entries, and a tapped result is posted as an OnItemClickEvent. Both events carry this view as
 * their source, so subscribers can tell which screen sent them.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.LocalSearchResult;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.SearchEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.SearchLocalFriendAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class SearchLocalFriendsView extends MvpView {

    @BindView(R.id.bt_cancel)
    TextView btCancel;
    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_result)
    RecyclerView rvResult;
    /**
     * Created in register, so setListData must not be called before register has run.
     */
    private SearchLocalFriendAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_local;
    }

    @Override
    public LinearLayout getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        rvResult.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchLocalFriendAdapter();
        rvResult.setAdapter(adapter);
        postClick(btCancel);
        // throttleLast emits only the newest text change in each 300 ms window, so typing "a",
        // "ab", "abc" within one window posts a single SearchEvent with "abc".
        RxTextView.afterTextChangeEvents(etSearch)
                .throttleLast(300, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(textViewAfterTextChangeEvent -> EventBus.getDefault().post(new SearchEvent(SearchLocalFriendsView.this,
                        textViewAfterTextChangeEvent.editable().toString())));
        adapter.setOnItemClickListener((baseQuickAdapter, view1, position) -> {
            // Assumes the entry at the clicked position is a LocalSearchResult, although the
            // adapter's list holds MultiItemEntity items.
            LocalSearchResult result = (LocalSearchResult) adapter.getData().get(position);
            EventBus.getDefault().post(new OnItemClickEvent<LocalSearchResult>(SearchLocalFriendsView.this,result));
        });
    }

    public void setListData(List<MultiItemEntity> data) {
        // setNewData replaces the whole list, and expandAll then opens every expandable entry so
        // nested items are visible without a tap.
        adapter.setNewData(data);
        adapter.expandAll();
    }
}
