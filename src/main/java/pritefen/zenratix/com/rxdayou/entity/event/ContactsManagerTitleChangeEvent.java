package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * The contacts page switched tabs; title is the new tab's title.
 */
public class ContactsManagerTitleChangeEvent {
    private String title;

    public ContactsManagerTitleChangeEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
