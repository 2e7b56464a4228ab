/*
 * Plain holder for one recommended diary card: an id, an image, a title and content, all as
 * strings and null until set.
 */
package pritefen.zenratix.com.rxdayou.entity;

/**
 * A diary recommended on the tour home page. travelId is the diary id.
 */
public class TravelRecommend {
    /**
     * A string id; compare it with equals, not ==.
     */
    private String travelId;
    private String imageUrl;
    private String title;
    private String content;

    public String getTravelId() {
        return travelId;
    }

    public void setTravelId(String travelId) {
        this.travelId = travelId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
