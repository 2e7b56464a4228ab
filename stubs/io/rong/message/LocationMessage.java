// Stand-in for RongCloud's LocationMessage (not served here): a place. No screen here sends one.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A place by latitude, longitude and poi; encode yields Parcel bytes, not RongCloud's JSON.
 */
@MessageTag(value = "rc:location", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class LocationMessage extends MessageContent {
    private final double lat;
    private final double lng;
    private final String poi;

    private LocationMessage(double lat, double lng, String poi) {
        this.lat = lat;
        this.lng = lng;
        this.poi = poi;
    }

    public static LocationMessage obtain(double lat, double lng, String poi) {
        return new LocationMessage(lat, lng, poi);
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(poi);
    }
}
