/*
 * Holds one vote's details and moves them between Android components as a Parcelable. Eleven plain
 * string fields sit beside two nested lists: the vote's options and the users attached to the
 * vote. writeToParcel writes every field in a fixed order, the protected Parcel constructor reads
 * them back in that same order, and CREATOR is the entry point Android uses to rebuild an instance
 * from a Parcel. Time values and hasVote are kept as raw strings, so any parsing is left to
 * callers.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VoteDetailVo implements Parcelable{
    private String voteId;
    private String parentId;
    private String dyuu;
    private String content;
    private String type;
    private String closeTime;
    private String cover;
    private String state;
    private String createTime;
    private String nickname;
    private String headImage;
    /**
     * Element type must be Parcelable with a CREATOR, because writeToParcel and the Parcel
     * constructor send this list as a typed list.
     */
    private List<VoteOptionPo> voteOptionPoList;
    private String hasVote;
    /**
     * Each element is a VoteDetailVoUser and is parcelled through that class's own writeToParcel
     * and CREATOR.
     */
    private List<VoteDetailVoUser> voteDetailVoUserList;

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
    public String getVoteId() {
        return voteId;
    }
    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }
    public String getParentId() {
        return parentId;
    }
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
    public String getDyuu() {
        return dyuu;
    }
    public void setDyuu(String dyuu) {
        this.dyuu = dyuu;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getCloseTime() {
        return closeTime;
    }
    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }
    public String getCover() {
        return cover;
    }
    public void setCover(String cover) {
        this.cover = cover;
    }
    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getCreateTime() {
        return createTime;
    }
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public List<VoteOptionPo> getVoteOptionPoList() {
        return voteOptionPoList;
    }
    public void setVoteOptionPoList(List<VoteOptionPo> voteOptionPoList) {
        this.voteOptionPoList = voteOptionPoList;
    }
    public String getHasVote() {
        return hasVote;
    }
    public void setHasVote(String hasVote) {
        this.hasVote = hasVote;
    }
    public List<VoteDetailVoUser> getVoteDetailVoUserList() {
        return voteDetailVoUserList;
    }
    public void setVoteDetailVoUserList(List<VoteDetailVoUser> voteDetailVoUserList) {
        this.voteDetailVoUserList = voteDetailVoUserList;
    }
    /**
     * Leaves every field null until the setters fill it.
     */
    public VoteDetailVo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format. The Parcel constructor must read the fields in
        // exactly this sequence, so a new field has to be added at the same position in both
        // places, or every later field is read into the wrong slot.
        dest.writeString(this.voteId);
        dest.writeString(this.parentId);
        dest.writeString(this.dyuu);
        dest.writeString(this.content);
        dest.writeString(this.type);
        dest.writeString(this.closeTime);
        dest.writeString(this.cover);
        dest.writeString(this.state);
        dest.writeString(this.createTime);
        dest.writeString(this.nickname);
        dest.writeString(this.headImage);
        // writeTypedList writes the list size and then each element through its own writeToParcel.
        // A null list is written as a marker, so it comes back as null rather than as an empty
        // list.
        dest.writeTypedList(this.voteOptionPoList);
        dest.writeString(this.hasVote);
        dest.writeTypedList(this.voteDetailVoUserList);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. A string that was written as
     * null reads back as null.
     */
    protected VoteDetailVo(Parcel in) {
        this.voteId = in.readString();
        this.parentId = in.readString();
        this.dyuu = in.readString();
        this.content = in.readString();
        this.type = in.readString();
        this.closeTime = in.readString();
        this.cover = in.readString();
        this.state = in.readString();
        this.createTime = in.readString();
        this.nickname = in.readString();
        this.headImage = in.readString();
        // createTypedArrayList uses VoteOptionPo.CREATOR to rebuild each element and returns a new
        // ArrayList. It returns null if the list was written as null.
        this.voteOptionPoList = in.createTypedArrayList(VoteOptionPo.CREATOR);
        this.hasVote = in.readString();
        this.voteDetailVoUserList = in.createTypedArrayList(VoteDetailVoUser.CREATOR);
    }

    /**
     * Android calls this to rebuild instances from a Parcel, for example when the object travels
     * in Intent extras or a saved-state Bundle.
     */
    public static final Parcelable.Creator<VoteDetailVo> CREATOR = new Parcelable.Creator<VoteDetailVo>() {
        @Override
        public VoteDetailVo createFromParcel(Parcel source) {
            return new VoteDetailVo(source);
        }

        @Override
        public VoteDetailVo[] newArray(int size) {
            // Returns an array of the requested size with every slot null; Android fills the slots
            // itself.
            return new VoteDetailVo[size];
        }
    };
}
