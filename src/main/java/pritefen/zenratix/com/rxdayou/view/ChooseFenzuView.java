/*
 * Hosts a group picker screen: a list of Group rows plus a button that opens a dialog for making a
 * new group. Taps are not handled here. A tap on a row's child view, or on a non-cancel dialog
 * button, is posted on the default EventBus with this view as the source. The receiver can then
 * read the typed name through getGroupNameText and close the dialog with dismissAddGroupDialog.
 * register must run before setListData, because register creates the adapter.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.Group;
import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.presenter.base.BaseDialogFragment;
import pritefen.zenratix.com.rxdayou.presenter.fragment.dialog.AddGroupDialogFragment;
import pritefen.zenratix.com.rxdayou.view.adapter.GroupListAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ChooseFenzuView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.rv_groups)
    RecyclerView rvGroups;
    @BindView(R.id.bt_add_to_new)
    TextView btAddToNew;

    /**
     * Null until register runs, so setListData called any earlier would throw.
     */
    private GroupListAdapter adapter;
    /**
     * Created lazily on the first showAddGroupDialog call and reused afterwards, so the typed name
     * and the listener live on between shows.
     */
    private AddGroupDialogFragment dialogFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_fenzu;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        adapter = new GroupListAdapter();
        rvGroups.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.bindToRecyclerView(rvGroups);
        // Only clicks on registered child views of a row land here, not clicks on the row itself.
        // The position is resolved to a Group through the adapter.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View childView, int position) {
                Group group = adapter.getItem(position);
                OnItemClickEvent<Group> event = new OnItemClickEvent<>(ChooseFenzuView.this, group);
                EventBus.getDefault().post(event);
            }
        });
        // throttleFirst lets the first click through and drops the rest for 500 ms, so a quick
        // double tap opens the dialog only once. The stream is tied to this view's lifecycle
        // through applySchedulersAndLifecycle.
        RxView.clicks(btAddToNew)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.applySchedulersAndLifecycle())
                .subscribe(o -> ChooseFenzuView.this.showAddGroupDialog());
    }

    public void showAddGroupDialog() {
        if (dialogFragment == null) {
            dialogFragment = new AddGroupDialogFragment();
            // The listener is attached only when the dialog is created, so reuse never stacks up
            // extra listeners.
            dialogFragment.setOnClickListener(new BaseDialogFragment.OnClickListener() {
                @Override
                public void onClick(BaseDialogFragment fragment, View clickedView) {
                    // Cancel is handled here by dismissing. Every other button goes out as an
                    // OnClickEvent carrying the clicked view, so the subscriber tells the buttons
                    // apart by view id.
                    if (clickedView.getId() == R.id.bt_cancel) {
                        fragment.dismiss();
                    } else {
                        OnClickEvent event = new OnClickEvent(ChooseFenzuView.this, clickedView);
                        EventBus.getDefault().post(event);
                    }
                }
            });
        }
        // The cast requires the host activity to be a FragmentActivity, because the dialog needs
        // the support fragment manager.
        FragmentActivity activity = (FragmentActivity) getActivity();
        dialogFragment.show(activity.getSupportFragmentManager());
    }

    public void dismissAddGroupDialog() {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * Returns null when the dialog has never been shown, which is different from an empty name.
     */
    public String getGroupNameText() {
        if (dialogFragment != null) {
            return dialogFragment.getGroupNameText();
        }
        return null;
    }

    public void setListData(List<Group> groups) {
        adapter.setNewData(groups);
    }
}
