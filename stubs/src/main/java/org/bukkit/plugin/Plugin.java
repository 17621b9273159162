// Stand-in for the server API's Plugin: a loaded plug-in, as the PluginManager hands it out.
package org.bukkit.plugin;

public interface Plugin {
}
