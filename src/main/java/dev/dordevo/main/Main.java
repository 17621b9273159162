/*
 * Plugin entry point. On enable it has a FileManager create the message and config files, then
 * binds two commands to CMD_Sign and CMD_Unsign executors. The two command names live in a string
 * table filled by the static initializer, after the int table it depends on.
 */
package dev.dordevo.main;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
   private static int[] intConstants;
    FileManager fm = new FileManager();
    private static String[] stringConstants;

    static {
        
        // Ints come first, since the string table's size and slots and decryptString's cipher mode
        // are read from them.
        initIntConstants();
        initStringConstants();
    }

@Override
public void onDisable() {
    super.onDisable();
}

    private static void initStringConstants() {
        // Two slots, one per command name.
        stringConstants = new String[intConstants[2]];
        stringConstants[intConstants[0]] = decryptString("", "");
        stringConstants[intConstants[1]] = decryptString("", "");
    }

private void registerEvents() {

}

@Override
public void onEnable() {
    // The files are created before any command executor is bound, so no command can run before
    // they exist.
    fm.createMessageFile();
    fm.createConfigFile();
    registerCommands();
    registerEvents();
}

private void registerCommands() {
    // getPluginCommand yields null for a name the plugin does not declare, and setExecutor would
    // then throw and abort enabling.
    Bukkit.getPluginCommand(stringConstants[intConstants[0]]).setExecutor(new CMD_Sign());
    Bukkit.getPluginCommand(stringConstants[intConstants[1]]).setExecutor(new CMD_Unsign());
}

    private static void initIntConstants() {
        intConstants = new int[3];
        intConstants[0] = (16 + 7 - -91 + 93 ^ 107 + 3 - -21 + 28) & (0x67 ^ 8 ^ (0x1a ^ 0x25) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
    }

    /**
     * Same scheme as ItemManager's decryptString. The key string's digest is the key, and the
     * input is Base64-decoded and decrypted in mode 2 (Cipher.DECRYPT_MODE). A failure prints the
     * trace and returns null.
     */
    private static String decryptString(String str, String meh) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(meh.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
