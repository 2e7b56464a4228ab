/*
 * Holds one lift service as shown in a list: its provider's dyuu, title and text, cover picture,
 * price per unit, review score and location. It is a Parcelable bean, so a service can be handed
 * to another screen. writeToParcel and the Parcel constructor encode all eleven fields in the same
 * order. The two boxed values go through writeValue, which keeps null distinct from 0.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lift service as listed. price is in fen per unit; average is the mean review score, null
 * before any review.
 */
public class LiftService implements Parcelable {
    private String serviceId;
    private long dyuu;
    private String title;
    private String content;
    private String cover;
    /**
     * As an Integer in fen, price holds at most 2147483647 fen, and a null price stays null
     * through the Parcel.
     */
    private Integer price;
    private String unit;
    private Double average;
    private String province;
    private String city;
    private String distric;

    public LiftService() {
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

    public void setDyuu(long dyuu) {
        this.dyuu = dyuu;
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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistric() {
        return distric;
    }

    public void setDistric(String distric) {
        this.distric = distric;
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
        // A null average is stored as a null marker, not 0.0, so a service with no reviews still
        // reads back null rather than a score of zero.
        dest.writeValue(price);
        dest.writeString(unit);
        dest.writeValue(average);
        dest.writeString(province);
        dest.writeString(city);
        // The location strings come last, and the Parcel constructor reads province, city and
        // distric in this same order. Reordering either side swaps them without any error.
        dest.writeString(distric);
    }

    protected LiftService(Parcel in) {
        serviceId = in.readString();
        dyuu = in.readLong();
        title = in.readString();
        content = in.readString();
        cover = in.readString();
        price = (Integer) in.readValue(Integer.class.getClassLoader());
        unit = in.readString();
        average = (Double) in.readValue(Double.class.getClassLoader());
        province = in.readString();
        city = in.readString();
        distric = in.readString();
    }

    /**
     * This CREATOR is what rebuilds a LiftService from a Parcel or from Intent extras, and its
     * newArray supports typed arrays of services.
     */
    public static final Creator<LiftService> CREATOR = new Creator<LiftService>() {
        @Override
        public LiftService createFromParcel(Parcel source) {
            return new LiftService(source);
        }

        @Override
        public LiftService[] newArray(int size) {
            return new LiftService[size];
        }
    };
}
