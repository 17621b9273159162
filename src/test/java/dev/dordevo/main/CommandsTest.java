/*
 * Checks that the sign and unsign commands answer true when run with no arguments by a sender that
 * holds every permission, so a server would not add the usage text.
 */
package dev.dordevo.main;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.Test;

// A command that answers false makes the server send its usage text as well
class CommandsTest {

	/**
	 * Stands in for the console: it is an operator, passes every permission check and drops every
	 * message, so only the commands' return values are tested.
	 */
	private static final CommandSender CONSOLE = new CommandSender() {
		public void sendMessage(String message) {
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public boolean isOp() {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	@Test
	void signAndUnsignAnswerThatTheyHandledTheCommand() {
		assertTrue(new CMD_Sign().onCommand(CONSOLE, null, "sign", new String[0]));
		assertTrue(new CMD_Unsign().onCommand(CONSOLE, null, "unsign", new String[0]));
	}
}
