package com.drasaren.skripetpa.listeners;

import com.drasaren.skripetpa.SkripeTpa;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * Saves the spot /back returns to: where a player died, or where their last teleport started.
 */
public class BackListener implements Listener {
    private final SkripeTpa plugin;

    public BackListener(SkripeTpa plugin) { this.plugin = plugin; }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        plugin.getTpaManager().setBackLocation(event.getEntity().getUniqueId(), event.getEntity().getLocation());
    }

    @EventHandler
    public void onTeleport(PlayerTeleportEvent event) {
        plugin.getTpaManager().setBackLocation(event.getPlayer().getUniqueId(), event.getFrom());
    }
}
