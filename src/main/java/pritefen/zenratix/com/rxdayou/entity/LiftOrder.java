/*
 * Holds one lift-service order as the backend reports it: what was bought and by whom, its
 * schedule, its state and its payment data. It is a plain bean with no Parcelable support and no
 * logic, and every value is set and read through a matching getter and setter. Money fields are
 * text, so any arithmetic on unitPrice, amount and totalPrice happens outside this class, after
 * parsing.
 */
package pritefen.zenratix.com.rxdayou.entity;

import java.util.Date;

/**
 * An order of a lift service. dyuu is the buyer, servicesDyuu the provider; size is the number of
 * reviews of the order. Prices are in fen as text; state is created, paid, accepted, finished or
 * canceled. params and sign are the Alipay order string and its signature, set in the replies of
 * create and pay.
 */
public class LiftOrder {
    private String orderId;
    private String serviceId;
    private String title;
    private String cover;
    private String nickname;
    /**
     * unitPrice is fen held as a string, for example "1500" for 15 yuan, so it must be parsed
     * before it can be multiplied by amount.
     */
    private String unitPrice;
    /**
     * amount is a primitive int, so an order that never received a value reads as 0. totalPrice is
     * kept separately and is not checked against unitPrice times amount, so "1500" and 2 need not
     * give "3000" here.
     */
    private int amount;
    private String totalPrice;
    private Date createTime;
    private Date serviceTime;
    private String remark;
    /**
     * Nothing in this class limits state to the five values named above, so any string is
     * accepted.
     */
    private String state;
    /**
     * params and sign are filled only in some replies, so either may be null on a given order
     * object.
     */
    private String params;
    private String sign;
    private long dyuu;
    private long servicesDyuu;
    /**
     * size is a primitive int, so an order with no reviews and one whose count was never sent both
     * read as 0.
     */
    private int size;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(Date serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getDyuu() {
        return dyuu;
    }

    public void setDyuu(long dyuu) {
        this.dyuu = dyuu;
    }

    public long getServicesDyuu() {
        return servicesDyuu;
    }

    public void setServicesDyuu(long servicesDyuu) {
        this.servicesDyuu = servicesDyuu;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
