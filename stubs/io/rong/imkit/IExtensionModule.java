// Stand-in for RongCloud IMKit's IExtensionModule (not served here): supplies input-bar plugins.
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public interface IExtensionModule {
    /** Asked each time the plugin board opens. */
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
