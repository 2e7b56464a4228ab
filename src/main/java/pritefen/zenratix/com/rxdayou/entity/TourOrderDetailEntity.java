/*
 * Parcelable holder for a tour order's details: level, customStyle, customType,
 * travelCustomerLevel, start and end times, endOff, unit and price. Every field is a String, so
 * times and price are carried as text with no parsing, and any of them may be null. The nine
 * writeString calls and the nine readString calls in the Parcel constructor must stay in the same
 * order, since the parcel stores values by position only.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 *    desc   :  确认旅游定制 详情
 * </pre>
 */
public class TourOrderDetailEntity implements Parcelable {

    private String level;
    private String customStyle;
    private String customType;
    private String travelCustomerLevel;
    /**
     * Start and end times are plain strings in whatever format the caller supplies, and this class
     * does not compare them.
     */
    private String startTime;
    private String endTime;
    private String endOff;
    private String unit;
    /**
     * Kept as a String together with unit, so this class applies no rounding or number format; for
     * example "99.50" and its unit text travel unchanged.
     */
    private String price;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCustomStyle() {
        return customStyle;
    }

    public void setCustomStyle(String customStyle) {
        this.customStyle = customStyle;
    }

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public String getTravelCustomerLevel() {
        return travelCustomerLevel;
    }

    public void setTravelCustomerLevel(String travelCustomerLevel) {
        this.travelCustomerLevel = travelCustomerLevel;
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

    public String getEndOff() {
        return endOff;
    }

    public void setEndOff(String endOff) {
        this.endOff = endOff;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.level);
        dest.writeString(this.customStyle);
        dest.writeString(this.customType);
        dest.writeString(this.travelCustomerLevel);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.endOff);
        dest.writeString(this.unit);
        dest.writeString(this.price);
    }

    /**
     * No-argument constructor for filling the fields through setters; all nine start as null.
     */
    public TourOrderDetailEntity() {
    }

    /**
     * Public, unlike the Parcel constructors of QunNotice, TourDiary and TourMaster, so code
     * outside the package can also rebuild an instance straight from a Parcel.
     */
    public TourOrderDetailEntity(Parcel in) {
        this.level = in.readString();
        this.customStyle = in.readString();
        this.customType = in.readString();
        this.travelCustomerLevel = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.endOff = in.readString();
        this.unit = in.readString();
        this.price = in.readString();
    }

    public static final Parcelable.Creator<TourOrderDetailEntity> CREATOR = new Parcelable.Creator<TourOrderDetailEntity>() {
        @Override
        public TourOrderDetailEntity createFromParcel(Parcel source) {
            return new TourOrderDetailEntity(source);
        }

        @Override
        public TourOrderDetailEntity[] newArray(int size) {
            return new TourOrderDetailEntity[size];
        }
    };
}
