/*
 * Creates and reads a plugin's YAML config and message files through Bukkit's YamlConfiguration.
 * Every file path, key and default value is taken from the static strings table, indexed through
 * the static numbers table. The static initializer fills numbers first and then decrypts each
 * strings entry using one of three decoders. Each public method reloads its file from disk into
 * the shared static file and cfg fields and then reads or writes it. Because of this, those fields
 * only hold whatever the most recent call loaded.
 */
package dev.dordevo.main;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileManager {

	/**
	 * Shared by all instance methods and reassigned at the start of each one, so it points at the
	 * path of the last call.
	 */
	private static File file;

	/**
	 * Holds the decrypted paths, keys and default values, looked up as strings[numbers[i]] rather
	 * than by a literal index.
	 */
	private static String[] strings;

	/**
	 * Supplies the array sizes, table indices, cipher mode and key length; it must be filled
	 * before any decoder or strings lookup runs.
	 */
	private static int[] numbers;

	private static File fileTemp;

	/**
	 * Replaced by a fresh load on every call, so no method can rely on what an earlier call left
	 * in it.
	 */
	private static FileConfiguration cfg;

	// Decodes Base64 text and decrypts it with DES, using the first bytes of the hashed key.
	private static String decryptDes(String text, String key) {
		try {
			// Arrays.copyOf cuts the digest to numbers[9] bytes, padding with zero bytes if the
			// digest is shorter, because a DES key has a fixed length.
			SecretKeySpec secretKey = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[9]),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			// The cipher mode constant is passed as numbers[2] rather than a named Cipher field.
			cipher.init(numbers[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			// Any failure, from an unknown algorithm to bad padding, lands here, and the method
			// returns null, which leaves that strings slot null.
			e.printStackTrace();
		}
		return null;
	}

	public void createMessageFile() {
		// This file is deleted on every call before the message file is touched, and the result of
		// delete is ignored.
		fileTemp = new File(strings[numbers[5]]);
		if (fileTemp.exists()) {
			fileTemp.delete();
		}
		file = new File(strings[numbers[6]]);
		// loadConfiguration yields an empty configuration when the file is absent, so the set
		// calls below work in both branches.
		cfg = YamlConfiguration.loadConfiguration(file);
		// The layout list is built on every call but is only stored when the message file is new.
		List<String> layout = new ArrayList<>();
		layout.add(strings[numbers[7]]);
		layout.add(strings[numbers[8]]);
		layout.add(strings[numbers[9]]);
		layout.add(strings[numbers[10]]);
		// Defaults are written only for a missing file, so an existing file keeps its values and
		// is saved back as loaded.
		if (!file.exists()) {
			cfg.set(strings[numbers[11]], strings[numbers[12]]);
			cfg.set(strings[numbers[13]], strings[numbers[14]]);
			cfg.set(strings[numbers[15]], strings[numbers[16]]);
			cfg.set(strings[numbers[17]], strings[numbers[18]]);
			cfg.set(strings[numbers[19]], layout);
			cfg.set(strings[numbers[20]], strings[numbers[21]]);
			cfg.set(strings[numbers[22]], strings[numbers[23]]);
			cfg.set(strings[numbers[24]], strings[numbers[25]]);	
			cfg.set(strings[numbers[26]], strings[numbers[27]]);
			try {
				cfg.save(file);
			}
			catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		else {
			try {
				cfg.save(file);
			}
			catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	// Decodes Base64 text and XORs each character with the repeating key.
	private static String decryptXor(String p1, String p2) {
		// The Base64 bytes are decoded as UTF-8 first, so the XOR below works on characters rather
		// than raw bytes.
		p1 = new String(Base64.getDecoder().decode(p1.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = p2.toCharArray();
		int keyIndex = numbers[0];

		for (char c : p1.toCharArray()) {
			// The key index grows by one per character and is reduced modulo the key length, so a
			// three-character key repeats at every fourth character.
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
	}

	public void createConfigFile() {
		// The config file gets a string default and an integer default, the latter taken straight
		// from numbers[4].
		file = new File(strings[numbers[0]]);
		cfg = YamlConfiguration.loadConfiguration(file);
		if (!file.exists()) {
			cfg.set(strings[numbers[1]], strings[numbers[2]]);
			cfg.set(strings[numbers[3]], numbers[4]);
			try {
				cfg.save(file);
			}
			catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		else {
			try {
				cfg.save(file);
			}
			catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	public List<String> getLayoutWithArgs() {
		file = new File(strings[numbers[31]]);
		cfg = YamlConfiguration.loadConfiguration(file);
		// getStringList returns an empty list when the key is absent, so callers never receive
		// null here.
		List<String> layout = cfg.getStringList(strings[numbers[32]]);
		return layout;
	}

	public List<String> getLayoutNonArgs() {
		file = new File(strings[numbers[28]]);
		cfg = YamlConfiguration.loadConfiguration(file);
		List<String> layout = cfg.getStringList(strings[numbers[29]]);
		// Entries are removed through the iterator so the list can be filtered while it is being
		// walked without a ConcurrentModificationException.
		Iterator<String> iterator = layout.iterator();
		while(iterator.hasNext()) {
			String message = iterator.next();
			if (message.contains(strings[numbers[30]])) {
				iterator.remove();
			}
		}
		return layout;
	}

	// Decodes Base64 text and decrypts it with the hashed key.
	private static String decryptWithCipher(String text, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(numbers[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public Integer getIntFromCFG(String key) {
		file = new File(strings[numbers[35]]);
		cfg = YamlConfiguration.loadConfiguration(file);
		// getInt returns 0 for a missing or non-numeric key, so a stored 0 and an absent key look
		// the same.
		int value = cfg.getInt(key);
		return value;
	}

	static {
		// The order matters because initStrings sizes and indexes its array, and the decoders read
		// numbers, all from the table that initNumbers fills.
		initNumbers();
		initStrings();
	}

	public Boolean getBoolFromCFG(String key) {
		file = new File(strings[numbers[34]]);
		cfg = YamlConfiguration.loadConfiguration(file);
		// getBoolean returns false for a missing key.
		Boolean value = cfg.getBoolean(key);
		return value;
	}

	public String getStringFromCFG(String key) {
		file = new File(strings[numbers[36]]);
		cfg = YamlConfiguration.loadConfiguration(file);
		// Returns null when the key is absent.
		String value = cfg.getString(key);
		return value;
	}

	public String getMessage(String key) {
		file = new File(strings[numbers[4]]);
		cfg = YamlConfiguration.loadConfiguration(file);
		String message = cfg.getString(key);
		// Converts the alternate color-code character, given by numbers[33], into Minecraft's
		// formatting codes.
		return ChatColor.translateAlternateColorCodes((char) numbers[33], message);
	}

	private static void initStrings() {
		// Slots are filled out of index order, and strings[numbers[4]] is assigned near the end,
		// so nothing here may read strings before this method returns.
		strings = new String[numbers[37]];
		strings[numbers[0]] = decryptDes("",
				"");
		strings[numbers[1]] = decryptDes(
				"",
				"");
		strings[numbers[2]] = decryptWithCipher("",
				"");
		strings[numbers[3]] = decryptWithCipher("",
				"");
		strings[numbers[5]] = decryptXor("",
				"");
		strings[numbers[6]] = decryptWithCipher("",
				"");
		strings[numbers[7]] = decryptXor("",
				"");
		strings[numbers[8]] = decryptXor("",
				"");
		strings[numbers[9]] = decryptWithCipher("",
				"");
		strings[numbers[10]] = decryptDes(
				"",
				"");
		strings[numbers[11]] = decryptXor("",
				"");
		strings[numbers[12]] = decryptWithCipher("",
				"");
		strings[numbers[13]] = decryptDes("",
				"");
		strings[numbers[14]] = decryptDes("",
				"");
		strings[numbers[15]] = decryptDes("",
				"");
		strings[numbers[16]] = decryptDes("",
				"");
		strings[numbers[17]] = decryptXor("",
				"");
		strings[numbers[18]] = decryptDes(
				"",
				"");
		strings[numbers[19]] = decryptWithCipher("",
				"");
		strings[numbers[20]] = decryptWithCipher("",
				"");
		strings[numbers[21]] = decryptXor("",
				"");
		strings[numbers[22]] = decryptXor("",
				"");
		strings[numbers[23]] = decryptXor("",
				"");
		strings[numbers[24]] = decryptWithCipher("",
				"");
		strings[numbers[25]] = decryptWithCipher("",
				"");
		strings[numbers[26]] = decryptDes(
				"",
				"");
		strings[numbers[27]] = decryptXor("",
				"");
		strings[numbers[28]] = decryptXor("",
				"");
		strings[numbers[29]] = decryptDes("",
				"");
		strings[numbers[30]] = decryptWithCipher("",
				"");
		strings[numbers[31]] = decryptWithCipher("",
				"");
		strings[numbers[32]] = decryptXor("",
				"");
		strings[numbers[4]] = decryptDes("",
				"");
		strings[numbers[34]] = decryptXor("",
				"");
		strings[numbers[35]] = decryptDes("",
				"");
		strings[numbers[36]] = decryptDes(
				"",
				"");
	}

	private static void initNumbers() {
		// Each entry is computed at class load from XOR and arithmetic expressions instead of
		// literals.
		numbers = new int[38];
		numbers[0] = (0x69 ^ 0x62) & ~(0x76 ^ 0x7D);
		// numbers[1] to numbers[3] are the lengths of strings of one, two and three spaces.
		numbers[1] = " ".length();
		numbers[2] = "  ".length();
		numbers[3] = "   ".length();
		numbers[4] = 0x40 ^ 0x60;
		numbers[5] = 9 ^ 13;
		numbers[6] = 91 + 91 - 43 + 41 ^ 147 + 114 - 173 + 89;
		numbers[7] = 0x65 ^ 0x44 ^ 0x46 ^ 0x61;
		numbers[8] = 135 + 126 - 157 + 65 ^ 124 + 2 - -29 + 19;
		numbers[9] = 0x38 ^ 0x30;
		numbers[10] = 0xCE ^ 0xC7;
		numbers[11] = 165 + 105 - 121 + 37 ^ 87 + 77 - 61 + 73;
		numbers[12] = 31 + 67 - 15 + 51 ^ 114 + 131 - 185 + 81;
		numbers[13] = 0x60 ^ 0x6C;
		numbers[14] = 127 + 58 - 154 + 130 ^ 55 + 107 - 22 + 32;
		numbers[15] = 0x75 ^ 0x7B;
		numbers[16] = 0x56 ^ 0x1D ^ 0x43 ^ 7;
		numbers[17] = 0x3D ^ 0x2D;
		numbers[18] = 0x4D ^ 0x5C;
		numbers[19] = 0xD9 ^ 0xB4 ^ 10 + 9 - -74 + 34;
		numbers[20] = 0x44 ^ 2 ^ 0x6F ^ 0x3A;
		numbers[21] = 0x5A ^ 0x4E;
		numbers[22] = 84 + 7 - 64 + 149 ^ 45 + 120 - 79 + 79;
		numbers[23] = 30 + 102 - 121 + 127 ^ 57 + 121 - 160 + 138;
		numbers[24] = 0xE ^ 0x19;
		numbers[25] = 0xAC ^ 0xA2 ^ 0xB3 ^ 0xA5;
		numbers[26] = 0xD9 ^ 0xC0;
		numbers[27] = 45 + 53 - 59 + 105 ^ 7 + 88 - 61 + 104;
		numbers[28] = 0x52 ^ 0x49;
		numbers[29] = 0x2C ^ 0xE ^ 0xFE ^ 0xC0;
		numbers[30] = 0x97 ^ 0x8A;
		numbers[31] = 129 + 138 - 185 + 94 ^ 41 + 141 - 142 + 134;
		numbers[32] = 0x97 ^ 0x88;
		numbers[33] = 0x2D ^ 0xD ^ 0x58 ^ 0x5E;
		numbers[34] = 0x38 ^ 0x19;
		numbers[35] = 0x91 ^ 0xB3;
		numbers[36] = 0x6A ^ 0x49;
		numbers[37] = 0x47 ^ 0x63;
	}

}
