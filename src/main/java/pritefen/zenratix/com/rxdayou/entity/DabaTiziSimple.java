/*
 * Carries one board post between screens as a plain bean with Parcelable support, so it can go
 * into an Intent or Bundle. writeToParcel and the Parcel constructor must write and read the same
 * fields in the same order, because a Parcel keeps no field names. CREATOR is the entry point
 * Android uses to rebuild instances. postTime is the only field that needs its own encoding,
 * because a Date cannot be written to a Parcel directly.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A post on the daba board.
 */
public class DabaTiziSimple implements Parcelable {
    private long postId;
    private long areaId;
    private long dyuu;
    private String nickname;
    private String headImage;
    private String section;
    private String title;
    private String content;
    private String image;
    private Date postTime;

    /**
     * Declared explicitly because declaring the protected Parcel constructor removes the implicit
     * no-argument constructor.
     */
    public DabaTiziSimple() {
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public long getAreaId() {
        return areaId;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public long getDyuu() {
        return dyuu;
    }

    public void setDyuu(long dyuu) {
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

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Date getPostTime() {
        return postTime;
    }

    public void setPostTime(Date postTime) {
        this.postTime = postTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order in DabaTiziSimple(Parcel): three longs, six strings,
        // then the time. A new field must go at the same position in both places, or every later
        // field is read from the wrong slot.
        dest.writeLong(postId);
        dest.writeLong(areaId);
        dest.writeLong(dyuu);
        dest.writeString(nickname);
        dest.writeString(headImage);
        dest.writeString(section);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(image);
        // A null postTime is written as -1 so the slot always holds a long. For example, a time of
        // 1000 epoch ms writes 1000, while no date writes -1. A real Date exactly 1 ms before the
        // epoch would also write -1 and come back as null.
        dest.writeLong(postTime != null ? postTime.getTime() : -1);
    }

    protected DabaTiziSimple(Parcel in) {
        postId = in.readLong();
        areaId = in.readLong();
        dyuu = in.readLong();
        nickname = in.readString();
        headImage = in.readString();
        section = in.readString();
        title = in.readString();
        content = in.readString();
        image = in.readString();
        long tmpPostTime = in.readLong();
        // -1 is the null marker chosen in writeToParcel, and any other value, 0 included, becomes
        // a Date.
        postTime = tmpPostTime == -1 ? null : new Date(tmpPostTime);
    }

    /**
     * Android looks this field up by its exact name, so it must stay public, static and called
     * CREATOR.
     */
    public static final Creator<DabaTiziSimple> CREATOR = new Creator<DabaTiziSimple>() {
        @Override
        public DabaTiziSimple createFromParcel(Parcel source) {
            return new DabaTiziSimple(source);
        }

        @Override
        public DabaTiziSimple[] newArray(int size) {
            // newArray only allocates the array, and its entries stay null until the caller fills
            // them.
            return new DabaTiziSimple[size];
        }
    };
}
