// Stand-in for RongCloud IMKit's IContainerItemProvider (not served here): message templates of the
// message list, registered with RongIM.registerMessageTemplate.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {
    /** The view of one message body; it is added to group before bindView. */
    View newView(Context context, ViewGroup group);

    /** A template for the content class named by the subclass's ProviderTag. */
    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {
        public abstract void bindView(View v, int position, T content, UIMessage message);

        /** One line standing for the content, as in the conversation list. */
        public abstract Spannable getContentSummary(T data);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);

        /** Does nothing unless overridden. */
        public void onItemLongClick(View view, int position, T content, UIMessage message) {
        }
    }
}
