/*
 * Counts down the shared pl.muteTime map: each run subtracts one from every player's entry, drops
 * entries at zero or below, and tells any online player they may speak.
 */
package me.elvetro.ChatControl.BukkitTasks;

import java.util.Iterator;
import java.util.UUID;

import me.elvetro.ChatControl.ChatControl;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Timer extends BukkitRunnable {

    ChatControl pl;

    public Timer(ChatControl plugin) {
        pl = plugin;
    }

    public void run() {
        Iterator<UUID> iterator = pl.muteTime.keySet().iterator();
        while (iterator.hasNext()) {
            UUID uuid = iterator.next();
            pl.muteTime.put(uuid, pl.muteTime.get(uuid) - 1);
            if (pl.muteTime.get(uuid) <= 0) {
                // Removing via the iterator keeps the loop valid; a mute stored as 0 or less ends
                // on the next run.
                iterator.remove();
                Player player = Bukkit.getServer().getPlayer(uuid);
                if (player != null) {
                    player.sendMessage(pl.c1 + "You may now speak!");
                }

            }
        }
    }
}
