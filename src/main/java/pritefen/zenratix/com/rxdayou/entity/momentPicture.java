/*
 * Holds one picture record: an image id, the id of the topic it belongs to, and its URL. All three
 * are read-only through getters.
 */
package pritefen.zenratix.com.rxdayou.entity;

public class momentPicture{
    private String imageId;
    private String topicId;
    private String imageUrl;//图片地址

    public String getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTopicId() {
        return topicId;
    }
}
