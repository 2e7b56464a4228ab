/*
 * Holds two strings, dyuu and headImage, and is parcelled so it can travel as an element of
 * VoteDetailVo's user list. Both values go through writeToParcel in a fixed order and come back
 * through the protected Parcel constructor. The no-argument constructor leaves both fields null
 * for setters to fill.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VoteDetailVoUser implements Parcelable {
    private String dyuu;
    private String headImage;

    public VoteDetailVoUser(){

    }

    public VoteDetailVoUser(String dyuu, String headImage) {
        this.dyuu = dyuu;
        this.headImage = headImage;
    }

    public String getDyuu() {
        return dyuu;
    }

    public void setDyuu(String dyuu) {
        this.dyuu = dyuu;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // dyuu is written first and headImage second. The Parcel constructor reads them in the
        // same order, so the two lines must keep matching.
        dest.writeString(this.dyuu);
        dest.writeString(this.headImage);
    }

    protected VoteDetailVoUser(Parcel in) {
        this.dyuu = in.readString();
        this.headImage = in.readString();
    }

    /**
     * VoteDetailVo's Parcel constructor calls this creator through createTypedArrayList to rebuild
     * each list element.
     */
    public static final Parcelable.Creator<VoteDetailVoUser> CREATOR = new Parcelable.Creator<VoteDetailVoUser>() {
        @Override
        public VoteDetailVoUser createFromParcel(Parcel source) {
            return new VoteDetailVoUser(source);
        }

        @Override
        public VoteDetailVoUser[] newArray(int size) {
            return new VoteDetailVoUser[size];
        }
    };
}
