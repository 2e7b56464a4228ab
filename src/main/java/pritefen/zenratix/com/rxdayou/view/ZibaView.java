/*
 * Shows a vertical list of DabaTiziSimple items with a recommendation header holding a banner
 * image. register sets up the RecyclerView, inflates the header, and creates the adapter. A tap on
 * an item posts an OnItemClickEvent carrying that item through the default EventBus. setData and
 * setTitle update the screen afterwards.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.DabaTiziSimple;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.DabaListAdapter;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZibaView extends MvpView {


    @BindView(R.id.toolbar)
    SmartToolbar toolbar;

    @BindView(R.id.rv_daba_list)
    RecyclerView rvDabaList;

    @BindView(R.id.tv_custom_title)
    TextView tvCustomTitle;

    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;

    private DabaListAdapter adapter;
    /**
     * Taken from the header view in register, so it stays null until register has run.
     */
    ImageView ivBanner;

    public void setTitle(@StringRes int id) {
        // Posting to the main looper lets setTitle be called from any thread, while the text
        // change itself runs on the UI thread.
        new Handler(Looper.getMainLooper()).post(()->{
            tvCustomTitle.setText(id);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ziba;
    }

    @Override
    public View getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        rvDabaList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Inflated with the list as parent for layout params but not attached, because the adapter
        // adds it as its header.
        View headerView = inflater.inflate(R.layout.part_daba_recommend, rvDabaList, false);
        ivBanner = (ImageView) headerView.findViewById(R.id.iv_banner);
        adapter = new DabaListAdapter();
        adapter.bindToRecyclerView(rvDabaList);
        adapter.addHeaderView(headerView);
        adapter.setOnItemClickListener((adapter, view, position)->{
            // The lambda parameter named adapter shadows the field, so this.adapter is used to
            // reach the list data.
            DabaTiziSimple data = (DabaTiziSimple) this.adapter.getData().get(position);
            EventBus.getDefault().post(new OnItemClickEvent<>(this, data));
        });
    }

    /**
     * Replaces the adapter's whole data set; the adapter is created in register, so this must be
     * called after it.
     */
    public void setData(List<DabaTiziSimple> data) {
        adapter.setNewData(data);
    }
}
