package dev.dordevo.main;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.StandInPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

// The rules that /sign and /unsign rest on, with the item in the player's hand as the commands take it
class ItemManagerTest {

	/**
	 * The meta is changed and then set back because the item hands out copies of its meta, so
	 * editing the meta alone would leave the item unchanged; with no lore given, the item keeps
	 * none.
	 */
	private static ItemManager holding(Player player, String... lore) {
		if (lore.length > 0) {
			ItemStack item = player.getItemInHand();
			ItemMeta meta = item.getItemMeta();
			meta.setLore(Arrays.asList(lore));
			item.setItemMeta(meta);
		}
		return new ItemManager(player.getItemInHand(), player);
	}

	@Test
	void anItemIsUnsignedUntilALoreLineHoldsADigit() {
		assertTrue(holding(new StandInPlayer("Steve")).isUnsigned());
		assertTrue(holding(new StandInPlayer("Steve"), "A sharp blade", "forged by Steve").isUnsigned());
		assertFalse(holding(new StandInPlayer("Steve"), "A sharp blade", "Steve, 12.12.2026").isUnsigned());
	}

	@Test
	void anItemIsSignedByThePlayerWhoseNameALoreLineHolds() {
		assertTrue(holding(new StandInPlayer("Steve"), "A sharp blade", "Steve, 12.12.2026").isSignedByPlayer());
		assertFalse(holding(new StandInPlayer("Alex"), "A sharp blade", "Steve, 12.12.2026").isSignedByPlayer());
	}

	@Test
	void unsigningLeavesTheItemWithNoLore() {
		Player player = new StandInPlayer("Steve");
		// The item that unsignItem returns is put back in the hand, so the assertion reads what
		// the command would leave there.
		player.setItemInHand(holding(player, "Steve, 12.12.2026").unsignItem());
		assertNull(player.getItemInHand().getItemMeta().getLore());
	}
}
