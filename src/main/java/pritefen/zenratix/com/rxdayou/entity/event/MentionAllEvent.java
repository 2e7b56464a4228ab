/*
 * Carries the target group id in a public field set by the constructor.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * RxBus：@所有人Event
 */
public class MentionAllEvent {
    public String groupId;
    public MentionAllEvent(String groupId){
        this.groupId = groupId;
    }

}
