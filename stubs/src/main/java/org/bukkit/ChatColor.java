// Stand-in for the server API's ChatColor: turns a code such as &a into the section sign form that chat shows.
package org.bukkit;

public enum ChatColor {
	/**
	 * Lists no colours, unlike Bukkit's ChatColor.
	 */
	;

	private static final String CODES = "0123456789abcdefklmnorx";

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			char code = Character.toLowerCase(chars[i + 1]);
			if (chars[i] == altColorChar && CODES.indexOf(code) >= 0) {
				chars[i] = '\u00a7';
				chars[i + 1] = code;
			}
		}
		return new String(chars);
	}
}
