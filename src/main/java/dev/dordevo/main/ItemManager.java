/*
 * Writes and checks a signature in an item's lore on behalf of one player. The constructor caches
 * the stack's meta and its lore list, or a new empty list. The sign methods append lines from a
 * FileManager layout to that list, filling in the player's name, the current date and optional
 * PlaceholderAPI placeholders, then store the meta back on the stack. The two check methods scan
 * the same cached lore, and unsignItem clears it. Marker strings and small numbers come from two
 * static tables that are filled once when the class loads.
 */
package dev.dordevo.main;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemManager {
   private ItemStack item;
    private FileManager fm = new FileManager();
    private static int[] intConstants;
    private ItemMeta itemM;
    private List<String> itemLore;
    private static String[] stringConstants;
    private Player p;

    static {
        
        // The int table must be filled first, because the string table's size and slots and both
        // decrypt helpers read from it.
        initIntConstants();
        initStringConstants();
    }

    public ItemManager(ItemStack item, Player player) {
        this.item = item;
        itemM = item.getItemMeta();
        // Lore may be absent. In that case an empty list lets the sign methods append without a
        // null check. An existing lore list gets the new lines after its current ones.
        if (isNotNull(itemM.getLore())) {
            itemLore = itemM.getLore();
        } else {
            itemLore = new ArrayList<>();
        }
        p = player;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[15]];
        stringConstants[intConstants[0]] = decryptString("", "");
        stringConstants[intConstants[1]] = decryptString("", "");
        stringConstants[intConstants[2]] = decryptDesString("", "");
        stringConstants[intConstants[3]] = decryptDesString("", "");
        stringConstants[intConstants[4]] = decryptDesString("", "");
        stringConstants[intConstants[5]] = decryptString("", "");
        stringConstants[intConstants[7]] = decryptDesString("", "");
        stringConstants[intConstants[8]] = decryptDesString("", "");
        stringConstants[intConstants[9]] = decryptDesString("", "");
        stringConstants[intConstants[10]] = decryptDesString("", "");
        stringConstants[intConstants[11]] = decryptDesString("", "");
        stringConstants[intConstants[12]] = decryptString("", "");
        stringConstants[intConstants[13]] = decodeXorString("", "");
        stringConstants[intConstants[14]] = decryptDesString("", "");
    }

    /**
     * Hashes the key string, uses the digest as the secret key and decrypts the Base64-decoded
     * input. Any failure prints the stack trace and yields null, which is then stored in the
     * string table.
     */
    private static String decryptString(String str, String keyStr) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyStr.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // Mode intConstants[2] is 2, the value Cipher defines as DECRYPT_MODE.
            cipher.init(intConstants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

public ItemStack signWithoutArgs() {
    // Each layout line becomes one new lore line added after any lore already present, so signing
    // twice stacks two signatures.
    Iterator<String> iterator = fm.getLayoutNonArgs().iterator();
    while (iterator.hasNext()) {
        String s = iterator.next();
        // The presence test uses one table slot and the replacement uses the next one, so a line
        // is only rewritten when its marker is found.
        if (s.contains(stringConstants[intConstants[0]])) {
            s = s.replace(stringConstants[intConstants[1]], p.getName());
        }
        if (s.contains(stringConstants[intConstants[2]])) {
            // The date pattern is read from the config for every matching line. SimpleDateFormat
            // throws IllegalArgumentException if the pattern is malformed.
            String dateF = fm.getStringFromCFG(stringConstants[intConstants[3]]);
            SimpleDateFormat df = new SimpleDateFormat(dateF);
            String date = df.format(new Date());
            s = s.replace(stringConstants[intConstants[4]], date);
        }
        // PlaceholderAPI is called only when the plugin named in this slot is loaded.
        if (isNotNull(Bukkit.getPluginManager().getPlugin(stringConstants[intConstants[5]]))) {
            s = PlaceholderAPI.setPlaceholders(p, s);
        }
        // Color codes are translated last, so codes brought in by the name, the date or
        // placeholders are translated too.
        itemLore.add(ChatColor.translateAlternateColorCodes((char)intConstants[6], s));
    }
    // Storing the edited meta on the stack makes the new lore take effect, and the same stack
    // object is returned to the caller.
    itemM.setLore(itemLore);
    item.setItemMeta(itemM);
    return item;
}

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static String decryptDesString(String str, String keyStr) {
        try {
            // DES takes a short key, so the digest is cut to intConstants[9] bytes with
            // Arrays.copyOf before use. Failures print the trace and return null, as in
            // decryptString.
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyStr.getBytes(StandardCharsets.UTF_8)), intConstants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    private static String decodeXorString(String str, String keyStr) {
        // Base64-decodes first, then XORs each character with the key character at counter modulo
        // the key length. With a two-character key, successive input characters alternate between
        // the two key characters.
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyArr = keyStr.toCharArray();
        int counter = intConstants[0];
        char[] cArray = str.toCharArray();
        int n = cArray.length;
        int n2 = intConstants[0];
        while (isLessThan(n2, n)) {
            char ch = cArray[n2];
            result.append((char)(ch ^ keyArr[counter % keyArr.length]));
            ++counter;
            ++n2;
        }
        return String.valueOf(result);
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

/**
 * The flag is set to intConstants[1], which is 1, as soon as any lore line contains the player's
 * name as a substring, and later lines never reset it. A line holding a longer name that includes
 * this one therefore also counts.
 */
public boolean isSignedByPlayer() {
    int signed = intConstants[0];
    Iterator<String> iterator = itemLore.iterator();
    while (iterator.hasNext()) {
        String s = iterator.next();
        if (s.contains(p.getName())) {
            signed = intConstants[1];
        }
    }
    return (signed & 1) != 0;
}

/**
 * Works like signWithoutArgs but on the other layout, and also puts the caller's text in place of
 * its own token.
 */
public ItemStack signWithArgs(String text) {

    Iterator<String> iterator = fm.getLayoutWithArgs().iterator();
    while (iterator.hasNext()) {
        String s = iterator.next();
        if (s.contains(stringConstants[intConstants[7]])) {
            s = s.replace(stringConstants[intConstants[8]], p.getName());
        }
        if (s.contains(stringConstants[intConstants[9]])) {
            // The caller's text is color-translated before it is inserted, and the finished line
            // is translated once more below.
            s = s.replace(stringConstants[intConstants[10]], ChatColor.translateAlternateColorCodes((char)intConstants[6], text));
        }
        if (s.contains(stringConstants[intConstants[11]])) {
            String dateF = fm.getStringFromCFG(stringConstants[intConstants[12]]);
            SimpleDateFormat df = new SimpleDateFormat(dateF);
            String date = df.format(new Date());
            s = s.replace(stringConstants[intConstants[13]], date);
        }
        if (isNotNull(Bukkit.getPluginManager().getPlugin(stringConstants[intConstants[14]]))) {
            s = PlaceholderAPI.setPlaceholders(p, s);
        }
        itemLore.add(ChatColor.translateAlternateColorCodes((char)intConstants[6], s));
    }
    itemM.setLore(itemLore);
    item.setItemMeta(itemM);
    return item;
}

public ItemStack unsignItem() {
    // Setting lore to null drops every lore line, including any the item had before it was signed.
    itemM.setLore(null);
    item.setItemMeta(itemM);
    return item;
}

    private static void initIntConstants() {
        // Slots do double duty. Some index the string table and also serve as the cipher mode
        // (slot 2), the DES key length (slot 9) or the color-code character (slot 6). Slot 15
        // sizes the string table.
        intConstants = new int[16];
        intConstants[0] = (0x66 ^ 0x60) & ~(0x77 ^ 0x71);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0x49 ^ 0x72 ^ (0x4c ^ 0x73);
        intConstants[5] = 0x59 ^ 0x5c;
        intConstants[6] = 0xcc ^ 0x8f ^ (0x5a ^ 0x3f);
        intConstants[7] = 0xb9 ^ 0xbf;
        intConstants[8] = 0x44 ^ 0x43;
        intConstants[9] = 0x4a ^ 0x39 ^ (0xbb ^ 0xc0);
        intConstants[10] = 0x32 ^ 0x3b;
        intConstants[11] = 0x5b ^ 0x51;
        intConstants[12] = 0x87 ^ 0x8c;
        intConstants[13] = 0x40 ^ 0x4c;
        intConstants[14] = 0x39 ^ 0x34;
        intConstants[15] = "   ".length() ^ (0x2a ^ 0x27);
    }


public boolean isUnsigned() {
    // Starts at 1, so an item with no lore counts as unsigned. Any digit in any line switches the
    // flag to intConstants[0], and nothing switches it back.
    int unsigned = intConstants[1];
    Iterator<String> iterator = itemLore.iterator();
    while (iterator.hasNext()) {
        String s = iterator.next();
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = intConstants[0];
        while (isLessThan(index, length)) {
            char c = chars[index];
            if (Character.isDigit(c)) {
                unsigned = intConstants[0];
            }
            ++index;
        }
    }
    return (unsigned & 1) != 0;
}
}
