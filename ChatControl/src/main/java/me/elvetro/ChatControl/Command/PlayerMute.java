/*
 * Handles /pmute by putting the target's UUID and a countdown into pl.muteTime, the map that Timer
 * decrements and clears. With exactly two arguments the second is parsed as the length; with one
 * or three or more arguments only the first is used and the length defaults to 120. The sender and
 * target both get a message naming the length.
 */
package me.elvetro.ChatControl.Command;

import me.elvetro.ChatControl.ChatControl;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PlayerMute implements CommandExecutor {

    ChatControl pl;

    public PlayerMute(ChatControl plugin) {
        pl = plugin;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (cmd.getName().equalsIgnoreCase("pmute")) {
            if (args.length == 0) {
                sender.sendMessage(pl.c1 + "/pmute <player> (time)");
            } else {
                if (args.length == 2) {
                    if (Bukkit.getPlayer(args[0]) != null) {
                        if (isInt(args[1])) {
                            // There is no lower bound: a time of 0 or -5 is stored and cleared on
                            // Timer's next run, and muting an already muted player replaces the
                            // old countdown.
                            Integer time = Integer.parseInt(args[1]);
                            Player target = Bukkit.getPlayer(args[0]);
                            pl.muteTime.put(Bukkit.getPlayer(args[0]).getUniqueId(), time);
                            sender.sendMessage(pl.c1 + "You have muted " + pl.c2 + target.getName() + pl.c1 + " for " + pl.c2 + time.toString() + pl.c1  + " seconds.");
                            target.sendMessage(pl.c1 + "You have been muted for " + pl.c2 + time.toString() + pl.c1 + " seconds.");
                        } else {
                            sender.sendMessage(pl.c1 + args[1] + " is not a number!");
                        }
                    }
                    else {
                        sender.sendMessage(pl.c1 + "Player not found!");
                    }
                } else {
                    Player target = Bukkit.getPlayer(args[0]);
                    if (target == null) {
                        sender.sendMessage(pl.c1 + "Player not found!");
                        // Returning false here makes Bukkit show the command's usage message,
                        // unlike the other failure paths, which return true.
                        return false;
                    }
                    pl.muteTime.put(Bukkit.getPlayer(args[0]).getUniqueId(), 120);
                    sender.sendMessage(pl.c1 + "You have muted " + pl.c2 + target.getName() + pl.c1 + " for " + pl.c2 + "120 " + pl.c1 + "seconds.");
                    target.sendMessage(pl.c1 + "You have been muted for " + pl.c2 + "120 " + pl.c1 + "seconds.");
                }
            }
        }
        return true;
    }

    /**
     * Accepts only strings Integer.parseInt can read, so "12" passes while "1.5", "abc" or values
     * beyond int range fail.
     */
    boolean isInt(String string) {
        try {
            Integer.parseInt(string);
            return true;
        } catch (NumberFormatException exception) {
            return false;
        }
    }
}
