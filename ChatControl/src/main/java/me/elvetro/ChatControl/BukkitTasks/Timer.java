package me.elvetro.ChatControl.BukkitTasks;

import java.util.Iterator;
import java.util.UUID;

import me.elvetro.ChatControl.ChatControl;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Timer extends BukkitRunnable {

    ChatControl pl;

    public Timer(ChatControl x) {
        pl = x;
    }

    public void run() {
        Iterator<UUID> iterator = pl.muteTime.keySet().iterator();
        while (iterator.hasNext()) {
            UUID UUIDs = iterator.next();
            pl.muteTime.put(UUIDs, pl.muteTime.get(UUIDs) - 1);
            if (pl.muteTime.get(UUIDs) <= 0) {
                iterator.remove();
                Player player = Bukkit.getServer().getPlayer(UUIDs);
                if (player != null) {
                    player.sendMessage(pl.c1 + "You may now speak!");
                }

            }
        }
    }
}
