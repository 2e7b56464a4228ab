// Stand-in for RongCloud IMLib's RongIMClient (not served here): the callback types of the local IM,
// whose store lives in io.rong.imkit.RongIM.
package io.rong.imlib;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** The signed-in user's conversations, newest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        RongIM.getInstance().getConversationList(callback);
    }

    public void logout() {
        RongIM.getInstance().logout();
    }

    public enum ErrorCode {
        NOT_CONNECTED(30001, "not connected"),
        UNKNOWN_MESSAGE_TYPE(30002, "message type not registered"),
        REJECTED_BY_BLACKLIST(405, "rejected by the receiver's blacklist");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class GetBlacklistCallback extends ResultCallback<String[]> {
    }

    public abstract static class ConnectCallback {
        /** @param userId the user id carried by the token */
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public interface OnReceiveMessageListener {
        /** @param left how many more messages of the same batch follow */
        boolean onReceived(Message message, int left);
    }
}
