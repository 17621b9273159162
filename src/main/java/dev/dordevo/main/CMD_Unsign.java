/*
 * Lets a player remove the signature from the item held in hand. The permission is checked first,
 * and the command must then have no arguments. Only after that is an ItemManager built over the
 * held item. The item is unsigned and put back in hand when isSignedByPlayer is true or the player
 * is an operator. Otherwise isUnsigned decides which of two refusal messages is sent. Permission
 * names and message keys come from the static strings table filled once when the class loads.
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

public class CMD_Unsign implements CommandExecutor {

	/**
	 * Package-private and reassigned on each call, so it only holds the manager for the latest
	 * command.
	 */
	ItemManager itemManager;
	FileManager fm = new FileManager();
	// Encoded literals of this command, decoded once when the class loads
	private static String[] strings;

	static {
		loadStrings();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (sender instanceof Player) {

			Player player = (Player) sender;
			// Permission comes before the argument check, the reverse of CMD_Sign. A player
			// without permission gets the permission message even when passing arguments.
			if (player.hasPermission(strings[0])) {

				if (isZero(args.length)) {

					try {

						itemManager = new ItemManager(player.getItemInHand(), player);
						// Operators may unsign any item, others only their own
						if (itemManager.isSignedByPlayer() || player.isOp()) {

							// The item returned by unsignItem replaces the one in hand.
							player.setItemInHand(itemManager.unsignItem());
							XSound.playSoundFromString(player, XSound.BLOCK_NOTE_BLOCK_PLING.parseSound().toString());
							player.sendMessage(fm.getMessage(strings[1]));

						} else {

							// Reached only when the player neither passes isSignedByPlayer nor is
							// an operator.
							if (itemManager.isUnsigned()) {

								XSound.playSoundFromString(player, XSound.ENTITY_VILLAGER_NO.parseSound().toString());
								player.sendMessage(fm.getMessage(strings[2]));

							} else {

								XSound.playSoundFromString(player, XSound.ENTITY_VILLAGER_NO.parseSound().toString());
								player.sendMessage(fm.getMessage(strings[3]));

							}

						}

					} catch(Exception e) {

						// Unlike CMD_Sign, no stack trace is printed here; the player's message is
						// the only output.
						XSound.playSoundFromString(player, XSound.ENTITY_VILLAGER_NO.parseSound().toString());
						player.sendMessage(fm.getMessage(strings[4]));

					}

				} else {

					// Any number of arguments above zero is refused with its own message.
					XSound.playSoundFromString(player, XSound.ENTITY_VILLAGER_NO.parseSound().toString());
					player.sendMessage(fm.getMessage(strings[5]));

				}

			} else {

				XSound.playSoundFromString(player, XSound.ENTITY_VILLAGER_NO.parseSound().toString());
				player.sendMessage(fm.getMessage(strings[6]));

			}

		} else {
			// Non-players get the table entry itself, not a message looked up through FileManager.
			sender.sendMessage(strings[7]);
		}

		return true;

	}


	private static boolean isZero(int number) {
		return number == 0;
	}

	/**
	 * onCommand reads these eight entries by fixed index. Entries 1 and 7 go through
	 * decryptWithDigestKey, the rest through decryptDes.
	 */
	private static void loadStrings() {
		strings = new String[8];

		strings[0] = decryptDes("", "");

		strings[1] = decryptWithDigestKey("", "");

		strings[2] = decryptDes("", "");

		strings[3] = decryptDes("", "");

		strings[4] = decryptDes("", "");

		strings[5] = decryptDes("", "");

		strings[6] = decryptDes("", "");

		strings[7] = decryptWithDigestKey("", "");

	}

	private static String decryptWithDigestKey(String str, String secretKey) {
		try {
			// The full digest is the key here. On any failure the trace is printed and null
			// returned.
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, key);

			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// Key is the first 8 bytes of the digest of the secret
	private static String decryptDes(String encrypted, String secretKey) {
		try {

			// DES keys are 8 bytes, hence the truncation. The input is Base64 text and the
			// plaintext is read as UTF-8.
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);

			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
