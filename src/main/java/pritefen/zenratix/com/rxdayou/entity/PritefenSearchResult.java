/*
 * Moves one search hit for a user between screens as a Parcelable, pairing a primitive account
 * number with the text fields type, sex, headImage and nickname. writeToParcel and the Parcel
 * constructor must list the five fields in the same order, since a Parcel has no field names and a
 * mismatch would shift every later value.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user found by the pritefen tree. type says why: apple, flower (common hobby) or leaf
 * (recommended). The user fields are copied into a User by BeanUtils.copyFieldsRef.
 */
public class PritefenSearchResult implements Parcelable {
    /**
     * A primitive long, so an unset number reads as 0 rather than null and is written with
     * writeLong without a null check.
     */
    private long dyuu;
    private String type;
    private String sex;
    private String headImage;
    private String nickname;

    public PritefenSearchResult() {
    }

    public long getDyuu() {
        return dyuu;
    }

    public void setDyuu(long dyuu) {
        this.dyuu = dyuu;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dyuu);
        dest.writeString(type);
        dest.writeString(sex);
        dest.writeString(headImage);
        dest.writeString(nickname);
    }

    /**
     * Called by CREATOR.createFromParcel; reads fields in the exact order writeToParcel wrote
     * them.
     */
    protected PritefenSearchResult(Parcel in) {
        dyuu = in.readLong();
        type = in.readString();
        sex = in.readString();
        headImage = in.readString();
        nickname = in.readString();
    }

    public static final Creator<PritefenSearchResult> CREATOR = new Creator<PritefenSearchResult>() {
        @Override
        public PritefenSearchResult createFromParcel(Parcel source) {
            return new PritefenSearchResult(source);
        }

        @Override
        public PritefenSearchResult[] newArray(int size) {
            return new PritefenSearchResult[size];
        }
    };
}
