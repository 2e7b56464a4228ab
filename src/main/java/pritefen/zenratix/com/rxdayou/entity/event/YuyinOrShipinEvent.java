/*
 * Carries a yuyin flag and a long targetId, both required by the constructor and both replaceable
 * through setters; the flag's getter uses the isX form.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

public class YuyinOrShipinEvent {
    private boolean yuyin;
    private long targetId;

    public YuyinOrShipinEvent(boolean yuyin, long targetId) {
        this.yuyin = yuyin;
        this.targetId = targetId;
    }

    public boolean isYuyin() {
        return yuyin;
    }

    public void setYuyin(boolean yuyin) {
        this.yuyin = yuyin;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }
}
