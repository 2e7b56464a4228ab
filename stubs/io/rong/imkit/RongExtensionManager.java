// Stand-in for RongCloud IMKit's RongExtensionManager (not served here): the extension modules whose
// plugins fill the plugin board of the conversation input bar.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {
    private static RongExtensionManager sInstance = new RongExtensionManager();
    private final List<IExtensionModule> modules = new ArrayList<>();

    static void init() {
        sInstance = new RongExtensionManager();
    }

    public static RongExtensionManager getInstance() {
        return sInstance;
    }

    /** A copy: unregistering while walking it is safe. */
    public List<IExtensionModule> getExtensionModules() {
        return new ArrayList<>(modules);
    }

    public void registerExtensionModule(IExtensionModule module) {
        modules.add(module);
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }
}
