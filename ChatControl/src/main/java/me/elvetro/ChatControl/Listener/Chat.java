/*
 * Cancels chat messages from muted players and reports their remaining seconds. During a global
 * mute it also cancels messages from players who are not exempt.
 */
package me.elvetro.ChatControl.Listener;

import java.util.UUID;

import me.elvetro.ChatControl.ChatControl;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Chat implements Listener {

    ChatControl plugin;

    public Chat(ChatControl plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {

        Player p = e.getPlayer();
        UUID pUUID = e.getPlayer().getUniqueId();

        // A running personal mute always blocks the message; the allow list only lifts the global
        // mute, never a personal one.
        if (plugin.muteTime.containsKey(pUUID) || !plugin.allowChat.contains(pUUID)) {
            // With chat open (canChat true) and no personal mute, the message passes; ops and
            // holders of the bypass permission also pass.
            if (plugin.muteTime.containsKey(pUUID) || !plugin.canChat && !p.hasPermission("chatcontrol.gmute.bypass") && !p.isOp()) {
                if (plugin.muteTime.containsKey(pUUID)) {
                    p.sendMessage(plugin.c1 + "You are muted for another " + plugin.c2 + plugin.muteTime.get(pUUID) + plugin.c1 + " seconds");
                    e.setCancelled(true);
                } else {
                    p.sendMessage(plugin.c1 + "The chat is currently muted.");
                    e.setCancelled(true);
                }
            }
        }

    }

}
