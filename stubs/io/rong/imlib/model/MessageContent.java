// Stand-in for RongCloud IMLib's MessageContent (not served here): the body of a message. Subclasses
// carry a MessageTag; nothing is decoded, since a message keeps its content object.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;

    /** The sender's info, attached on send when RongIM.setMessageAttachedUserInfo(true). */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The content's bytes: its Parcel form. */
    public byte[] encode() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }
}
