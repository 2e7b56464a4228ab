/*
 * Carries the newly created Group as an event payload; only the constructor sets it.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import pritefen.zenratix.com.rxdayou.entity.Group;

/**
 * A friend group was created.
 */
public class AddGroupEvent {
    private Group group;

    public AddGroupEvent(Group group) {
        this.group = group;
    }

    public Group getGroup() {
        return group;
    }
}
