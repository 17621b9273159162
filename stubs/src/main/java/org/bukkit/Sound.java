// Stand-in for the server API's Sound: the two sounds that the plug-in plays.
package org.bukkit;

public enum Sound {
	BLOCK_NOTE_BLOCK_PLING,
	ENTITY_VILLAGER_NO
}
