// Stand-in for the server API's ItemStack: an item whose meta keeps its lore. Meta is handed out and taken in as copies.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

	private List<String> lore;

	/**
	 * Every item here has meta, unlike Bukkit, which gives null for air.
	 */
	public ItemMeta getItemMeta() {
		Meta meta = new Meta();
		meta.setLore(lore);
		return meta;
	}

	public boolean setItemMeta(ItemMeta meta) {
		lore = meta.getLore();
		return true;
	}

	private static class Meta implements ItemMeta {

		private List<String> lore;

		// A plain item has no name of its own
		@Override
		public String getDisplayName() {
			return null;
		}

		@Override
		public List<String> getLore() {
			return lore == null ? null : new ArrayList<>(lore);
		}

		@Override
		public void setLore(List<String> lore) {
			this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
		}
	}
}
