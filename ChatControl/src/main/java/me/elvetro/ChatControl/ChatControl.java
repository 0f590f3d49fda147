/*
 * Holds the shared chat state and sets it up on enable. The state is a global chat switch, each
 * player's remaining mute seconds, and a list of players exempt from the global mute. The chat
 * listener reads this state, and the three command executors change it; each of them receives this
 * plugin instance.
 */
package me.elvetro.ChatControl;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.elvetro.ChatControl.BukkitTasks.Timer;
import me.elvetro.ChatControl.Command.AllowChat;
import me.elvetro.ChatControl.Command.GlobalMute;
import me.elvetro.ChatControl.Command.PlayerMute;
import me.elvetro.ChatControl.Listener.Chat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatControl extends JavaPlugin implements Listener {

    /**
     * This is volatile because the async chat event reads it off the main server thread.
     */
    public volatile boolean canChat = true;
    public ConcurrentHashMap<UUID, Integer> muteTime = new ConcurrentHashMap<>();
    public CopyOnWriteArrayList<UUID> allowChat = new CopyOnWriteArrayList<>();
    public Object c1 = ChatColor.AQUA, c2 = ChatColor.YELLOW;

    @Override
    public void onEnable() {
        // counts down the remaining mute seconds every 20 ticks
        Timer timer = new Timer(this);

        timer.runTaskTimer(this, 0L, 20L);
        Bukkit.getPluginManager().registerEvents(this, this);

        Bukkit.getServer().getPluginManager().registerEvents(new Chat(this), this);
        getCommand("pmute").setExecutor(new PlayerMute(this));
        getCommand("gmute").setExecutor(new GlobalMute(this));
        getCommand("togglechat").setExecutor(new AllowChat(this));

    }

}
