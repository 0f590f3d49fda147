package me.elvetro.ChatControl.Listener;

import java.util.UUID;

import me.elvetro.ChatControl.ChatControl;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Chat implements Listener {

    ChatControl pl;

    public Chat(ChatControl x) {
        pl = x;
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        UUID pUUID = e.getPlayer().getUniqueId();

        if (pl.canChat == true || p.hasPermission("chatcontrol.gmute.bypass")) {
            if (pl.muteTime.containsKey(pUUID)) {
                p.sendMessage(pl.c1 + "You are muted for another " + pl.c2 + pl.muteTime.get(pUUID) + pl.c1 + " seconds");
                e.setCancelled(true);
            }
        } else {
            p.sendMessage(pl.c1 + "The chat is currently muted.");
            e.setCancelled(true);
        }
    }

}
