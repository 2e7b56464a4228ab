/*
 * Supplies the plugin list for a conversation's input extension, chosen only by the type passed to
 * the constructor; conversationType is ignored. Type 0 yields audio, video and file plugins, in
 * that order. Any other value yields file then vote. A new list is built on each call.
 */
package pritefen.zenratix.com.rxdayou.common;

import pritefen.zenratix.com.rxdayou.rongcloud.VotePlugin;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class PritefenExtensionModule extends DefaultExtensionModule {
    private int type;
    public PritefenExtensionModule(int type) {
        this.type = type;
    }
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules;
        if(type==0) {
            pluginModules = new ArrayList<IPluginModule>(3);
            // Local names don't match the plugins: image holds AudioPlugin and location holds
            // VideoPlugin.
            IPluginModule image = new AudioPlugin();
            IPluginModule location = new VideoPlugin();
            IPluginModule file = new FilePlugin();
            pluginModules.add(image);
            pluginModules.add(location);
            pluginModules.add(file);
        }else {
            pluginModules = new ArrayList<IPluginModule>(3);
            IPluginModule image = new VotePlugin();
            IPluginModule file = new FilePlugin();
            pluginModules.add(file);
            pluginModules.add(image);
        }
        return pluginModules;
    }
}
