/*
 * Shows the comments left on an order together with their average score, both as stars and as a
 * number. register prepares the toolbar and an adapter that binds each OrderComment to a row.
 * setData fills the list and sets the score. An empty comment list gets a centered text
 * placeholder and a score of 5 instead.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.common.TimeUtil;
import pritefen.zenratix.com.rxdayou.entity.event.OrderComment;
import pritefen.zenratix.com.rxdayou.entity.orderCommentAndScore;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

public class OrderCommentView extends MvpView {

    @BindView(R.id.ratingbar)
    RatingBar ratingBar;

    @BindView(R.id.toolbar)
    SmartToolbar toolbar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_score)
    TextView tvScore;

    private BaseQuickAdapter<OrderComment, QuickViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_comment;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);

        toolbar.setTitle("订单详情");
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new BaseQuickAdapter<OrderComment, QuickViewHolder>(R.layout.item_all_comment) {

            @Override
            protected void convert(QuickViewHolder helper, OrderComment item) {
                // The drawable is passed as the portrait's placeholder, and the delete button on
                // the item layout is always hidden in this list.
                helper.setImageUrl(R.id.iv_portrait, item.getHeadImage(), getActivity().getResources().getDrawable(R.mipmap.ic_pritefen_blue))
                        .setText(R.id.tv_nickname, item.getNickname())
                        .setText(R.id.tv_service_name, item.getTitle())
                        .setVisible(R.id.bt_delete, false)
                        .setText(R.id.tv_extra_info, TimeUtil.parseToTime(getActivity(), item.getCreateTime().getTime()))
                        .setText(R.id.tv_come_from, item.getContent());
            }
        };

        recyclerView.setAdapter(adapter);
    }

    public void setEmptyView(){
        // Each call builds a new TextView and hands it to the adapter as its empty view.
        TextView tvNoData = new TextView(getActivity());
        tvNoData.setText("暂无数据");
        tvNoData.setTextSize(20f);
        tvNoData.setGravity(Gravity.CENTER);

        adapter.setEmptyView(tvNoData);
    }

    // A score of zero is shown as the full five stars
    private void setRatingBar(float nub){
        if (nub == 0)
            nub = 5;
        ratingBar.setRating(nub);
        // Concatenating a float gives text such as "3.5", or "5.0" for the empty-list case.
        tvScore.setText(nub + "");
    }

    public void setData(orderCommentAndScore orderCommentAndScore) {

        // When comments exist, the score comes from getAvg, and an average of 0 still shows as 5
        // through setRatingBar.
        if (orderCommentAndScore.getArrayList().size() == 0) {
            setEmptyView();
            setRatingBar(5);

        } else {
            // addData appends, so a second setData call adds its comments after those already
            // shown.
            adapter.addData(orderCommentAndScore.getArrayList());
            setRatingBar(orderCommentAndScore.getAvg());
        }
    }
}
