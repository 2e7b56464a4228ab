/*
 * Carries the Activity class that started an edit, an int code for the kind of field edited, and
 * the new content. The meaning of the contentType codes is not defined here, so poster and
 * subscriber must agree on them.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * RxBus：修改单项资料Event
 */
public class EditSingleInfoEvent {
    private int contentType;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * Returns a raw Class, so subscribers usually compare it with a specific Activity class to
     * decide whether the event is meant for them.
     */
    public Class getFromActivity() {
        return fromActivity;
    }

    public void setFromActivity(Class fromActivity) {
        this.fromActivity = fromActivity;
    }

    private  Class fromActivity;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String content;//修改后的内容

    /**
     * Arguments are the origin class, then the int type code, then the text. All three can be
     * changed later through setters.
     */
    public EditSingleInfoEvent(Class fromActivity, int contentType, String content) {
        this.fromActivity = fromActivity;
        this.contentType = contentType;
        this.content = content;
    }
}
