package com.drasaren.skripetpa.listeners;

import com.drasaren.skripetpa.SkripeTpa;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class TpaListener implements Listener {
    private final SkripeTpa plugin;

    public TpaListener(SkripeTpa plugin) { this.plugin = plugin; }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (!plugin.getTpaManager().isTeleporting(player.getUniqueId())) return;

        // Turning the head or moving inside the same block keeps the countdown going.
        Location from = event.getFrom();
        Location to = event.getTo();
        if (from.getBlockX() == to.getBlockX() && from.getBlockY() == to.getBlockY() && from.getBlockZ() == to.getBlockZ()) return;

        // The countdown task sees the player gone from the set and stops on its next run.
        plugin.getTpaManager().cancelTeleport(player.getUniqueId());
        player.sendMessage(plugin.msg("messages.teleport-cancelled"));
    }
}
