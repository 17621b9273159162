// Stand-in for the server API's JavaPlugin: the class that a plug-in's main class extends, enabled and disabled by the server.
package org.bukkit.plugin.java;

import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	public void onEnable() {
	}

	public void onDisable() {
	}
}
