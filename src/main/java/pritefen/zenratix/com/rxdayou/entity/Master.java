/*
 * Plain data holder for a tour master profile, filled through setters and read back through
 * getters with no checks or conversion; every field stays null until set, so callers reading price
 * or imageUrl must handle null.
 */
package pritefen.zenratix.com.rxdayou.entity;

import java.util.List;

/**
 * A tour master's profile. customerLevel is primary, intermediate, senior or super; price is in
 * fen per day; imageUrl holds the pictures shown, up to three.
 */
public class Master {
    private String nickname;
    private String headImage;
    private String customerLevel;
    private String autograph;
    /**
     * Kept as text rather than a number, so any arithmetic on the daily price needs parsing by the
     * caller; nothing here checks that it is numeric.
     */
    private String price;
    /**
     * The setter stores the list reference as given; no limit on its size is enforced here.
     */
    private List<String> imageUrl;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getCustomerLevel() {
        return customerLevel;
    }

    public void setCustomerLevel(String customerLevel) {
        this.customerLevel = customerLevel;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
