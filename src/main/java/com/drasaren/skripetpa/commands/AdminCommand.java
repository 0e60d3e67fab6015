/*
 * Runs the operator-only commands that move players without asking: returning to a stored back
 * location, silent teleports to or from a named online player, pulling every online player to the
 * sender, and jumping to an offline player's last location. Every label first needs the
 * skripetpa.admin permission. Only then is the sender checked to be a player, and the lowercased
 * label is dispatched through a switch.
 */
package com.drasaren.skripetpa.commands;

import com.drasaren.skripetpa.SkripeTpa;

import org.jetbrains.annotations.NotNull;

/**
 * Handles only back, tpo, tpohere, tpaall and tpoffl. Any other label, or a non-player sender that holds
 * the permission, gets no reply.
 */
public class AdminCommand implements org.bukkit.command.CommandExecutor {
    private final SkripeTpa plugin;
    public AdminCommand(SkripeTpa plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(@NotNull org.bukkit.command.CommandSender sender, @NotNull org.bukkit.command.Command cmd, 
                             @NotNull String label, @NotNull String[] args) {
        // The permission check comes before the player check, so a console without the permission
        // still gets the no-permission message.
        if (!sender.hasPermission("skripetpa.admin")) {
            sender.sendMessage(plugin.msg("messages.no-permission"));
            return true;
        }

        if (sender instanceof org.bukkit.entity.Player admin) {
            switch (label.toLowerCase()) {
                case "back" -> {
                    // The back location comes from the shared TpaManager and is keyed by the
                    // admin's UUID. A null result means nothing is stored.
                    org.bukkit.Location back = plugin.getTpaManager().getBackLocation(admin.getUniqueId());
                    if (back != null) {
                        admin.teleport(back);
                        admin.sendMessage(plugin.msg("messages.back-teleported"));
                    } else {
                        admin.sendMessage(plugin.msg("messages.back-none"));
                    }
                }
                case "tpo" -> {
                    // Returning false lets Bukkit send the command's usage text. This happens only
                    // when the name argument is missing; an unknown online name produces no
                    // message at all.
                    if (args.length < 1) return false;
                    org.bukkit.entity.Player target = org.bukkit.Bukkit.getPlayer(args[0]);
                    if (target != null) {
                        admin.teleport(target.getLocation());
                        admin.sendMessage(plugin.mm().deserialize("<green>Silent teleport to " + target.getName()));
                    }
                }
                case "tpohere" -> {
                    if (args.length < 1) return false;
                    org.bukkit.entity.Player target = org.bukkit.Bukkit.getPlayer(args[0]);
                    if (target != null) {
                        target.teleport(admin.getLocation());
                        admin.sendMessage(plugin.mm().deserialize("<green>Forced " + target.getName() + " to your location."));
                    }
                }
                case "tpaall" -> {
                    // The admin is skipped, so they do not teleport onto themselves. Each player
                    // is sent to admin.getLocation(), which is read again on every pass.
                    for (org.bukkit.entity.Player p : org.bukkit.Bukkit.getOnlinePlayers()) {
                        if (p.equals(admin)) continue;
                        p.teleport(admin.getLocation());
                        p.sendMessage(plugin.mm().deserialize("<gold>All players teleported to admin."));
                    }
                    admin.playSound(admin.getLocation(), org.bukkit.Sound.ENTITY_WITHER_SPAWN, 0.5f, 1.0f);
                }
                case "tpoffl" -> {
                    if (args.length < 1) return false;
                    // getOfflinePlayer(String) returns an OfflinePlayer even for names that have
                    // never joined, so the only guard here is the null location check.
                    org.bukkit.OfflinePlayer offline = org.bukkit.Bukkit.getOfflinePlayer(args[0]);
                    if (offline.getLocation() != null) {
                        admin.teleport(offline.getLocation());
                        admin.sendMessage(plugin.mm().deserialize("<yellow>Teleported to last offline location of " + offline.getName()));
                    } else {
                        admin.sendMessage(plugin.mm().deserialize("<red>Offline player location not found."));
                    }
                }
            }
        }
        return true;
    }
}
