// Stand-in for the server API's PluginManager: finds a loaded plug-in by its name.
package org.bukkit.plugin;

public interface PluginManager {

	Plugin getPlugin(String name);
}
