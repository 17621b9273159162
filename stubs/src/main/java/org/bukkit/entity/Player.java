// Stand-in for the server API's Player: a player on the server, holding an item in hand.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public interface Player extends CommandSender {

	ItemStack getItemInHand();

	void setItemInHand(ItemStack item);

	boolean isOnline();

	Location getLocation();

	void playSound(Location location, Sound sound, float volume, float pitch);
}
