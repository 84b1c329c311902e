// Stands in for a Bukkit server: loads one plug-in jar and takes console and player lines on standard input.
package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager{
	private final PrintStream out;
	private final Map<String, String> usages = new HashMap<>();
	private final Map<String, OnlinePlayer> players = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private JavaPlugin plugin;

	private final ConsoleCommandSender console = new ConsoleCommandSender(){
		public void sendMessage(String message){
			out.println(message);
		}

		public boolean hasPermission(String name){
			return true;
		}

		public boolean isOp(){
			return true;
		}
	};

	private class OnlinePlayer implements Player{
		final String name;
		final Set<String> permissions = new HashSet<>();
		boolean op;

		OnlinePlayer(String name){
			this.name = name;
		}

		public void sendMessage(String message){
			out.println("to " + name + ": " + message);
		}

		public boolean hasPermission(String node){
			return op || permissions.contains(node);
		}

		public boolean isOp(){
			return op;
		}
	}

	public StandInServer(PrintStream out){
		this.out = out;
	}

	public static void main(String[] args) throws Exception{
		StandInServer server = new StandInServer(System.out);
		server.load(new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for(String line; (line = in.readLine()) != null;){
			server.type(line);
		}
		server.plugin.onDisable();
	}

	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception{
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.server = this;
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
		for(String name : commands.keySet()){
			plugin.commands.put(name.toLowerCase(), new PluginCommand(name));
			usages.put(name, commands.get(name) == null ? null : (String) commands.get(name).get("usage"));
		}
		plugin.onEnable();
	}

	/** Takes one line: "op NAME", "perm NAME NODE", "NAME: TEXT" typed by a player, or a console command. */
	public void type(String line) throws Exception{
		String[] words = line.split(" ", 3);
		if(words[0].equals("op")){
			player(words[1]).op = true;
		}else if(words[0].equals("perm")){
			player(words[1]).permissions.add(words[2]);
		}else if(words[0].endsWith(":")){
			OnlinePlayer player = player(words[0].substring(0, words[0].length() - 1));
			String text = line.substring(words[0].length()).trim();
			if(text.startsWith("/")){
				PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
				for(Listener listener : listeners){
					// Handlers run in listener order with no event priorities, which Bukkit sorts
					// by.
					for(Method method : listener.getClass().getMethods()){
						if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
								&& method.getParameterTypes()[0].isAssignableFrom(PlayerCommandPreprocessEvent.class)){
							method.invoke(listener, event);
						}
					}
				}
				if(!event.isCancelled()){
					dispatch(player, text.substring(1));
				}
			}
		}else{
			dispatch(console, line);
		}
	}

	private OnlinePlayer player(String name){
		return players.computeIfAbsent(name, OnlinePlayer::new);
	}

	private void dispatch(CommandSender sender, String commandLine){
		String[] words = commandLine.split(" ");
		PluginCommand command = plugin.getCommand(words[0]);
		if(command == null){
			sender.sendMessage("Unknown command");
		}else if(!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))
				&& usages.get(command.getName()) != null){
			sender.sendMessage(usages.get(command.getName()).replace("<command>", words[0]));
		}
	}

	public int broadcastMessage(String message){
		// Prints the message once and returns the player count, while Bukkit sends it to each
		// recipient and returns how many got it.
		out.println(message);
		return players.size();
	}

	public PluginManager getPluginManager(){
		return this;
	}

	public void registerEvents(Listener listener, Plugin plugin){
		// The plugin argument is ignored; Bukkit files each listener under its plugin and refuses
		// a plugin that is not enabled.
		listeners.add(listener);
	}
}
