package pritefen.zenratix.com.rxdayou.entity.event;

/**
 * Someone commented on or praised a moment of the current user. topicId names the moment, type
 * the kind of operation.
 */
public class commentOprase {
    private String topicId;
    private String type;

    public commentOprase(String topicId, String type) {
        this.topicId = topicId;
        this.type = type;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getType() {
        return type;
    }
}
