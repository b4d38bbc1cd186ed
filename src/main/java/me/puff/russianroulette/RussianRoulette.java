/*
 * A Bukkit plugin that runs a two-player Russian roulette game through the /rr command. The
 * command either challenges an online player by name, lets the challenged player answer with yes
 * or no, or lets either participant pull or pass. Game state lives in two static collections: role
 * names mapped to player names, and the names of players currently in a game. A game ends on
 * decline, a losing pull or a pass, and each of these clears both collections.
 */
package me.puff.russianroulette;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class RussianRoulette extends JavaPlugin
{
	/**
	 * Set in onEnable and reset to null in onDisable.
	 */
	public static RussianRoulette instance;
	
	public void onDisable()
	{
		Bukkit.getLogger().log(Level.INFO, "[RussianRoulette] Disabled.");
		instance = null;
	}
	
	public void onEnable()
	{
		instance = this;
		Bukkit.getLogger().log(Level.INFO, "[RussianRoulette] Enabled.");
	}
	
	// Role ("Challenger" / "Challenged") -> player name
	private static HashMap<String, String> rr = new HashMap<>();
	
	/**
	 * Resolves the name stored under a role to a player on the server, or returns null when no
	 * name is stored for that role.
	 */
	public static Player GetPlayer(String key)
	{
		if (rr.containsKey(key)) {
			return Bukkit.getServer().getPlayer(rr.get(key));
		}
		return null;
	}
	
	/**
	 * Stores the player's name rather than the Player object, so the role is looked up again on
	 * every command.
	 */
	public static void Add(String key, Player player)
	{
		rr.put(key, player.getName());
	}
	
	/**
	 * Names of both participants, checked when a new challenge is issued so that a target already
	 * in a game is refused.
	 */
	private static ArrayList<String> inGame = new ArrayList<>();
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
	{
		if (cmd.getName().equalsIgnoreCase("rr")) {
			Player player = sender instanceof Player ? (Player)sender : null;
			// Roles are read before any challenge below is stored, so these reflect the state from
			// earlier commands.
			Player p1 = GetPlayer("Challenger");
			Player p2 = GetPlayer("Challenged");
			if (sender instanceof Player)
			{
				if (!player.hasPermission("RussianRoulette.play"))
				{
					player.sendMessage("You don't have permission to use that command.");
					return true;
				}
				if (args.length != 1)
				{
					player.sendMessage("To use the command properly type /rr <PlayerName>");
					return true;
				}
			}
			else
			{
				sender.sendMessage("You aren't a player");
				return true;
			}
			// Any argument other than the four keywords is taken as the name of a player to
			// challenge.
			if ((!args[0].equalsIgnoreCase("yes")) && (!args[0].equalsIgnoreCase("no")) &&
					(!args[0].equalsIgnoreCase("pull")) && (!args[0].equalsIgnoreCase("pass")))
			{
				Player target = player.getServer().getPlayer(args[0]);
				if (target == null) {
					player.sendMessage("[§9RR§f]§7 That player isn't online.");
					return true;
				}
				if (inGame.contains(target.getName())) {
					sender.sendMessage("[§9RR§f]§7 " + 
							target.getDisplayName() + " is already in a game.");
					return true;
				}
				if (!player.getName().equalsIgnoreCase(target.getName())) {
					Add("Challenger", player);
					Add("Challenged", target);
					inGame.add(player.getName());
					inGame.add(target.getName());
					target.sendMessage("You have been issued a challenge for Russian Roulette by " + 
							player.getName() + ", do you except?");
					target.sendMessage("/rr yes or /rr no");
					player.sendMessage("You have issued a challenge to " + target.getDisplayName());
				} else {
					player.sendMessage("[§9RR§f]§7 You can't challenge yourself!");
				}
			}
			// A challenge falls through to here but matches no keyword, so it returns true.
			if (p1 == null || p2 == null) {
				return true;
			}
			// Only the challenged player can accept or decline.
			if (args[0].equalsIgnoreCase("yes") && player.getName().equalsIgnoreCase(p2.getName()))
			{
				p2.sendMessage("[§9RR§f]§7 The game has begun! " + p1.getDisplayName() + 
						" will go first.");
				p1.sendMessage("[§9RR§f]§7 Either use /rr pull and try your luck or use /rr pass and forfeit without consequence.");
				return true;
			}
			if (args[0].equalsIgnoreCase("no") && player.getName().equalsIgnoreCase(p2.getName()))
			{
				p1.sendMessage("[§9RR§f]§7 " + p2.getDisplayName() + 
						" has declined your challenge.");
				p2.sendMessage("[§9RR§f]§7 Challenge denied.");
				rr.clear();
				inGame.clear();
				return true;
			}
			if ((args[0].equalsIgnoreCase("pull")) && (
					(player.getName().equalsIgnoreCase(p1.getName())) || 
					(player.getName().equalsIgnoreCase(p2.getName()))))
			{
				// nextInt(5) yields 0 to 4, so each pull loses with a one-in-five chance.
				int luck = new Random().nextInt(5);
				if (luck == 0)
				{
					player.damage(100);
					player.getServer().broadcastMessage("[§9RR§f]§7 " + sender.getName() + " has lost the game.");
					rr.clear();
					inGame.clear();
				}
				else
				{
					p1.sendMessage("[§9RR§f]§7 " + sender.getName() + " has survived, switch turns. Use either /rr pull and try your luck, or /rr pass to forfeit.");
					p2.sendMessage("[§9RR§f]§7 " + sender.getName() + " has survived, switch turns. Use either /rr pull and try your luck, or /rr pass to forfeit.");
				}
			}
			// Passing ends the game as a loss for the sender, broadcast to the server, but deals
			// no damage.
			if ((args[0].equalsIgnoreCase("pass")) && (
					(player.getName().equalsIgnoreCase(p1.getName())) || 
					(player.getName().equalsIgnoreCase(p2.getName()))))
			{
				player.getServer().broadcastMessage("[§9RR§f]§7 " + sender.getName() + " has lost the game.");
				rr.clear();
				inGame.clear();
			}
			return true;
		}
		// False tells Bukkit the command was not handled here.
		return false;
	}
}
