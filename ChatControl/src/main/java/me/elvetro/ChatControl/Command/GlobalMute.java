/*
 * Toggles the plugin-wide pl.canChat flag on /gmute and broadcasts who muted or unmuted the chat;
 * each call flips the flag, so two calls restore the previous state.
 */
package me.elvetro.ChatControl.Command;

import me.elvetro.ChatControl.ChatControl;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class GlobalMute implements CommandExecutor {

    ChatControl pl;

    public GlobalMute(ChatControl plugin) {
        pl = plugin;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (cmd.getName().equalsIgnoreCase("gmute")) {
            if (pl.canChat == false) {
                pl.canChat = true;
                Bukkit.broadcastMessage(pl.c1 + "The chat has been unmuted by " + pl.c2 + sender.getName() + pl.c1 + ".");
            } else {
                pl.canChat = false;
                Bukkit.broadcastMessage(pl.c1 + "The chat has been muted by " + pl.c2 + sender.getName() + pl.c1 + ".");
            }

        }
        // Returns true even for other command names, so Bukkit does not show the command's usage
        // message from this executor.
        return true;
    }

}
