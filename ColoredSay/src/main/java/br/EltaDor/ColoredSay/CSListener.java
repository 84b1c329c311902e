/*
 * Intercepts "/say " commands from players who are operators or hold the say permission, converts
 * ampersand codes into chat color and style codes, cancels the command and broadcasts the text
 * itself in light purple after a "[Server] " prefix.
 */
package br.EltaDor.ColoredSay;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CSListener implements Listener {

    /**
     * Set once by the constructor and used only to reach the server for broadcasting.
     */
    Main plugin;

    public CSListener(Main instance) {
        plugin = instance;
    }

    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
        // The match is case-sensitive and needs the trailing space, so a bare "/say" passes
        // through untouched.
        if (event.getMessage().startsWith("/say ")) {
            if (event.getPlayer().isOp() || event.getPlayer().hasPermission("bukkit.command.say")) {
                // Codes are replaced before the prefix is stripped, so "/say &cHi" becomes the red
                // code followed by "Hi".
                String say = event.getMessage()
                .replaceAll("&c", ChatColor.RED.toString()).replaceAll("&e", ChatColor.YELLOW.toString()).replaceAll("&9", ChatColor.BLUE.toString()).replaceAll("&a", ChatColor.GREEN.toString())
                .replaceAll("&f", ChatColor.WHITE.toString()).replaceAll("&7", ChatColor.GRAY.toString()).replaceAll("&b", ChatColor.AQUA.toString()).replaceAll("&6", ChatColor.GOLD.toString())
                .replaceAll("&d", ChatColor.LIGHT_PURPLE.toString()).replaceAll("&3", ChatColor.DARK_AQUA.toString()).replaceAll("&1", ChatColor.DARK_BLUE.toString()).replaceAll("&8", ChatColor.DARK_GRAY.toString())
                .replaceAll("&2", ChatColor.DARK_GREEN.toString()).replaceAll("&5", ChatColor.DARK_PURPLE.toString()).replaceAll("&4", ChatColor.DARK_RED.toString())
                .replaceAll("&l", ChatColor.BOLD.toString()).replaceAll("&o", ChatColor.ITALIC.toString()).replaceAll("&k", ChatColor.MAGIC.toString()).replaceAll("&r", ChatColor.RESET.toString())
                .replaceAll("&m", ChatColor.STRIKETHROUGH.toString()).replaceAll("&n", ChatColor.UNDERLINE.toString())
                .replaceFirst("/say ", "");
                // Cancelling keeps the server's own say command from also running.
                event.setCancelled(true);
                plugin.getServer().broadcastMessage(ChatColor.LIGHT_PURPLE + "[Server] " + say);
            }
        }
    }

}
