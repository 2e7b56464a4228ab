/*
 * Shows a searchable list of GroupMember rows. setOriginalData stores and shows the full list,
 * doFilter runs an Android Filter over that stored list, and the filter hands its matches back
 * through setNewData. A null list given to setNewData means "show the stored full list".
 * setOriginalData must run before filtering, or the filter has no source and passes null on.
 */
package pritefen.zenratix.com.rxdayou.view.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Filter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.GroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员搜索Adapter
 */

public class QunMemberSearchAdapter extends BaseQuickAdapter<GroupMember,QuickViewHolder> {

    private DataFilter filter;
    /**
     * Full unfiltered list: every filter pass searches this, not the currently shown subset, so
     * narrowing and then widening the query works.
     */
    private List<GroupMember> originalmembers;

    public QunMemberSearchAdapter() {
        super(R.layout.item_qun_member_simple);
        filter = new DataFilter();
    }

    @Override
    protected void convert(QuickViewHolder helper, GroupMember item) {
        // The card name is shown when non-empty, otherwise the nickname.
        helper.setImageUrl(R.id.iv_portrait,item.getHeadImage(),R.mipmap.ic_logo_blue)
                .setText(R.id.tv_member_name, TextUtils.isEmpty(item.getCard()) ?
                        item.getNickname() :item.getCard());
    }

    public void setOriginalData(List<GroupMember> members){
        setNewData(members);
        originalmembers = members;
    }

    @Override
    public void setNewData(@Nullable List<GroupMember> data) {
        // Null restores the full list kept by setOriginalData.
        if (data == null){
            super.setNewData(originalmembers);
        } else {
            super.setNewData(data);
        }
    }

    public void doFilter(String filterText){
        filter.filter(filterText);
    }


    private class DataFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            if (originalmembers == null){
                filterResults.count = 0;
                filterResults.values = null;
            } else {
                List<GroupMember> filterMembers = new ArrayList<>();
                for (GroupMember member : originalmembers) {
                    if (String.valueOf(member.getMemberId()).contains(charSequence)) {
                        filterMembers.add(member);
                    } else if (member.getCard() != null && member.getCard().contains(charSequence)) {
                        filterMembers.add(member);
                    } else if (member.getNickname() != null && member.getNickname().contains(charSequence)) {
                        filterMembers.add(member);
                    }
                }
                filterResults.count = filterMembers.size();
                filterResults.values = filterMembers;
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Null values only come from a missing source list; an empty match list still has
            // non-null values and is shown as an empty list.
            if (filterResults.count == 0 && filterResults.values == null){
                QunMemberSearchAdapter.this.setNewData(null);
            } else {
                QunMemberSearchAdapter.this.setNewData((List<GroupMember>) filterResults.values);
            }
        }
    }
}
