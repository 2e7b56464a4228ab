// Stand-in for RongCloud IMKit's ProviderTag (not served here): how a message template is shown.
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.rong.imlib.model.MessageContent;

/**
 * The message list honours messageContent, showPortrait and centerInHorizontal. Sending here never
 * waits or fails after the message is shown, so showProgress and showWarning have nothing to show;
 * the conversation list here names no sender, so neither does showSummaryWithName.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    boolean showPortrait() default true;

    boolean centerInHorizontal() default false;

    boolean showProgress() default true;

    boolean showWarning() default true;

    boolean showSummaryWithName() default true;
}
