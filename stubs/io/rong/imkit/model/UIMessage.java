// Stand-in for RongCloud IMKit's UIMessage (not served here): a message as one row of the message list.
package io.rong.imkit.model;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

public class UIMessage {
    private final Message message;

    private UIMessage(Message message) {
        this.message = message;
    }

    public static UIMessage obtain(Message message) {
        return new UIMessage(message);
    }

    public Message getMessage() {
        return message;
    }

    /** SEND when the signed-in user sent it. */
    public Message.MessageDirection getMessageDirection() {
        return message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())
                ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE;
    }
}
