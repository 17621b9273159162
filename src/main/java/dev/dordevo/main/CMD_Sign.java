/*
 * Lets a player sign the item held in hand, either with no text or with text built from the
 * command arguments. onCommand branches on the argument count. With no arguments it checks one
 * permission and calls ItemManager.signWithoutArgs. With arguments it first checks the joined
 * length against a config limit, then a second permission, then calls signWithArgs. Both paths
 * build a new ItemManager over the held item, act only when isUnsigned is true, and report each
 * outcome with a sound and a message looked up through FileManager. Permission names, message keys
 * and the separator all come from the static strings table.
 */
package dev.dordevo.main;

import com.cryptomorin.xseries.XSound;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_Sign implements CommandExecutor {

	// Encoded literals of this command, decoded once when the class loads
	private static String[] strings;
	/**
	 * Reassigned on every command call, so between calls it only holds the manager from the latest
	 * use.
	 */
	private ItemManager itemManager;
	private FileManager fm = new FileManager();

	static {
		// Runs once when the class loads, before any onCommand call, so every index read there is
		// already filled.
		loadStrings();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (sender instanceof Player) {

			Player player = (Player) sender;

			// An array length is never negative, so this check and the positive check below cover
			// every call.
			if (isZero(args.length)) {

				if (player.hasPermission(strings[0])) {

					try {

						// The signed item is written back with setItemInHand, and only that call
						// changes what the player holds.
						this.itemManager = new ItemManager(player.getItemInHand(), player);
						if (this.itemManager.isUnsigned()) {

							player.setItemInHand(this.itemManager.signWithoutArgs());
							XSound.playSoundFromString(player, XSound.BLOCK_NOTE_BLOCK_PLING.parseSound().toString());
							player.sendMessage(fm.getMessage(strings[1]));

						} else {

							XSound.playSoundFromString(player, XSound.ENTITY_VILLAGER_NO.parseSound().toString());
							player.sendMessage(fm.getMessage(strings[2]));

						}

					} catch(Exception e) {

						// Any exception from ItemManager lands here, including one thrown while
						// building it. The trace is printed and the player gets a separate error
						// message.
						XSound.playSoundFromString(player, XSound.ENTITY_VILLAGER_NO.parseSound().toString());
						e.printStackTrace();
						player.sendMessage(fm.getMessage(strings[3]));

					}

				} else {

					XSound.playSoundFromString(player, XSound.ENTITY_VILLAGER_NO.parseSound().toString());
					player.sendMessage(fm.getMessage(strings[4]));

				}

			} else if (isPositive(args.length)) {

				// Joins the arguments with no separator only to measure them. For example, args
				// "ab" and "cde" give length 5, so spaces between words don't count toward the
				// limit.
				StringBuilder sb = new StringBuilder();

				for (String word : args) {

					sb.append(word);

				}

				// The joined arguments must stay below the configured limit
				if (isLess(sb.length(), fm.getIntFromCFG(strings[5]))) {

					// The length check runs before this permission check. A player without
					// permission who sends too long a text therefore gets the length message, not
					// the permission one.
					if (player.hasPermission(strings[6])) {

						try {

							this.itemManager = new ItemManager(player.getItemInHand(), player);
							if (this.itemManager.isUnsigned()) {

								// Unlike sb, this appends strings[7] after every argument,
								// including the last. For args a and b the text is a, separator,
								// b, separator.
								StringBuilder arg = new StringBuilder();

								for (String value : args) {

									arg.append(value + strings[7]);

								}

								player.setItemInHand(this.itemManager.signWithArgs(arg.toString()));
								XSound.playSoundFromString(player, XSound.BLOCK_NOTE_BLOCK_PLING.parseSound().toString());
								player.sendMessage(fm.getMessage(strings[8]));

							} else {

								XSound.playSoundFromString(player, XSound.ENTITY_VILLAGER_NO.parseSound().toString());
								player.sendMessage(fm.getMessage(strings[9]));

							}

						} catch(Exception e) {

							XSound.playSoundFromString(player, XSound.ENTITY_VILLAGER_NO.parseSound().toString());
							e.printStackTrace();
							player.sendMessage(fm.getMessage(strings[10]));

						}

					} else {

						XSound.playSoundFromString(player, XSound.ENTITY_VILLAGER_NO.parseSound().toString());
						player.sendMessage(fm.getMessage(strings[11]));

					}

				} else {

					XSound.playSoundFromString(player, XSound.ENTITY_VILLAGER_NO.parseSound().toString());
					player.sendMessage(fm.getMessage(strings[12]));

				}

			}

		} else {

			// Non-players get the table entry itself, not a message looked up through FileManager.
			sender.sendMessage(strings[13]);
			
		}

		// Returning true in every branch keeps Bukkit from showing the command's usage text, so
		// all feedback comes from the messages above.
		return true;

	}

	/**
	 * onCommand reads entries 0 to 13 by fixed position. Reordering these lines changes which
	 * permission or message each branch uses.
	 */
	private static void loadStrings() {

		strings = new String[14];

		strings[0] = decryptXor("", "");

		strings[1] = decryptXor("", "");

		strings[2] = decryptDes("", "");

		strings[3] = decryptDes("", "");

		strings[4] = decryptXor("", "");

		strings[5] = decryptWithDigestKey("", "");

		strings[6] = decryptWithDigestKey("", "");

		strings[7] = decryptXor("", "");

		strings[8] = decryptXor("", "");

		strings[9] = decryptDes("", "");

		strings[10] = decryptXor("", "");

		strings[11] = decryptXor("", "");

		strings[12] = decryptDes("", "");

		strings[13] = decryptDes("", "");

	}


	private static boolean isPositive(int number) {
		return number > 0;
	}

	private static boolean isZero(int number) {
		return number == 0;
	}

	private static boolean isLess(int first, int second) {
		return first < second;
	}

	// Key is the first 8 bytes of the digest of the secret
	private static String decryptDes(String encrypted, String secretKey) {
		try {
			// Cipher.getInstance("DES") takes the provider's default mode and padding. The input
			// is Base64 text and the plaintext is read as UTF-8.
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, so the caller gets null instead of an error.
		return null;
	}

	private static String decryptWithDigestKey(String str, String secretKey) {
		try {
			// Unlike decryptDes, the full digest is used as the key, so the key length equals the
			// digest length.
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	// Base64-decodes the text, then XORs it with the repeating key
	private static String decryptXor(String encrypted, String secretKey) {
		char[] keyChar = secretKey.toCharArray();
		encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decrypted = new StringBuilder();
		int i = 0;
		for (char c : encrypted.toCharArray()) {
			// The key index wraps with modulo: with a 3-char key, the fourth char uses keyChar[0]
			// again. The XOR works on chars of the decoded string, not on raw bytes.
			decrypted.append((char) (c ^ keyChar[i % keyChar.length]));
			i++;
		}
		return String.valueOf(decrypted);
	}

}
