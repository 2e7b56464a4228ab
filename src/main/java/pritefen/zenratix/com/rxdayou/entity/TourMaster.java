/*
 * Parcelable bundle of a customerLevel, highPraise, integer price and serviceTimes. Its only
 * constructor is protected and reads a Parcel, so code outside the package gets instances through
 * CREATOR.createFromParcel and then adjusts them with setters. getCREATOR hands out the same
 * static CREATOR instance.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TourMaster implements Parcelable {
    String customerLevel;
    String highPraise;
    int price;
    String serviceTimes;

    /**
     * Reads the four fields in the same order writeToParcel writes them; price uses readInt to
     * match writeInt.
     */
    protected TourMaster(Parcel in) {
        customerLevel = in.readString();
        highPraise = in.readString();
        price = in.readInt();
        serviceTimes = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customerLevel);
        dest.writeString(highPraise);
        // price is a primitive int, so it cannot be null. The three strings may be null, which
        // writeString accepts.
        dest.writeInt(price);
        dest.writeString(serviceTimes);
    }

    public String getHighPraise() {
        return highPraise;
    }

    public void setHighPraise(String highPraise) {
        this.highPraise = highPraise;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getServiceTimes() {
        return serviceTimes;
    }

    public void setServiceTimes(String serviceTimes) {
        this.serviceTimes = serviceTimes;
    }

    public static final Creator<TourMaster> CREATOR = new Creator<TourMaster>() {
        @Override
        public TourMaster createFromParcel(Parcel in) {
            return new TourMaster(in);
        }

        @Override
        public TourMaster[] newArray(int size) {
            return new TourMaster[size];
        }
    };

    public static Creator<TourMaster> getCREATOR() {
        return CREATOR;
    }

    public String getCustomerLevel() {
        return customerLevel;
    }

    public void setCustomerLevel(String customerLevel) {
        this.customerLevel = customerLevel;
    }
}
