/*
 * Wraps a single picture address in an object, matching how the server lists images, and makes it
 * Parcelable so lists of pictures can travel between screens. The Parcel holds only that one
 * string.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of a moment or a post, as the server lists it.
 */
public class ImageUrl implements Parcelable {
    private String imageUrl;

    public ImageUrl() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This one string is the whole Parcel content. The Parcel constructor reads it back, and a
        // null address stays null.
        dest.writeString(imageUrl);
    }

    protected ImageUrl(Parcel in) {
        imageUrl = in.readString();
    }

    public static final Creator<ImageUrl> CREATOR = new Creator<ImageUrl>() {
        @Override
        public ImageUrl createFromParcel(Parcel source) {
            return new ImageUrl(source);
        }

        @Override
        public ImageUrl[] newArray(int size) {
            return new ImageUrl[size];
        }
    };
}
