/*
 * Holds one diary paragraph as an image URL and a text, made Parcelable so a diary's paragraphs
 * can be passed between screens. writeToParcel and the Parcel constructor handle the two strings
 * in the same order.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One paragraph of a tour diary: a picture, a text, or "#NBSP" where the part is empty.
 */
public class DiaryItem implements Parcelable {
    private String imageUrl;
    private String content;

    public DiaryItem() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // imageUrl goes first and content second, and the Parcel constructor reads them back in
        // that order. Swapping one line without the other would swap the two values without any
        // error.
        dest.writeString(imageUrl);
        dest.writeString(content);
    }

    protected DiaryItem(Parcel in) {
        imageUrl = in.readString();
        // writeString and readString both carry null, so a missing picture or text comes back from
        // the Parcel as null.
        content = in.readString();
    }

    public static final Creator<DiaryItem> CREATOR = new Creator<DiaryItem>() {
        @Override
        public DiaryItem createFromParcel(Parcel source) {
            return new DiaryItem(source);
        }

        @Override
        public DiaryItem[] newArray(int size) {
            return new DiaryItem[size];
        }
    };
}
