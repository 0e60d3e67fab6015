/*
 * Clears a quitting player's incoming requests and any running teleport countdown in TpaManager,
 * and greets joining players with the welcome-back message unless settings.welcome-msg is set to
 * false.
 */
package com.drasaren.skripetpa.listeners;

import com.drasaren.skripetpa.SkripeTpa;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {
    private final SkripeTpa plugin;

    public PlayerListener(SkripeTpa plugin) { this.plugin = plugin; }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Requests this player sent stay in other players' queues.
        plugin.getTpaManager().clearPlayerData(event.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        if (plugin.getConfig().getBoolean("settings.welcome-msg", true)) {
            event.getPlayer().sendMessage(plugin.msg("messages.welcome-back"));
        }
    }
}
