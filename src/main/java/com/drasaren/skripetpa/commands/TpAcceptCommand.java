/*
 * Settles one pending teleport request for the receiving player, either accepting it through
 * TpaManager.executeTeleport or denying it with messages to both sides. The requester comes from
 * an explicit name argument, or else from TpaManager's latest request for this player. The request
 * must exist in the manager and the requester must be online before anything happens.
 */
package com.drasaren.skripetpa.commands;

import com.drasaren.skripetpa.SkripeTpa;

import org.jetbrains.annotations.NotNull;

/**
 * handles tpaccept and tpdeny logic.
 */
public class TpAcceptCommand implements org.bukkit.command.CommandExecutor {
    private final SkripeTpa plugin;

    public TpAcceptCommand(SkripeTpa plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull org.bukkit.command.CommandSender sender, @NotNull org.bukkit.command.Command cmd, 
                             @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof org.bukkit.entity.Player player)) return true;

        // With no argument, the manager supplies the most recent requester. With a name,
        // getPlayerUniqueId resolves it to a UUID, and an unknown name yields null, which the next
        // check reports as no pending request.
        java.util.UUID requesterUUID = args.length > 0 ? 
                org.bukkit.Bukkit.getPlayerUniqueId(args[0]) : 
                plugin.getTpaManager().getLatestRequest(player.getUniqueId());

        if (requesterUUID == null || !plugin.getTpaManager().hasRequest(requesterUUID, player.getUniqueId())) {
            player.sendMessage(plugin.msg("messages.no-pending-requests"));
            return true;
        }

        org.bukkit.entity.Player requester = org.bukkit.Bukkit.getPlayer(requesterUUID);
        // An offline requester ends the command with no message, and the request stays stored
        // because removeRequest below is not reached.
        if (requester == null) return true;

        // Used up either way, so it can be accepted only once.
        plugin.getTpaManager().removeRequest(requesterUUID, player.getUniqueId());
        // Any label other than "tpaccept", which in practice is "tpdeny", takes the deny branch.
        // Each side's denial message has %player% replaced with the other player's name.
        if (label.equalsIgnoreCase("tpaccept")) {
            plugin.getTpaManager().executeTeleport(requester, player);
        } else {
            player.sendMessage(plugin.msg("messages.request-denied-receiver")
                    .replaceText(b -> b.match("%player%").replacement(requester.getName())));
            requester.sendMessage(plugin.msg("messages.request-denied-sender")
                    .replaceText(b -> b.match("%player%").replacement(player.getName())));
        }
        return true;
    }
}
