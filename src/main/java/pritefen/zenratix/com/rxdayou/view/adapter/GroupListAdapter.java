/*
 * Binds each Group's name to a row; the adapter takes no action on the choice itself.
 */
package pritefen.zenratix.com.rxdayou.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.entity.Group;

/**
 * 好友分组选择列表adapter，点击行由子控件点击回调通知
 */
public class GroupListAdapter extends BaseQuickAdapter<Group, QuickViewHolder> {

    public GroupListAdapter() {
        super(R.layout.item_group_choose);
    }

    @Override
    protected void convert(QuickViewHolder helper, Group item) {
        helper.setText(R.id.tv_group_name, item.getGroupName())
                .addOnClickListener(R.id.layout_parent);
    }
}
