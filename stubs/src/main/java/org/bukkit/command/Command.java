// Stand-in for the server API's Command: a command that a sender can run.
package org.bukkit.command;

public abstract class Command {
}
