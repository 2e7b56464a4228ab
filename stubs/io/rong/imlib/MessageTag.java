// Stand-in for RongCloud IMLib's MessageTag (not served here): names a message type and its flags.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** Stored in the conversation. Without it a message only reaches the callbacks. */
    int ISPERSISTED = 1;
    /** Counted as unread for the receiver (when also persisted). */
    int ISCOUNTED = 2;

    String value();

    int flag();
}
