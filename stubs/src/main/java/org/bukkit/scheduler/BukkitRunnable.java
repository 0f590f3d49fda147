// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    /** Runs run() every period ticks, the first time after delay ticks. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        Bukkit.getServer().runTaskTimer(this, delay, period);
    }
}
