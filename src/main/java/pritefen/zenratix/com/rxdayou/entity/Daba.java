/*
 * Plain holder for one item with a numeric id, a title, a portrait image reference and body text,
 * each with a getter and setter and no other logic.
 */
package pritefen.zenratix.com.rxdayou.entity;

public class Daba {
    /**
     * A primitive long, so an unset id reads as 0 rather than null.
     */
    private long dabaId;
    private String dabaTitle;
    private String ivPortrait;

    private String content;

    public long getDabaId() {
        return dabaId;
    }

    public void setDabaId(long dabaId) {
        this.dabaId = dabaId;
    }

    public String getDabaTitle() {
        return dabaTitle;
    }

    public void setDabaTitle(String dabaTitle) {
        this.dabaTitle = dabaTitle;
    }

    public String getIvPortrait() {
        return ivPortrait;
    }

    public void setIvPortrait(String ivPortrait) {
        this.ivPortrait = ivPortrait;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
