/*
 * Handles the togglechat command, which adds or removes an online player's UUID in the plugin's
 * list of players allowed to talk during a global mute, and tells both the sender and the target
 * the new state.
 */
package me.elvetro.ChatControl.Command;

import me.elvetro.ChatControl.ChatControl;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AllowChat implements CommandExecutor {

    ChatControl plugin;
    public AllowChat(ChatControl plugin) {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

        if (cmd.getName().equalsIgnoreCase("togglechat")) {

            // No argument only reports misuse, while more than one argument falls through with no
            // reply at all.
            if (args.length == 0) {
                sender.sendMessage(ChatColor.RED + "Incorrect use of this command!");
            } else if (args.length == 1) {
                // Looks the player up by name among online players; an offline player yields null
                // and cannot be toggled.
                Player target = Bukkit.getPlayer(args[0]);
                if (target != null) {
                    // Current membership decides the direction, so running the command twice on
                    // the same player restores the original state.
                    if (plugin.allowChat.contains(target.getUniqueId())) {
                        plugin.allowChat.remove(target.getUniqueId());
                        sender.sendMessage(plugin.c1 + "You have removed " + plugin.c2 + target.getName() + plugin.c1 + " ability to talk!");
                        target.sendMessage(plugin.c1 + "You may no longer talk whilst the chat is muted");
                    } else {
                        plugin.allowChat.add(target.getUniqueId());
                        target.sendMessage(plugin.c1 + "You may now talk whilst the chat is muted");
                        sender.sendMessage(plugin.c1 + "You have allowed " + plugin.c2 + target.getName() + plugin.c1 + " to talk!");
                    }
                } else {
                    sender.sendMessage(ChatColor.RED + "That player is not online!");
                }
            }
        }
        return true;
    }

}
