// Stand-in for the server API's JavaPlugin: the class that a plug-in's main class extends.
package org.bukkit.plugin.java;

import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}
}
