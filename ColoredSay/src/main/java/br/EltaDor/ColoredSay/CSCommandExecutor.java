/*
 * Handles the say command by joining the arguments back into one message and turning ampersand
 * color and format codes into chat color codes. The result is broadcast to every player with a
 * light purple "[Server] " prefix. Players need one of two permissions or operator status, while
 * the console needs none.
 */
package br.EltaDor.ColoredSay;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class CSCommandExecutor implements CommandExecutor{
	
	/**
	 * Owning plugin, used only to reach the server for broadcasting.
	 */
	Main plugin;
	
	public CSCommandExecutor(Main instance){
        this.plugin = instance;
	}
	
	/**
	 * Returns false for an empty say or for a different command, so the caller can show usage.
	 * Every other case returns true, even when a player lacks permission.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(cmd.getName().equalsIgnoreCase("say")){
				// nothing to say without a message
				if(args.length == 0){
					return false;
				}
				// Rejoins the space-split arguments with single spaces, so the args "&cHi" and
				// "all" give "&cHi all".
				StringBuilder arguments = new StringBuilder(args[0]);
			    for(int arg = 1; arg < args.length; arg++){
			      arguments.append(" ").append(args[arg]);
			    }
			    String message = arguments.toString();
				if(sender instanceof Player){
					Player player = (Player)sender;
					// Any one of the three checks is enough.
					if(player.hasPermission("bukkit.command.say") || player.isOp() || player.hasPermission("coloredchat.say")){
						// Each replacement inserts a section-sign code without an ampersand, so a
						// later pattern never matches text made by an earlier one. The final step
						// drops a leading "/say " in any letter case.
						String say = message.replaceAll("&[c|C]", ChatColor.RED.toString())
								.replaceAll("&[e|E]", ChatColor.YELLOW.toString())
								.replaceAll("&9", ChatColor.BLUE.toString())
								.replaceAll("&[a|A]", ChatColor.GREEN.toString())
								.replaceAll("&[f|F]", ChatColor.WHITE.toString())
								.replaceAll("&7", ChatColor.GRAY.toString())
								.replaceAll("&[b|B]", ChatColor.AQUA.toString())
								.replaceAll("&6", ChatColor.GOLD.toString())
								.replaceAll("&[d|D]", ChatColor.LIGHT_PURPLE.toString())
								.replaceAll("&3", ChatColor.DARK_AQUA.toString())
								.replaceAll("&1", ChatColor.DARK_BLUE.toString())
								.replaceAll("&8", ChatColor.DARK_GRAY.toString())
								.replaceAll("&2", ChatColor.DARK_GREEN.toString())
								.replaceAll("&5", ChatColor.DARK_PURPLE.toString())
								.replaceAll("&4", ChatColor.DARK_RED.toString())
								.replaceAll("&[l|L]", ChatColor.BOLD.toString())
								.replaceAll("&[o|O]", ChatColor.ITALIC.toString())
								.replaceAll("&[k|K]", ChatColor.MAGIC.toString())
								.replaceAll("&[r|R]", ChatColor.RESET.toString())
								.replaceAll("&[m|M]", ChatColor.STRIKETHROUGH.toString())
								.replaceAll("&[n|N]", ChatColor.UNDERLINE.toString())
								.replaceFirst("^/[s|S][a|A][y|Y] ", "");
						// With input "&cHi &lall", players see a purple "[Server] ", then "Hi "
						// after the red code and "all" after the bold code.
						plugin.getServer().broadcastMessage(ChatColor.LIGHT_PURPLE + "[Server] " + say);
					}else{
						// Only the sender sees the refusal, and nothing is broadcast.
						player.sendMessage(ChatColor.RED + "You dont have permission");
					}
				}if(sender instanceof ConsoleCommandSender){
					// The console branch is a separate if rather than an else. A Player never
					// matches it, and the console gets the same conversion without any permission
					// check.
					String say = message.replaceAll("&[c|C]", ChatColor.RED.toString())
							.replaceAll("&[e|E]", ChatColor.YELLOW.toString())
							.replaceAll("&9", ChatColor.BLUE.toString())
							.replaceAll("&[a|A]", ChatColor.GREEN.toString())
							.replaceAll("&[f|F]", ChatColor.WHITE.toString())
							.replaceAll("&7", ChatColor.GRAY.toString())
							.replaceAll("&[b|B]", ChatColor.AQUA.toString())
							.replaceAll("&6", ChatColor.GOLD.toString())
							.replaceAll("&[d|D]", ChatColor.LIGHT_PURPLE.toString())
							.replaceAll("&3", ChatColor.DARK_AQUA.toString())
							.replaceAll("&1", ChatColor.DARK_BLUE.toString())
							.replaceAll("&8", ChatColor.DARK_GRAY.toString())
							.replaceAll("&2", ChatColor.DARK_GREEN.toString())
							.replaceAll("&5", ChatColor.DARK_PURPLE.toString())
							.replaceAll("&4", ChatColor.DARK_RED.toString())
							.replaceAll("&[l|L]", ChatColor.BOLD.toString())
							.replaceAll("&[o|O]", ChatColor.ITALIC.toString())
							.replaceAll("&[k|K]", ChatColor.MAGIC.toString())
							.replaceAll("&[r|R]", ChatColor.RESET.toString())
							.replaceAll("&[m|M]", ChatColor.STRIKETHROUGH.toString())
							.replaceAll("&[n|N]", ChatColor.UNDERLINE.toString())
							.replaceFirst("^/[s|S][a|A][y|Y] ", "");
					plugin.getServer().broadcastMessage(ChatColor.LIGHT_PURPLE + "[Server] " + say);
				}
		}else { return false; }
		
		// Senders that are neither a player nor the console also end here, with nothing broadcast.
		return true;
	}
}
