package pritefen.zenratix.com.rxdayou.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A section of the group member list (master or members), with the members as sub-items.
 */
public class QunMemberTitle extends AbstractExpandableItem<GroupMember> implements MultiItemEntity {
    private String titleName;

    public QunMemberTitle(String titleName) {
        this.titleName = titleName;
    }

    public String getTitleName() {
        return titleName;
    }

    /**
     * Section title row of QunMembersAdapter.
     */
    @Override
    public int getItemType() {
        return 2000;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
