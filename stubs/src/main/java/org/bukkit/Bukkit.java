// Stand-in for the server API's Bukkit: static access to the running server, which StandInServer fills in.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	static PluginManager pluginManager;
	static final Map<String, PluginCommand> commands = new HashMap<>();

	private Bukkit() {
	}

	public static PluginManager getPluginManager() {
		// Null until StandInServer sets it, unlike Bukkit on a running server.
		return pluginManager;
	}

	public static PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}
}
