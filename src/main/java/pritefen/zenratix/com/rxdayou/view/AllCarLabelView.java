/*
 * Shows a vertical list of label strings, one row per string, and opens StarQueryResultActivity
 * with the tapped string under the "label" extra. register builds the toolbar handling, the
 * adapter and an empty-list placeholder. setData then swaps in the list. Because the adapter is
 * only created inside register, setData works only after register has run.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.presenter.activity.StarQueryResultActivity;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.ArrayList;

public class AllCarLabelView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.rv_car)
    RecyclerView rvCar;

    /**
     * Null until register assigns it, so calling setData earlier throws a NullPointerException.
     */
    BaseQuickAdapter<String,QuickViewHolder> adapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_all_car_label;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        // Must come first: toolbar and rvCar are dereferenced right after, so this call has to
        // leave them non-null.
        super.register(inflater, container, lifecycleProvider);
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        // The title is set in a posted runnable, so it is applied on a later pass of the main
        // thread's queue rather than immediately.
        toolbar.post(() -> toolbar.setTitle("汽车标签查询"));
        adapter=new BaseQuickAdapter<String, QuickViewHolder>(R.layout.item_smple) {
            @Override
            protected void convert(QuickViewHolder helper, String item) {
                helper.setText(R.id.tv_label,item);
            }
        };
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvCar.setLayoutManager(linearLayoutManager);
        rvCar.setAdapter(adapter);
        // The lambda's adapter parameter shadows the field. The label comes from the adapter's
        // current data at the clicked position, so it always matches the row as currently listed.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent=new Intent(getActivity(), StarQueryResultActivity.class);
            intent.putExtra("label",adapter.getData().get(position).toString());
            getActivity().startActivity(intent);
        });
        // Shown by the adapter in place of rows whenever its data list is empty, including before
        // setData is first called.
        TextView textView=new TextView(getActivity());
        textView.setText("这里是空的，啥也没有");
        textView.setGravity(Gravity.CENTER);
        adapter.setEmptyView(textView);
    }

    @Override
    public View getToolbar() {
        return toolbar;
    }

    /**
     * Replaces the whole list rather than appending; an empty list brings back the placeholder
     * text.
     */
    public void setData(ArrayList<String > labelTypes){
        adapter.replaceData(labelTypes);
    }
}
