/*
 * Holds the full view of one post and passes it between Android components as a Parcelable. It has
 * the author picture and name, text, time, a locale string, comment and like counts, and whether
 * the viewer liked it. It also has a link and its images, comments and likes as typed lists.
 * writeToParcel and the parcel constructor must keep the same field order and the same write and
 * read method for each field. Nullable wrappers go through writeValue, the date through a -1
 * marker, and each list through its element type's CREATOR.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

public class MomentDetail implements Parcelable {
    public String url;
    /**
     * A boxed Boolean, so null stays distinct from false and survives a parcel round trip through
     * writeValue.
     */
    private Boolean isZan;

    public String getUrl() {
        return url;
    }

    /**
     * setZan is overloaded: the Boolean form sets the liked flag, while the Long form sets the
     * like count.
     */
    public void setZan(Boolean zan) {
        isZan = zan;
    }

    public Boolean getIsZan() {
        return isZan;
    }

    private Long topicId;
    private Long dyuu;
    private String headImage;
    private String nickname;
    private String content;
    private Date createTime;
    private String locale;
    /**
     * Named getComment, so its accessors are getGetComment and setGetComment; it is parcelled
     * through writeValue like the other Long fields.
     */
    private Long getComment;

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

    public Long getGetComment() {
        return getComment;
    }

    public void setGetComment(Long getComment) {
        this.getComment = getComment;
    }

    public Long getZan() {
        return zan;
    }

    public void setZan(Long zan) {
        this.zan = zan;
    }

    private Long zan;

    public ArrayList<ImageUrl> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<ImageUrl> imageList) {
        this.imageList = imageList;
    }

    private ArrayList<ImageUrl> imageList;

    public ArrayList<CommentPerson> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<CommentPerson> commentList) {
        this.commentList = commentList;
    }

    public ArrayList<PraisePerson> getZanList() {
        return zanList;
    }

    public void setZanList(ArrayList<PraisePerson> zanList) {
        this.zanList = zanList;
    }

    private ArrayList<CommentPerson> commentList;
    private ArrayList<PraisePerson> zanList;

    public MomentDetail() {
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.topicId);
        dest.writeValue(this.dyuu);
        dest.writeString(this.headImage);
        dest.writeString(this.nickname);
        dest.writeString(this.content);
        // Example: a null createTime writes -1, and the constructor maps -1 back to null instead
        // of building a Date.
        dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
        dest.writeString(this.locale);
        dest.writeValue(this.getComment);
        dest.writeValue(this.isZan);
        dest.writeValue(this.zan);
        // Written as a tagged value, so the constructor must read it with readValue and a cast,
        // not with readString.
        dest.writeValue(this.url);
        // The three lists are written last in this order, and the constructor reads them with the
        // ImageUrl, CommentPerson and PraisePerson creators in the same order; swapping two would
        // make the reader build the wrong element type.
        dest.writeTypedList(this.imageList);
        dest.writeTypedList(this.commentList);
        dest.writeTypedList(this.zanList);
    }

    // Reads fields in the same order and form as writeToParcel writes them
    protected MomentDetail(Parcel in) {
        this.topicId = (Long) in.readValue(Long.class.getClassLoader());
        this.dyuu = (Long) in.readValue(Long.class.getClassLoader());
        this.headImage = in.readString();
        this.nickname = in.readString();
        this.content = in.readString();
        long tmpCreateTime = in.readLong();
        this.createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        this.locale = in.readString();
        this.getComment = (Long) in.readValue(Long.class.getClassLoader());
        this.isZan = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.zan = (Long) in.readValue(Long.class.getClassLoader());
        this.url = (String) in.readValue(String.class.getClassLoader());
        this.imageList = in.createTypedArrayList(ImageUrl.CREATOR);
        this.commentList = in.createTypedArrayList(CommentPerson.CREATOR);
        this.zanList = in.createTypedArrayList(PraisePerson.CREATOR);
    }

    /**
     * Android calls this to rebuild MomentDetail objects and arrays when reading them from a
     * parcel or intent.
     */
    public static final Creator<MomentDetail> CREATOR = new Creator<MomentDetail>() {
        @Override
        public MomentDetail createFromParcel(Parcel source) {
            return new MomentDetail(source);
        }

        @Override
        public MomentDetail[] newArray(int size) {
            return new MomentDetail[size];
        }
    };
}
