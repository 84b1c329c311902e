/*
 * Plugin entry point that, on enable, stores itself statically, hands the say command to
 * CSCommandExecutor and registers CSListener.
 */
package br.EltaDor.ColoredSay;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	public static Main plugin;
	public CSCommandExecutor cSCommandExecutor;
	
	@Override
	public void onDisable(){
		
	}
	
	@Override
	public void onEnable(){
		plugin = this;
		cSCommandExecutor = new CSCommandExecutor(this);
		getCommand("say").setExecutor(cSCommandExecutor);
		getServer().getPluginManager().registerEvents(new CSListener(this), this);
	}
}
