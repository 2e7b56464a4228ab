package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.entity.Group;

/**
 * A friend group was picked in ChooseFenzuActivity.
 */
public class GroupSelectedEvent {
    private Group group;

    public GroupSelectedEvent(Group group) {
        this.group = group;
    }

    public Group getGroup() {
        return group;
    }
}
