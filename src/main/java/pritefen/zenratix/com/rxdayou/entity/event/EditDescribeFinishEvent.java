package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * The description of a lift service was written; describe is its text.
 */
public class EditDescribeFinishEvent {
    private String describe;

    public EditDescribeFinishEvent(String describe) {
        this.describe = describe;
    }

    public String getDescribe() {
        return describe;
    }
}
