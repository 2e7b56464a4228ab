// Stand-in for RongCloud's FileMessage (not served here): a file picked by FilePlugin.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Holds only a file's uri; encode yields Parcel bytes, not RongCloud's JSON.
 */
@MessageTag(value = "rc:file", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class FileMessage extends MessageContent {
    private final Uri uri;

    private FileMessage(Uri uri) {
        this.uri = uri;
    }

    public static FileMessage obtain(Uri uri) {
        return new FileMessage(uri);
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return uri.getLastPathSegment();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
    }
}
