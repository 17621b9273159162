// Stand-in for the server API's PluginCommand: a command that plugin.yml declares, run by its executor.
package org.bukkit.command;

public class PluginCommand extends Command {

	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		// Null until set, unlike Bukkit's, which falls back to the owning plug-in.
		return executor;
	}
}
