/*
 * Holds one selectable label, passed between Android components as a Parcelable: its detail text,
 * its type and whether it is currently chosen. setChoosen is the only mutator, so the selection
 * can change while text and type stay fixed after construction.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LabelType implements Parcelable {
    private String labeldetail;

    public LabelType(String labeldetail, String labeltype, boolean isChoosen) {
        this.labeldetail = labeldetail;
        this.labeltype = labeltype;
        this.isChoosen = isChoosen;
    }

    public String getLabeldetail() {
        return labeldetail;
    }

    public void setChoosen(boolean choosen) {
        isChoosen = choosen;
    }

    public String getLabeltype() {
        return labeltype;
    }

    private String labeltype;

    public boolean isChoosen() {
        return isChoosen;
    }

    private boolean isChoosen;

    protected LabelType(Parcel in) {
        labeldetail = in.readString();
        labeltype = in.readString();
        // The boolean travels as one byte, 1 for chosen and 0 otherwise; any nonzero byte reads
        // back as true.
        isChoosen = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild LabelType objects and arrays from a parcel.
     */
    public static final Creator<LabelType> CREATOR = new Creator<LabelType>() {
        @Override
        public LabelType createFromParcel(Parcel in) {
            return new LabelType(in);
        }

        @Override
        public LabelType[] newArray(int size) {
            return new LabelType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(labeldetail);
        dest.writeString(labeltype);
        dest.writeByte((byte) (isChoosen ? 1 : 0));
    }
}
