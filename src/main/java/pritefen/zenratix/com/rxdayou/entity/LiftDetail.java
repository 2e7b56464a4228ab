/*
 * Holds the full detail of one lift service, with its provider's profile and the current user's
 * favourite flag, ready to pass between screens through a Parcel. writeToParcel and the Parcel
 * constructor encode the fields in one fixed order. They use writeValue for the boxed price and
 * average, so null survives, and a single byte for the boolean. dyuu has a getter but no setter,
 * so code that works through setters cannot change it; only the Parcel constructor, or something
 * writing the field directly, sets it.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The detail of a lift service with its provider (dyuu). hasCollection tells whether the current user
 * keeps it in favourites.
 */
public class LiftDetail implements Parcelable {
    private String serviceId;
    private long dyuu;
    private String title;
    private String content;
    private String cover;
    /**
     * price is boxed, so a missing price stays null instead of 0. getPrice can therefore return
     * null, and unboxing that null throws.
     */
    private Integer price;
    private String unit;
    /**
     * average is boxed as well, so an absent score stays null rather than reading as 0.0.
     */
    private Double average;
    private String nickname;
    private String headImage;
    private String sex;
    private boolean hasCollection;

    public LiftDetail() {
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public long getDyuu() {
        return dyuu;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Double getAverage() {
        return average;
    }

    public void setAverage(Double average) {
        this.average = average;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public boolean getHasCollection() {
        return hasCollection;
    }

    public void setHasCollection(boolean hasCollection) {
        this.hasCollection = hasCollection;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceId);
        dest.writeLong(dyuu);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(cover);
        // writeValue tags each value with its type, so a null price is written as a null marker
        // and read back as null. A present price such as 1500 comes back as Integer 1500.
        dest.writeValue(price);
        dest.writeString(unit);
        dest.writeValue(average);
        dest.writeString(nickname);
        dest.writeString(headImage);
        dest.writeString(sex);
        // The flag is stored as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (hasCollection ? 1 : 0));
    }

    protected LiftDetail(Parcel in) {
        serviceId = in.readString();
        dyuu = in.readLong();
        title = in.readString();
        content = in.readString();
        cover = in.readString();
        // The cast must match the type writeValue stored. If the slot holds another type, the cast
        // throws a ClassCastException.
        price = (Integer) in.readValue(Integer.class.getClassLoader());
        unit = in.readString();
        average = (Double) in.readValue(Double.class.getClassLoader());
        nickname = in.readString();
        headImage = in.readString();
        sex = in.readString();
        hasCollection = in.readByte() != 0;
    }

    public static final Creator<LiftDetail> CREATOR = new Creator<LiftDetail>() {
        @Override
        public LiftDetail createFromParcel(Parcel source) {
            return new LiftDetail(source);
        }

        @Override
        public LiftDetail[] newArray(int size) {
            return new LiftDetail[size];
        }
    };
}
