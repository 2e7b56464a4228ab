package pritefen.zenratix.com.rxdayou.entity.event;

import android.net.Uri;

import java.util.List;

/**
 * Pictures picked or shot in a conversation, to be sent as image messages.
 */
public class SendImageEvent {
    private List<Uri> imageUris;

    public SendImageEvent(List<Uri> imageUris) {
        this.imageUris = imageUris;
    }

    public List<Uri> getImageUris() {
        return imageUris;
    }
}
