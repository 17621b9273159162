// Stand-in for the server API's Location: where a player stands; nothing here reads it.
package org.bukkit;

/**
 * Holds no world or coordinates, unlike Bukkit's Location.
 */
public class Location {
}
