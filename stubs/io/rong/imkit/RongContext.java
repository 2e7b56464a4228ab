// Stand-in for RongCloud IMKit's RongContext (not served here): the application context of the IM
// and its message templates.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

public class RongContext extends ContextWrapper {
    private static RongContext sInstance;
    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context application) {
        sInstance = new RongContext(application);
    }

    /** Null until RongIM.init. */
    public static RongContext getInstance() {
        return sInstance;
    }

    void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        templates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    /** The template that shows contents of this class (from its ProviderTag). */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }
}
