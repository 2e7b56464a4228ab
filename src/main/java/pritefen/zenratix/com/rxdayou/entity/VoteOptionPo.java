/*
 * Carries one vote option as a Parcelable, with a numeric id, its text and its vote count; the
 * three fields are written and read back in the same order.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a vote. voteno is the number of votes it got, as decimal text.
 */
public class VoteOptionPo implements Parcelable {
    private long optionId;
    private String content;
    /**
     * A string, so totals or percentages need parsing first: with counts "3" and "1" an option
     * gets 3 of 4 votes, or 75 percent; a null or non-numeric value would make Integer.parseInt
     * throw.
     */
    private String voteno;

    public VoteOptionPo() {
    }

    public long getOptionId() {
        return optionId;
    }

    public void setOptionId(long optionId) {
        this.optionId = optionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVoteno() {
        return voteno;
    }

    public void setVoteno(String voteno) {
        this.voteno = voteno;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(optionId);
        dest.writeString(content);
        dest.writeString(voteno);
    }

    protected VoteOptionPo(Parcel in) {
        optionId = in.readLong();
        content = in.readString();
        voteno = in.readString();
    }

    public static final Creator<VoteOptionPo> CREATOR = new Creator<VoteOptionPo>() {
        @Override
        public VoteOptionPo createFromParcel(Parcel source) {
            return new VoteOptionPo(source);
        }

        @Override
        public VoteOptionPo[] newArray(int size) {
            return new VoteOptionPo[size];
        }
    };
}
