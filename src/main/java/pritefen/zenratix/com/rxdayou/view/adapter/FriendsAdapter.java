/*
 * Shows friends under expandable group headers in one flat list. Group rows and friend rows are
 * two item types, each with its own layout. Expanding a group inserts its friends below it through
 * the base adapter's expand and collapse. Friend taps and group long presses are only registered
 * here and are reported through the adapter's child listeners.
 */
package pritefen.zenratix.com.rxdayou.view.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenratix.pritefen.R;

import pritefen.zenratix.com.rxdayou.common.Constants;
import pritefen.zenratix.com.rxdayou.entity.Friend;
import pritefen.zenratix.com.rxdayou.entity.Group;

/**
 * 好友列表adapter：可折叠的分组，分组下是好友
 */
public class FriendsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, QuickViewHolder> {

    public FriendsAdapter() {
        // Starts with no data. Both item types are registered here, before any row is bound.
        super(null);
        addItemType(Constants.FRIEND_TYPE_FEN_ZU, R.layout.item_fen_zu);
        addItemType(Constants.FRIEND_TYPE_FRIENDS, R.layout.item_friend_simple);
    }

    @Override
    protected void convert(QuickViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case Constants.FRIEND_TYPE_FEN_ZU:
                final Group group = (Group) item;
                // A tap folds or unfolds the group; a long press goes to the child long-click
                // listener (delete group).
                helper.setImageResource(R.id.iv_drop_down,
                        group.isExpanded() ? R.mipmap.ic_drop_down : R.mipmap.ic_triangle)
                        .setText(R.id.tv_group_name, group.getGroupName())
                        .addOnLongClickListener(R.id.layout_parent_);
                // The position is read at click time, since rows above may have been expanded.
                helper.itemView.setOnClickListener(v -> {
                    // For example, if a group above it holding 3 friends was expanded, a group
                    // first bound at position 2 now sits at 5.
                    int pos = helper.getAdapterPosition();
                    if (group.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;
            case Constants.FRIEND_TYPE_FRIENDS:
                Friend friend = (Friend) item;
                // The remark wins over the nickname when it is set.
                String name = TextUtils.isEmpty(friend.getRemark()) ? friend.getNickname() : friend.getRemark();
                helper.setImageUrl(R.id.iv_portrait, friend.getHeadImage(), R.mipmap.ic_logo_blue)
                        .setText(R.id.tv_nickname, name)
                        .addOnClickListener(R.id.layout_parent);
                break;
            default:
                break;
        }
    }

    /**
     * Removes by equality, not by position. A friend not in the current list, such as one under a
     * collapsed group, is left alone.
     */
    public void remove(Friend friend) {
        int position = getData().indexOf(friend);
        if (position >= 0) {
            remove(position);
        }
    }
}
