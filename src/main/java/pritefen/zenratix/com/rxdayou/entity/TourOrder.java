/*
 * Holds one custom tour plan as the server returns it, with every value, including times and
 * prices, kept as text. It is Parcelable, and writeToParcel and the Parcel constructor move the
 * fourteen plain fields in one fixed order; pay data must be read from the object that received
 * the reply, since a copy rebuilt from a parcel holds null there.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * A custom tour plan. params and sign (the Alipay order string and its signature) and map (the
 * WeChat pay request) come only in the pay replies and are not parcelled. Times are epoch seconds
 * as text, prices are in fen, status is created, paid or finished. dyuu is the customer,
 * customerDyuu the tour master.
 */
public class TourOrder implements Parcelable {
    private String travelCustomPlanId;
    private String dyuu;
    private String customerDyuu;
    private String nickname;
    private String headImage;
    private String phoneNo;
    private String endOff;
    /**
     * Epoch seconds as a string, so turning it into a Date means parsing it to a long and
     * multiplying by 1000; for example "1500000000" becomes 1500000000000 ms.
     */
    private String startTime;
    private String endTime;
    private String creatTime;
    private String status;
    private String travelCustomerLevel;
    /**
     * Both prices are fen as text; dividing by 100 gives yuan, so "12800" is 128.00. totalPrice is
     * sent separately and nothing here checks it against price and the trip length.
     */
    private String price;
    private String totalPrice;
    /**
     * Ready-made order string, kept exactly as received; nothing in this class builds or alters
     * it.
     */
    private String params;
    private String sign;
    /**
     * Stays null unless setMap is called, so callers must check it before reading entries.
     */
    private Map<String, String> map;

    public TourOrder() {
    }

    public String getTravelCustomPlanId() {
        return travelCustomPlanId;
    }

    public void setTravelCustomPlanId(String travelCustomPlanId) {
        this.travelCustomPlanId = travelCustomPlanId;
    }

    public String getDyuu() {
        return dyuu;
    }

    public void setDyuu(String dyuu) {
        this.dyuu = dyuu;
    }

    public String getCustomerDyuu() {
        return customerDyuu;
    }

    public void setCustomerDyuu(String customerDyuu) {
        this.customerDyuu = customerDyuu;
    }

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

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getEndOff() {
        return endOff;
    }

    public void setEndOff(String endOff) {
        this.endOff = endOff;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTravelCustomerLevel() {
        return travelCustomerLevel;
    }

    public void setTravelCustomerLevel(String travelCustomerLevel) {
        this.travelCustomerLevel = travelCustomerLevel;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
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

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fourteen strings in declaration order; adding a field means adding it at the same
     * place here and in the Parcel constructor, or every later field reads shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(travelCustomPlanId);
        dest.writeString(dyuu);
        dest.writeString(customerDyuu);
        dest.writeString(nickname);
        dest.writeString(headImage);
        dest.writeString(phoneNo);
        dest.writeString(endOff);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(creatTime);
        dest.writeString(status);
        dest.writeString(travelCustomerLevel);
        dest.writeString(price);
        dest.writeString(totalPrice);
    }

    /**
     * Mirror of writeToParcel; params, sign and map are not read, so they keep their default null.
     */
    protected TourOrder(Parcel in) {
        travelCustomPlanId = in.readString();
        dyuu = in.readString();
        customerDyuu = in.readString();
        nickname = in.readString();
        headImage = in.readString();
        phoneNo = in.readString();
        endOff = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        creatTime = in.readString();
        status = in.readString();
        travelCustomerLevel = in.readString();
        price = in.readString();
        totalPrice = in.readString();
    }

    public static final Creator<TourOrder> CREATOR = new Creator<TourOrder>() {
        @Override
        public TourOrder createFromParcel(Parcel source) {
            return new TourOrder(source);
        }

        @Override
        public TourOrder[] newArray(int size) {
            return new TourOrder[size];
        }
    };
}
