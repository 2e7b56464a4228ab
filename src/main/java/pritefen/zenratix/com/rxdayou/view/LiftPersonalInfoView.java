/*
 * Shows a user profile header above a list of LiftService items. register sets up the list,
 * inflates header_user_info by hand and keeps references to its portrait and name views. It also
 * posts an OnItemClickEvent carrying the tapped item. setUserInfo and setData fill the header and
 * the list; setUserInfo touches fields assigned in register, so it belongs after it.
 */
package pritefen.zenratix.com.rxdayou.view;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;
import com.trello.rxlifecycle2.LifecycleProvider;

import pritefen.zenratix.com.rxdayou.entity.LiftService;
import pritefen.zenratix.com.rxdayou.entity.User;
import pritefen.zenratix.com.rxdayou.entity.event.OnItemClickEvent;
import pritefen.zenratix.com.rxdayou.view.adapter.QuickViewHolder;
import pritefen.zenratix.com.rxdayou.view.base.MvpView;
import pritefen.zenratix.com.rxdayou.widget.SmartToolbar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiftPersonalInfoView extends MvpView {
    @BindView(R.id.toolbar)
    SmartToolbar toolbar;
    @BindView(R.id.rv_info)
    RecyclerView rvInfo;

    /**
     * These live in the header, which is not bound by Butter Knife, so register looks them up and
     * stores them here.
     */
    private ImageView ivPortrait;
    private TextView tvNickname;

    /**
     * Rows show the cover, title, content and a price built as "￥" + price/100 + "/" + unit. For
     * example, price 1500 with unit "hour" gives "￥15.0/hour", since the double division keeps the
     * ".0".
     */
    private BaseQuickAdapter<LiftService, QuickViewHolder> adapter = new BaseQuickAdapter<LiftService, QuickViewHolder>(R.layout.item_service) {
        @Override
        protected void convert(QuickViewHolder helper, LiftService item) {
            helper.setImageUrl(R.id.iv_cover,item.getCover(),R.mipmap.ic_no_picture)
                    .setText(R.id.tv_title,item.getTitle())
                    .setText(R.id.tv_price,"￥"+(1.0*item.getPrice()/100)+"/"+item.getUnit())
                    .setText(R.id.tv_content,item.getContent());
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_lift_personal_info;
    }

    @Override
    public SmartToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void register(LayoutInflater inflater, ViewGroup container, LifecycleProvider lifecycleProvider) {
        super.register(inflater, container, lifecycleProvider);
        rvInfo.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.bindToRecyclerView(rvInfo);
        // The RecyclerView is passed as parent only for layout params. attachToRoot is false
        // because addHeaderView does the attaching.
        View header= LayoutInflater.from(getActivity()).inflate(R.layout.header_user_info,rvInfo,false);
        ivPortrait = (ImageView) header.findViewById(R.id.iv_portrait);
        tvNickname = (TextView) header.findViewById(R.id.tv_nickname);
        adapter.addHeaderView(header);
        adapter.setOnItemClickListener((parentAdapter,childView,position)->{
            // The position reported by the item-click callback indexes the adapter's data list.
            LiftService data=adapter.getData().get(position);
            EventBus.getDefault().post(new OnItemClickEvent<Object>(LiftPersonalInfoView.this,data));
        });
    }

    public void setUserInfo(User userInfo) {
        // A failed portrait load falls back to ic_logo_blue.
        Glide.with((FragmentActivity) getActivity()).load(userInfo.getHeadImage()).error(R.mipmap.ic_logo_blue).into(ivPortrait);
        tvNickname.setText(userInfo.getNickname());
    }

    public void setData(List<LiftService> data) {
        // Null or empty data clears the list and shows the part_empty layout. Otherwise the list
        // is handed over as given.
        if(data==null || data.size()==0){
            adapter.setNewData(null);
            adapter.setEmptyView(R.layout.part_empty);
        }else {
            adapter.setNewData(data);
        }
    }
}
