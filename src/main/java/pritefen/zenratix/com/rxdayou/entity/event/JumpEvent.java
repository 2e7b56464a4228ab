/*
 * Carries one int jump target. The meaning of each value is defined by the code that posts and
 * handles the event.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * 跳转事件
 */
public class JumpEvent {
    private int jumpto;

    public JumpEvent(int jumpto) {
        this.jumpto = jumpto;
    }

    public int getJumpto() {
        return jumpto;
    }

    public void setJumpto(int jumpto) {
        this.jumpto = jumpto;
    }
}
