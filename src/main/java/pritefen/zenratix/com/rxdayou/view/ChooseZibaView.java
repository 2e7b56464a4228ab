/*
 * Shows a vertical list whose rows are the string resources referenced by ZibaFragment.BAN_KUAIS,
 * in array order, and reports taps through the default EventBus. register sets the layout manager,
 * attaches the adapter, fills it and then installs the click listener. Each tap posts an
 * OnItemClickEvent carrying this view and the tapped position, which equals the array index.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.presenter.fragment.ZibaFragment;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseZibaView extends MvpView {
  @BindView(R.id.rv_daba_list) RecyclerView rvDabaList;

  /**
   * Items are resource ids, not text; convert resolves each id through the row's context into the
   * text1 view of simple_list_item_1.
   */
  private BaseQuickAdapter<Integer, BaseViewHolder> adapter = new BaseQuickAdapter<Integer, BaseViewHolder>(android.R.layout.simple_list_item_1) {
    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
      helper.setText(android.R.id.text1, helper.itemView.getContext().getString(item));
    }
  };

  @Override
  public int getLayoutId() {
    return R.layout.fragment_daba_recommend;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
    super.register(inflater, container, lifecycleProvider);

    rvDabaList.setLayoutManager(new LinearLayoutManager(getActivity()));
    adapter.bindToRecyclerView(rvDabaList);

    List<Integer> data = new ArrayList<>();
    // Copies the array element by element into a List of Integer, the type setNewData takes.
    for (int i = 0; i < ZibaFragment.BAN_KUAIS.length; i++) {
      data.add(ZibaFragment.BAN_KUAIS[i]);
    }

    adapter.setNewData(data);

    adapter.setOnItemClickListener(((adapter, view, position) -> {
      EventBus.getDefault().post(new OnItemClickEvent<>(this, position));
    }));
  }

}
