// Stand-in for the Bukkit API's Bukkit class, not the real thing.
package org.bukkit;

import java.util.logging.Logger;

public class Bukkit
{
	static Server server;
	
	public static Logger getLogger()
	{
		return Logger.getLogger("Server");
	}
	
	public static Server getServer()
	{
		return server;
	}
}
