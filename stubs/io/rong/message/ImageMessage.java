// Stand-in for RongCloud's ImageMessage (not served here): a picture. Nothing is uploaded, so the
// "remote" uri is the picture's own uri on this device.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "rc:image", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ImageMessage extends MessageContent {
    private final Uri uri;

    private ImageMessage(Uri uri) {
        this.uri = uri;
    }

    public static ImageMessage obtain(Uri uri) {
        return new ImageMessage(uri);
    }

    public Uri getRemoteUri() {
        return uri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
    }
}
