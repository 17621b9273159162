// Stand-in for the server API's CommandExecutor: what a plug-in registers to run a command.
package org.bukkit.command;

public interface CommandExecutor {

	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
