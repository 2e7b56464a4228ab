package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * The number of unread friend notices changed; newsCount is the new number.
 */
public class NotifyEvent {
    private int newsCount;

    public NotifyEvent(int newsCount) {
        this.newsCount = newsCount;
    }

    public int getNewsCount() {
        return newsCount;
    }
}
