/*
 * Shows a search box over a list of group members. It filters the adapter as the user types and
 * reports row taps as EventBus events. register must run before setData, because the adapter is
 * created there.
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

import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.GroupMember;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.QunMemberSearchAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class QunMemberSearchView extends MvpView {
    /**
     * Null until register runs, so a setData call made earlier throws a NullPointerException.
     */
    private QunMemberSearchAdapter adapter;
    @BindView(R.id.rv_result)
    RecyclerView rvResult;
    @BindView(R.id.bt_cancel)
    TextView btCancel;
    @BindView(R.id.toolbar)
    LinearLayout toolbar;
    @BindView(R.id.et_search)
    EditText etSearch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_qun_member;
    }

    @Override
    public LinearLayout getToolbar() {
        return toolbar;
    }

    public void setData(List<GroupMember> members){
        adapter.setOriginalData(members);
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container,LifecycleProvider lifecycleProvider) {
        super.register(inflater, container,lifecycleProvider);
        rvResult.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new QunMemberSearchAdapter();
        adapter.bindToRecyclerView(rvResult);
        adapter.setOnItemClickListener((baseAdapter, itemView, position)->{
            // position indexes the adapter's current data, so the event carries the member shown
            // in the tapped row.
            EventBus.getDefault().post(new OnItemClickEvent<GroupMember>(this,adapter.getData().get(position)));
        });
        postClick(btCancel);
        // debounce waits until 200 ms pass without a new edit, so typing "abc" quickly runs one
        // filter with "abc" rather than three.
        RxTextView.afterTextChangeEvents(etSearch)
                .debounce(200,TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe((event)->{
                    String text = event.editable().toString();
                    adapter.doFilter(text);
                });
    }

}
