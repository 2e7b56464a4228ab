/*
 * Wraps one Qunzu in a small holder whose field is public and also reachable through the getter
 * and setter.
 */
package pritefen.zenratix.com.rxdayou.entity;

public class ConversationGetQunInfoSuccess {
    public Qunzu qunzu;

    public ConversationGetQunInfoSuccess(Qunzu qunzu) {
        this.qunzu = qunzu;
    }

    public Qunzu getQunzu() {
        return qunzu;
    }

    public void setQunzu(Qunzu qunzu) {
        this.qunzu = qunzu;
    }

}
