// Stand-in for the Bukkit API's Server, not the real thing; main is a stand-in server (see README).
package org.bukkit;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Server
{
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	public final CommandSender console = new CommandSender("console");
	public final JavaPlugin plugin;
	private final String yml;
	
	public Server() throws Exception
	{
		Bukkit.server = this;
		yml = new Scanner(getClass().getResourceAsStream("/plugin.yml"), "UTF-8").useDelimiter("\\A").next();
		plugin = (JavaPlugin)Class.forName(yml.replaceAll("(?s).*main: *(\\S+).*", "$1")).newInstance();
		plugin.onEnable();
	}
	
	/**
	 * Exact, case-insensitive lookup; Bukkit's getPlayer also matches a partial name.
	 */
	public Player getPlayer(String name)
	{
		return players.get(name.toLowerCase());
	}
	
	/**
	 * Sends only to players. Bukkit also logs the message to the console and returns the count of
	 * recipients.
	 */
	public void broadcastMessage(String message)
	{
		for (Player player : players.values()) {
			player.sendMessage(message);
		}
	}
	
	public boolean handle(String line)
	{
		String[] words = line.trim().split(" +");
		if (words[0].equals("stop")) {
			plugin.onDisable();
			return false;
		}
		if (words[0].equals("join") && words.length > 1) {
			players.put(words[1].toLowerCase(), new Player(words[1], Arrays.asList(words).subList(2, words.length)));
			return true;
		}
		CommandSender sender = words[0].equals("console") ? console : getPlayer(words[0]);
		if (sender == null || words.length < 2) {
			System.out.println("Not understood: " + line);
		} else if (!yml.contains("\n  " + words[1] + ":")) {
			sender.sendMessage("Unknown command.");
		} else {
			try {
				plugin.onCommand(sender, new Command(words[1]), words[1], Arrays.copyOfRange(words, 2, words.length));
			} catch (RuntimeException e) {
				sender.sendMessage("An internal error occurred.");
				e.printStackTrace();
			}
		}
		return true;
	}
	
	public static void main(String[] args) throws Exception
	{
		Server server = new Server();
		Scanner in = new Scanner(System.in, "UTF-8");
		while (server.handle(in.hasNextLine() ? in.nextLine() : "stop")) {
		}
	}
}
