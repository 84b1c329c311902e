// Stands in for the Bukkit API.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin{
	Server server;
	final Map<String, PluginCommand> commands = new HashMap<>();

	public void onEnable(){
	}

	public void onDisable(){
	}

	public Server getServer(){
		return server;
	}

	public PluginCommand getCommand(String name){
		// Unlike Bukkit, no "plugin:command" fallback lookup.
		return commands.get(name.toLowerCase());
	}
}
