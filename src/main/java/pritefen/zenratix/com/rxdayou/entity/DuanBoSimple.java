/*
 * Carries a short post for list display: author picture and names, text, time, a locale string,
 * comment and like counts, a link and its images. It passes between Android components as a
 * Parcelable. writeToParcel and the parcel constructor must list the fields in the same order,
 * because a parcel holds values by position and has no names. Nullable ids and counters go through
 * writeValue so that null survives the trip, and the date is flattened to milliseconds.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

public class DuanBoSimple implements Parcelable {
    private String headImage;
    private String nickname;
    private String remark;

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public ArrayList<ImageUrl> getTopicImagePoList() {
        return topicImagePoList;
    }

    public void setTopicImagePoList(ArrayList<ImageUrl> topicImagePoList) {
        this.topicImagePoList = topicImagePoList;
    }

    /**
     * Filled from a parcel with ImageUrl.CREATOR, so its elements must be ImageUrl instances that
     * can write themselves to a parcel.
     */
    private ArrayList<ImageUrl> topicImagePoList;

    public DuanBoSimple() {
    }

    /**
     * Returns the first image's URL, or an empty string when the list is missing or empty.
     */
    public String getImageUrl(){
        // Only element 0 is read, so with three images the other two are ignored here.
        if (topicImagePoList != null && topicImagePoList.size()>=1){
            return topicImagePoList.get(0).getImageUrl();
        }else {
            return "";
        }
    }

    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }


    /**
     * Boxed Long fields allow null, and writeValue and readValue keep that null across a parcel.
     */
    private Long topicId;
    private Long dyuu;
    private String content;
    private Date createTime;
    private String locale;
    private Long comment;
    private Long zan;

    public Long getTopicId() {
        return topicId;
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public Long getDyuu() {
        return dyuu;
    }

    public void setDyuu(Long dyuu) {
        this.dyuu = dyuu;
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

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public Long getComment() {
        return comment;
    }

    public void setComment(Long comment) {
        this.comment = comment;
    }

    public Long getZan() {
        return zan;
    }

    public void setZan(Long zan) {
        this.zan = zan;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ids and counters are written as tagged values rather than raw longs, so null can be told
        // apart from 0.
        dest.writeValue(this.topicId);
        dest.writeValue(this.dyuu);
        dest.writeString(this.headImage);
        dest.writeString(this.nickname);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.remark);
        // A missing date is written as -1: a null createTime writes -1, and the constructor turns
        // that back into null.
        dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
        dest.writeString(this.locale);
        dest.writeValue(this.comment);
        dest.writeValue(this.zan);
        dest.writeString(this.url);
        // The list goes last and is written with its own length, so the reader knows how many
        // ImageUrl entries follow.
        dest.writeTypedList(this.topicImagePoList);
    }

    // Reads fields in the same order as writeToParcel writes them
    protected DuanBoSimple(Parcel in) {
        this.topicId = (Long) in.readValue(Long.class.getClassLoader());
        this.dyuu = (Long) in.readValue(Long.class.getClassLoader());
        this.headImage = in.readString();
        this.nickname = in.readString();
        this.content = in.readString();
        this.title = in.readString();
        this.remark = in.readString();
        long tmpCreateTime = in.readLong();
        // Reverses the -1 marker written for a missing date; any other value becomes a Date with
        // those milliseconds.
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        this.locale = in.readString();
        this.comment = (Long) in.readValue(Long.class.getClassLoader());
        this.zan = (Long) in.readValue(Long.class.getClassLoader());
        this.url = in.readString();
        this.topicImagePoList = in.createTypedArrayList(ImageUrl.CREATOR);
    }

    /**
     * Used by Android to rebuild instances and arrays when reading this type from a parcel or
     * intent.
     */
    public static final Creator<DuanBoSimple> CREATOR = new Creator<DuanBoSimple>() {
        @Override
        public DuanBoSimple createFromParcel(Parcel source) {
            return new DuanBoSimple(source);
        }

        @Override
        public DuanBoSimple[] newArray(int size) {
            return new DuanBoSimple[size];
        }
    };
}
