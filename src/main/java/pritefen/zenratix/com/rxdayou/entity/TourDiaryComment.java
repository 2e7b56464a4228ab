/*
 * Carries one comment or praise on a tour diary as a Parcelable so lists of them can be passed
 * between components. The five fields go out in writeToParcel and come back in the Parcel
 * constructor in the same order, with createTime flattened to milliseconds.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A comment on, or a praise of, a tour diary.
 */
public class TourDiaryComment implements Parcelable {
    /**
     * Held as text, unlike the long dyuu of User and PritefenSearchResult, so comparing across
     * them needs a conversion.
     */
    private String dyuu;
    private String nickname;
    private String headImage;
    private String content;
    private Date createTime;

    public TourDiaryComment() {
    }

    public String getDyuu() {
        return dyuu;
    }

    public void setDyuu(String dyuu) {
        this.dyuu = dyuu;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dyuu);
        dest.writeString(nickname);
        dest.writeString(headImage);
        dest.writeString(content);
        // Null becomes -1 because writeLong cannot carry null; the constructor reverses this, so
        // for example a time of 1000 ms round-trips as 1000 while null round-trips as null.
        dest.writeLong(createTime != null ? createTime.getTime() : -1);
    }

    protected TourDiaryComment(Parcel in) {
        dyuu = in.readString();
        nickname = in.readString();
        headImage = in.readString();
        content = in.readString();
        long tmpCreateTime = in.readLong();
        createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
    }

    public static final Creator<TourDiaryComment> CREATOR = new Creator<TourDiaryComment>() {
        @Override
        public TourDiaryComment createFromParcel(Parcel source) {
            return new TourDiaryComment(source);
        }

        @Override
        public TourDiaryComment[] newArray(int size) {
            return new TourDiaryComment[size];
        }
    };
}
