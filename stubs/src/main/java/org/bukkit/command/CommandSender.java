// Stand-in for the server API's CommandSender: whoever sends a command.
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);

	boolean hasPermission(String name);

	boolean isOp();

	String getName();
}
