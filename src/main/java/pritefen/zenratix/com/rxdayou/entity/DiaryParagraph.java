/*
 * Describes one diary paragraph for a parcelable item in a multi-type list adapter. A paragraph is
 * either a text block or an image given by an address and an encoded picture. The two public
 * constructors build the text form or the image form. The value passed to setItemType is what
 * getItemType reports, and the adapter uses it to choose the layout.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DiaryParagraph implements Parcelable,MultiItemEntity {

    String paragraphText;
    String prcUri;
    String encodePic;
    private TourDiaryComment comment;

    public TourDiaryComment getComment() {
        return comment;
    }

    public void setComment(TourDiaryComment comment) {
        this.comment = comment;
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them; comment and item type
     * are not part of the parcel, so they come back as null and 0.
     */
    protected DiaryParagraph(Parcel in) {
        paragraphText = in.readString();
        prcUri = in.readString();
        encodePic = in.readString();
    }

    public String getEncodePic() {
        return encodePic;
    }

    public void setEncodePic(String encodePic) {
        this.encodePic = encodePic;
    }

    public static final Creator<DiaryParagraph> CREATOR = new Creator<DiaryParagraph>() {
        @Override
        public DiaryParagraph createFromParcel(Parcel in) {
            return new DiaryParagraph(in);
        }

        @Override
        public DiaryParagraph[] newArray(int size) {
            return new DiaryParagraph[size];
        }
    };

    public DiaryParagraph(String paragraphText) {
        this.paragraphText = paragraphText;
    }

    public DiaryParagraph(String prcUri, String encodePic) {
        this.encodePic = encodePic;
        this.prcUri = prcUri;
    }

    public String getParagraphText() {
        return paragraphText;
    }

    public void setParagraphText(String paragraphText) {
        this.paragraphText = paragraphText;
    }

    public String getPrcUri() {
        return prcUri;
    }

    public void setPrcUri(String prcUri) {
        this.prcUri = prcUri;
    }

    @Override
    public String toString() {
        // Builds a debug string with one labelled line per field; null fields print as the word
        // null.
        StringBuffer buffer = new StringBuffer("");
        buffer = buffer.append("paragraphText:" + paragraphText);
        buffer = buffer.append("\nprcUri:" + prcUri);
        buffer = buffer.append("\nencodePic" + encodePic);

        return buffer.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paragraphText);
        dest.writeString(prcUri);
        dest.writeString(encodePic);

    }
    /**
     * Stays 0 until setItemType is called, so a paragraph built by either public constructor
     * reports type 0.
     */
    private int ItemType;

    @Override
    public int getItemType() {
        return ItemType;
    }


    public void setItemType(int itemType) {
        ItemType = itemType;
    }

}
