/*
 * Shows the authentication screen: a toolbar with back navigation, several entry views and a
 * three-column grid of labels, of which at most one can be chosen. The grid adapter draws the
 * chosen label purple and the others grey. The child-click listener keeps choosenPosition pointing
 * at the single chosen label. The confirm button reads that position, puts the label text on its
 * tag and posts an OnClickEvent. setData fills the grid.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.LabelType;
import pritefen.zenratix.com.rxdayou.entity.event.OnClickEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class LittleAuthenView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.star_authen)
    View starAuthenItem;
    @BindView(R.id.car_lay)
    View carAuthenItem;
    @BindView(R.id.skill_lay)
    View skillAuthenItem;
    @BindView(R.id.identy_lay)
    View identyLay;
    @BindView(R.id.rv_label)
    RecyclerView rvLabel;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.car_lookup)
    View carLookup;
    @BindView(R.id.star_lookup)
    View starLookUp;
    /**
     * Index of the chosen label in the adapter's data, or -1 when none is chosen.
     */
    private int choosenPosition = -1;
    public BaseQuickAdapter<LabelType, QuickViewHolder> adapter = new BaseQuickAdapter<LabelType, QuickViewHolder>(R.layout.item_label_picture) {
        @Override
        protected void convert(QuickViewHolder helper, LabelType item) {
            helper.setText(R.id.textView3, item.getLabeldetail())
                    .addOnClickListener(R.id.layout_background);
            if (item.isChoosen()) {
                helper.setBackgroundRes(R.id.layout_background, R.drawable.bg_round_purple);
            } else {
                helper.setBackgroundRes(R.id.layout_background, R.drawable.bg_round_grey);
            }
        }


    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_little_authen;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        toolbar.setTitle(R.string.little_authen);
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        postClick(starAuthenItem);

        postClick(carAuthenItem);

        //身份认证
        postClick(identyLay);

        //技能认证
        postClick(skillAuthenItem);

        //车主认证
        postClick(carLookup);

        //明星车主
        postClick(starLookUp);

        //打标签
        RxView.clicks(btConfirm)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(applySchedulersAndLifecycle())
                .subscribe(msg -> {
                    // Confirm clicks arrive here at most once per 500 ms window. With nothing
                    // chosen, the user is asked to pick a label and no event is sent.
                    if (choosenPosition == -1) {
                        Toast.makeText(getActivity(), R.string.choose_one_label_to_query_please, Toast.LENGTH_SHORT).show();
                    } else {

                        // The event carries the button, and the chosen label's text travels on the
                        // button's tag.
                        btConfirm.setTag(adapter.getData().get(choosenPosition).getLabeldetail());
                        EventBus.getDefault().post(new OnClickEvent(LittleAuthenView.this, btConfirm));
                    }
                });

        // Labels are laid out three per row.
        rvLabel.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter.bindToRecyclerView(rvLabel);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Tapping the chosen label unchooses it and resets the index to -1. Tapping
                // another label chooses it and unchooses the previous one. For example, with 2
                // chosen, tapping 5 leaves only 5 chosen and choosenPosition at 5. Tapping 5 again
                // leaves none chosen and -1.
                LabelType item = (LabelType) adapter.getData().get(position);
                if (item.isChoosen()) {
                    item.setChoosen(false);
                    //取消选择前一个选项
                    if (choosenPosition != -1) {
                        ((LabelType) adapter.getData().get(choosenPosition)).setChoosen(false);
                    }
                    choosenPosition = -1;

                } else {
                    item.setChoosen(true);
                    //取消选择之前的一个选项
                    if (choosenPosition != -1) {
                        ((LabelType) adapter.getData().get(choosenPosition)).setChoosen(false);
                    }
                    choosenPosition = position;

                }
                // Redraws every row, so both the old and the new label change colour.
                adapter.notifyDataSetChanged();
            }
        });



    }


    public void setData(ArrayList<LabelType> labels) {

        // Replaces the grid contents with labels.
        adapter.setNewData(labels);
        adapter.notifyDataSetChanged();
    }

}
