/*
 * Pairs a Rong IM conversation with the party on its other side, held in one untyped slot. Each
 * setter overwrites that slot, and each typed getter casts it only when it holds that type,
 * returning null otherwise.
 */
package pritefen.zenratix.com.rxdayou.entity;

import io.rong.imlib.model.Conversation;

public class ConversationItem {
    private Conversation conversation;
    /**
     * Holds a User, Friend or Qunzu; whichever setter ran last wins.
     */
    private Object user;

    public ConversationItem() {}

    public ConversationItem(Conversation conversation, Object user) {
        this.conversation = conversation;
        this.user = user;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public User getUser() {
        return user instanceof User ? (User) user : null;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Friend getFriend() {
        return user instanceof Friend ? (Friend) user : null;
    }

    public void setFriend(Friend friend) {
        this.user = friend;
    }

    public Qunzu getQunzu() {
        return user instanceof Qunzu ? (Qunzu) user : null;
    }

    public void setQunzu(Qunzu qunzu) {
        this.user = qunzu;
    }
}
