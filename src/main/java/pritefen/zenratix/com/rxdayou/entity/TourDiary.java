/*
 * Diary entry that is both Parcelable, for passing between Android components, and a
 * MultiItemEntity, so a multi-type list adapter can choose its layout from getItemType. Text
 * fields, a creation Date, and two typed lists of TourDiaryComment and DiaryItem go through the
 * parcel, and the write and read sides must stay in identical order. The class declares only the
 * Parcel constructor.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Date;

/**
 * <pre>
 *    desc   :  旅游日记
 * </pre>
 */
public class TourDiary implements Parcelable, MultiItemEntity {

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * haveZan is kept as a string, not a boolean, and is passed through unchanged.
     */
    public String getHaveZan() {
        return haveZan;
    }

    public void setHaveZan(String haveZan) {
        this.haveZan = haveZan;
    }

    private String haveZan;


    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    private String comment;
    /**
     * Element type is TourDiaryComment, the same as travelDiariesCommentPoList. This list, comment
     * and ItemType are not part of the parcel, so after a round trip they are null, null and 0.
     */
    private ArrayList<TourDiaryComment> travelDiariesZanList;

    public ArrayList<TourDiaryComment> getTravelDiariesZanList() {
        return travelDiariesZanList;
    }

    public void setTravelDiariesZanList(ArrayList<TourDiaryComment> travelDiariesZanList) {
        this.travelDiariesZanList = travelDiariesZanList;
    }

    public ArrayList<TourDiaryComment> getTravelDiariesCommentPoList() {
        return travelDiariesCommentPoList;
    }

    public void setTravelDiariesCommentPoList(ArrayList<TourDiaryComment> travelDiariesCommentPoList) {
        this.travelDiariesCommentPoList = travelDiariesCommentPoList;
    }

    /**
     * Set this before the item reaches the adapter; otherwise getItemType reports the default 0.
     */
    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    private int ItemType;

    public ArrayList<DiaryItem> getTravelDiariesContentPoList() {
        return travelDiariesContentPoList;
    }

    public void setTravelDiariesContentPoList(ArrayList<DiaryItem> travelDiariesContentPoList) {
        this.travelDiariesContentPoList = travelDiariesContentPoList;
    }


    public static final Creator<TourDiary> CREATOR = new Creator<TourDiary>() {
        @Override
        public TourDiary createFromParcel(Parcel in) {
            return new TourDiary(in);
        }

        @Override
        public TourDiary[] newArray(int size) {
            return new TourDiary[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value into the wrong field.
     */
    protected TourDiary(Parcel in) {
        nickname = in.readString();
        content = in.readString();
        haveZan = in.readString();
        cover = in.readString();
        diariesId = in.readString();
        dyuu = in.readString();
        re = in.readString();
        status = in.readString();
        // -1 is the marker for a missing createTime and is turned back into null.
        long tmpCreateTime = in.readLong();
        createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
        title = in.readString();
        // createTypedArrayList rebuilds each element with the element class's CREATOR, and it
        // returns null when writeTypedList was given a null list.
        travelDiariesCommentPoList = in.createTypedArrayList(TourDiaryComment.CREATOR);
        travelDiariesContentPoList = in.createTypedArrayList(DiaryItem.CREATOR);
        zan = in.readString();
    }


    private String content;
    private String cover;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getDiariesId() {
        return diariesId;
    }

    public void setDiariesId(String diariesId) {
        this.diariesId = diariesId;
    }

    public String getDyuu() {
        return dyuu;
    }

    public void setDyuu(String dyuu) {
        this.dyuu = dyuu;
    }

    public String getRe() {
        return re;
    }

    public void setRe(String re) {
        this.re = re;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }

    /**
     * dyuu, re, status and zan are plain strings here; this class does no parsing or validation on
     * them.
     */
    private String diariesId;
    private String dyuu;
    private String re;
    private String status;
    private Date createTime;
    private String title;
    private ArrayList<TourDiaryComment> travelDiariesCommentPoList;
    private ArrayList<DiaryItem> travelDiariesContentPoList;
    private String zan;

    @Override
    public int describeContents() {
        return 0;
    }

    // written in the same order as TourDiary(Parcel) reads
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nickname);
        dest.writeString(this.content);
        dest.writeString(this.haveZan);
        dest.writeString(this.cover);
        dest.writeString(this.diariesId);
        dest.writeString(this.dyuu);
        dest.writeString(this.re);
        dest.writeString(this.status);
        // A null date is sent as -1, mirroring the reader.
        dest.writeLong(this.createTime != null ? this.createTime.getTime() : -1);
        dest.writeString(this.title);
        // The comment list goes first and the content list second, the same order in which the
        // constructor reads them.
        dest.writeTypedList(this.travelDiariesCommentPoList);
        dest.writeTypedList(this.travelDiariesContentPoList);
        dest.writeString(this.zan);
    }

    /**
     * Returns whatever setItemType stored; the adapter uses this value to pick the row layout.
     */
    @Override
    public int getItemType() {
        return ItemType;
    }
}
