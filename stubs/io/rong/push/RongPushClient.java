// Stand-in for RongCloud Push's RongPushClient (not served here): the conversation kinds of a push.
package io.rong.push;

public class RongPushClient {
    public enum ConversationType {
        PRIVATE(1), GROUP(3);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
