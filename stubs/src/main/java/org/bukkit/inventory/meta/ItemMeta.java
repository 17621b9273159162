// Stand-in for the server API's ItemMeta: an item's name and lore.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {

	String getDisplayName();

	List<String> getLore();

	void setLore(List<String> lore);
}
