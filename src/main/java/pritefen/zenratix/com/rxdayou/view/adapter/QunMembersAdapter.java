/*
 * Shows members grouped under title rows: type 2000 items are QunMemberTitle headers and type 2001
 * items are GroupMember rows, each bound to its own layout in convert. Every setNewData call
 * expands all expandable items at once, so children appear without taps.
 */
package pritefen.zenratix.com.rxdayou.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.GroupMember;
import pritefen.zenratix.com.rxdayou.entity.QunMemberTitle;

import java.util.List;

/**
 * 群成员列表adapter
 */

public class QunMembersAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,QuickViewHolder> {

    /**
     * -1 marks the title padding as not yet measured; it is filled from the first title row that
     * gets bound.
     */
    private int titlePaddingTop = -1;
    private int titlePaddingBottom;

    public QunMembersAdapter() {
        super(null);
        addItemType(2000, R.layout.item_seach_reslt_title);
        addItemType(2001,R.layout.item_qun_member_simple);

    }

    @Override
    public void setNewData(@Nullable List<MultiItemEntity> data) {
        super.setNewData(data);
        expandAll();
    }

    @Override
    public void expandAll() {
        // Walks from the last data position down to the first one after the headers. Expanding
        // inserts children after position i, so going backwards keeps the positions still to visit
        // unchanged. With 2 headers and 5 items, i runs 6, 5, 4, 3, 2.
        for (int i = mData.size() + getHeaderLayoutCount() -1; i >= getHeaderLayoutCount() + 0; i--) {
            expandAll(i, false, false);
        }

    }

    @Override
    protected void convert(QuickViewHolder helper, MultiItemEntity item) {
        Context context = helper.itemView.getContext();
        switch (item.getItemType()) {
            case 2000:
                QunMemberTitle qunMemberTitle = (QunMemberTitle) item;
                int bgColor = ResourcesCompat.getColor(context.getResources(),
                        R.color.color_background_default,context.getTheme());
                helper.setText(io.rong.imkit.R.id.tv_title,qunMemberTitle.getTitleName())
                        .setBackgroundColor(io.rong.imkit.R.id.tv_title,bgColor);
                // Sets the row's top and bottom padding to half the layout's and keeps left and right.
                if (titlePaddingTop < 0) {
                    // Measured only once because a recycled title view already carries the halved
                    // values after setPadding below; measuring each time would halve them again,
                    // e.g. 16, then 8, then 4.
                    titlePaddingTop = helper.itemView.getPaddingTop()/2;
                    titlePaddingBottom = helper.itemView.getPaddingBottom()/2;
                }
                helper.itemView.setPadding(helper.itemView.getPaddingLeft(),
                        titlePaddingTop,helper.itemView.getPaddingRight(),
                        titlePaddingBottom);
                break;
            case 2001:
                GroupMember groupMember = (GroupMember) item;
                // Both the delete button and the whole row report clicks through the adapter's
                // child click listener.
                helper.setImageUrl(R.id.iv_portrait, groupMember.getHeadImage(), R.mipmap.ic_logo_blue)
                        .setText(R.id.tv_member_name, TextUtils.isEmpty(groupMember.getCard()) ?
                                groupMember.getNickname() :groupMember.getCard())
                        .addOnClickListener(R.id.bt_delete)
                        .addOnClickListener(R.id.layout_parent)
                ;
                break;
            default:break;
        }
    }
}
