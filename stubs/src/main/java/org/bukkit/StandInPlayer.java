// Stand-in server's player: holds one plain item and prints what it is sent. It is no operator and has no permission
// granted, so it holds only what a server grants by default to everyone.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class StandInPlayer implements Player {

	private final String name;
	private final Location location = new Location();
	private ItemStack itemInHand = new ItemStack();

	public StandInPlayer(String name) {
		this.name = name;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	// Permissions that no plug-in grants belong to operators
	@Override
	public boolean hasPermission(String permission) {
		// Refuses every permission, even those a server grants all players by default.
		return isOp();
	}

	@Override
	public boolean isOp() {
		return false;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public ItemStack getItemInHand() {
		return itemInHand;
	}

	@Override
	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	@Override
	public boolean isOnline() {
		return true;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	// No client is connected to hear it
	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}
}
