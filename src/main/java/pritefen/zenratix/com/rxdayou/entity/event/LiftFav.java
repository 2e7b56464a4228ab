/*
 * Holds one favourite lift service as plain properties set and read with no checks; text fields
 * and createTime stay null until set, and price stays 0.
 */
package pritefen.zenratix.com.rxdayou.entity.event;

import java.util.Date;

/**
 * A lift service in my favourites. price is in fen; createTime is when it was added.
 */
public class LiftFav {
    private String serviceId;
    private String title;
    private String cover;
    /**
     * Whole fen, so an int keeps it exact: 1250 stands for 12.50 yuan, and display divides by 100.
     */
    private int price;
    private String unit;
    private Date createTime;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Returns the stored Date itself, and Date is mutable, so changing the returned object changes
     * this favourite's time.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
