/*
 * Sends a player to a random spot near their world's spawn. A random angle and a distance below
 * the configured radius give the offset, floored to block coordinates, and the player lands one
 * block above the highest block there.
 */
package com.drasaren.skripetpa.commands;

import com.drasaren.skripetpa.SkripeTpa;

import java.util.concurrent.ThreadLocalRandom;

import org.jetbrains.annotations.NotNull;

/**
 * handles rtp: a random spot on top of the ground within settings.rtp-radius of the world's spawn.
 */
public class RtpCommand implements org.bukkit.command.CommandExecutor {
    private final SkripeTpa plugin;

    public RtpCommand(SkripeTpa plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull org.bukkit.command.CommandSender sender, @NotNull org.bukkit.command.Command cmd,
                             @NotNull String label, @NotNull String[] args) {
        // Senders that aren't players get nothing back, and returning true keeps the usage text
        // from being sent.
        if (!(sender instanceof org.bukkit.entity.Player player)) return true;

        int radius = plugin.getConfig().getInt("settings.rtp-radius", 1000);
        org.bukkit.World world = player.getLocation().getWorld();
        org.bukkit.Location spawn = world.getSpawnLocation();
        double angle = ThreadLocalRandom.current().nextDouble(2 * Math.PI);
        double distance = ThreadLocalRandom.current().nextDouble() * radius;
        // Floor, not a plain cast, keeps negative coordinates in the right block: -3.2 gives -4,
        // where a cast would give -3.
        int x = (int) Math.floor(spawn.getX() + Math.cos(angle) * distance);
        int z = (int) Math.floor(spawn.getZ() + Math.sin(angle) * distance);

        // Centre of the block, standing on the highest one.
        player.teleport(new org.bukkit.Location(world, x + 0.5, world.getHighestBlockYAt(x, z) + 1, z + 0.5));
        player.sendMessage(plugin.msg("messages.rtp-success"));
        return true;
    }
}
