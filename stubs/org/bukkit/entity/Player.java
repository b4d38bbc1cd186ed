// Stand-in for the Bukkit API's Player, not the real thing.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender
{
	private final List<String> permissions;
	public double health = 20;
	
	public Player(String name, List<String> permissions)
	{
		super(name);
		this.permissions = permissions;
	}
	
	public boolean hasPermission(String permission)
	{
		return permissions.contains(permission);
	}
	
	public Server getServer()
	{
		return Bukkit.getServer();
	}
	
	public String getDisplayName()
	{
		return getName();
	}
	
	/**
	 * Only lowers health, stopping at zero; unlike Bukkit, reaching zero fires no death event.
	 */
	public void damage(double amount)
	{
		health = Math.max(0, health - amount);
		if (health == 0) {
			System.out.println(getName() + " died.");
		}
	}
}
