/*
 * A flat bean for one comment that is also a MultiItemEntity, so a multi-type list adapter can
 * choose its row type, and a Parcelable, so it can travel in a Bundle or Intent. getItemType
 * returns the same constant for every instance. Parcelling writes the nine fields in a fixed order
 * and the Parcel constructor reads them back in that same order.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Date;
import pritefen.zenratix.com.rxdayou.common.Constants;

/**
 * One comment of a moment. A top-level comment has commentId equal to partId; a reply keeps the
 * partId of its thread and names the comment it answers in parentId. Field names must match
 * CommentPersonParent, which is filled from this by BeanUtils.copyFieldsRef.
 */
public class CommentPerson implements MultiItemEntity, Parcelable {
    private String commentId;
    private String partId;
    private String parentId;
    /**
     * A boxed Long, so it can be absent (null) and still survive parcelling.
     */
    private Long dyuu;
    private String nickname;
    private String remark;
    private String headImage;
    private String content;
    /**
     * Parcelled as epoch milliseconds, with -1 standing for null.
     */
    private Date createTime;

    public CommentPerson() {
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Long getDyuu() {
        return dyuu;
    }

    public void setDyuu(Long dyuu) {
        this.dyuu = dyuu;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * Reply row of commentAdapter.
     */
    @Override
    public int getItemType() {
        return Constants.COMMENT_CHILD;
    }

    @Override
    public int describeContents() {
        // 0 because nothing here holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read back by position, so this order must match the Parcel constructor
        // exactly; adding a field means adding it at the same place in both.
        dest.writeString(commentId);
        dest.writeString(partId);
        dest.writeString(parentId);
        // writeValue records a type tag along with the value, so a null dyuu is read back as null.
        dest.writeValue(dyuu);
        dest.writeString(nickname);
        dest.writeString(remark);
        dest.writeString(headImage);
        dest.writeString(content);
        dest.writeLong(createTime != null ? createTime.getTime() : -1);
    }

    protected CommentPerson(Parcel in) {
        commentId = in.readString();
        partId = in.readString();
        parentId = in.readString();
        dyuu = (Long) in.readValue(Long.class.getClassLoader());
        nickname = in.readString();
        remark = in.readString();
        headImage = in.readString();
        content = in.readString();
        long tmpCreateTime = in.readLong();
        // Any time of exactly -1 ms, including a real Date at that instant, reads back as null.
        createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
    }

    /**
     * The Parcelable contract requires a static field named CREATOR; the framework uses it to
     * rebuild instances and arrays.
     */
    public static final Creator<CommentPerson> CREATOR = new Creator<CommentPerson>() {
        @Override
        public CommentPerson createFromParcel(Parcel source) {
            return new CommentPerson(source);
        }

        @Override
        public CommentPerson[] newArray(int size) {
            return new CommentPerson[size];
        }
    };
}
