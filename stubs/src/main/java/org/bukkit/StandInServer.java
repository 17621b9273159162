// Stand-in server: loads one plug-in jar, enables it, hands commands read from standard input to it, disables it.
// Input lines are "PLAYER /command args...".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {

	public static void main(String[] args) throws Exception {
		File jar = new File(args[0]);
		Map<?, ?> description;
		try (JarFile jarFile = new JarFile(jar); InputStream in = jarFile.getInputStream(jarFile.getEntry("plugin.yml"))) {
			description = new Yaml().load(in);
		}
		String name = String.valueOf(description.get("name"));
		if (description.get("commands") instanceof Map) {
			for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
				Bukkit.commands.put(String.valueOf(command), new PluginCommand());
			}
		}
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, StandInServer.class.getClassLoader());
		JavaPlugin plugin = Class.forName(String.valueOf(description.get("main")), true, loader)
				.asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
		Bukkit.pluginManager = pluginName -> name.equals(pluginName) ? plugin : null;
		System.out.println("Enabling " + name + " v" + description.get("version"));
		boolean enabled;
		try {
			plugin.onEnable();
			enabled = true;
		} catch (Throwable e) {
			System.out.println("Error occurred while enabling " + name);
			e.printStackTrace(System.out);
			enabled = false;
		}

		Map<String, Player> players = new HashMap<>();
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = input.readLine()) != null) {
			String[] words = line.trim().split("\\s+");
			if (words.length < 2 || !words[1].startsWith("/")) {
				continue;
			}
			Player player = players.computeIfAbsent(words[0], StandInPlayer::new);
			String label = words[1].substring(1);
			// The label is looked up exactly as typed; a real server lower-cases it first and also
			// resolves aliases that plugin.yml declares.
			PluginCommand command = Bukkit.commands.get(label);
			if (!enabled || command == null || command.getExecutor() == null) {
				player.sendMessage("Unknown command");
				continue;
			}
			try {
				// The executor's answer is ignored and no permission is tested here, whereas a
				// real server sends the usage text when the answer is false.
				command.getExecutor().onCommand(player, command, label, Arrays.copyOfRange(words, 2, words.length));
			} catch (Throwable e) {
				e.printStackTrace(System.out);
				player.sendMessage("An internal error occurred while attempting to perform this command");
			}
		}
		if (enabled) {
			plugin.onDisable();
		}
	}
}
