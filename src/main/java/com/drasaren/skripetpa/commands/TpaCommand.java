/*
 * Dispatches the player-side request commands by their lowercased label: opening the request GUI,
 * toggling whether requests are accepted, sending tpa or tpahere requests, cancelling outgoing
 * requests or all of the player's data, and managing an ignore list. State changes go through the
 * plugin's TpaManager. Feedback comes from config messages or inline MiniMessage text, and
 * playSound adds a configured sound. Non-players are ignored without a reply.
 */
package com.drasaren.skripetpa.commands;

import com.drasaren.skripetpa.SkripeTpa;

import org.jetbrains.annotations.NotNull;

/**
 * primary executor for all tpa-related commands.
 * handles command parsing and routes to specific logic or GUI.
 */
public class TpaCommand implements org.bukkit.command.CommandExecutor {
    private final SkripeTpa plugin;

    public TpaCommand(SkripeTpa plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull org.bukkit.command.CommandSender sender, @NotNull org.bukkit.command.Command cmd, 
                             @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof org.bukkit.entity.Player player)) return true;

        // The label reaching this executor has already had any namespace removed by the plugin's
        // reg wrapper.
        switch (label.toLowerCase()) {
            case "tpalist" -> {
                player.openInventory(new com.drasaren.skripetpa.gui.TpaGUI(player, plugin).getInventory());
                playSound(player, "click-gui");
            }
            case "tpatoggle" -> {
                boolean status = plugin.getTpaManager().toggleRequests(player.getUniqueId());
                player.sendMessage(plugin.msg(status ? "messages.tpa-toggle-on" : "messages.tpa-toggle-off"));
                playSound(player, "success");
            }
            case "tpa", "tpahere" -> {
                if (args.length < 1) {
                        // The usage template is filled in before parsing. With the default
                        // "/%usage%" and label "tpa", the text becomes "/tpa <player>", and the
                        // prefix is then added in front of it and the whole string is
                        // deserialized.
                        String usageMsg = plugin.getConfig().getString("messages.usage-error", "/%usage%")
                                        .replace("%usage%", label + " <player>");
                        player.sendMessage(plugin.mm().deserialize(plugin.getConfig().getString("prefix", "") + usageMsg));
                        return true;
                }
                org.bukkit.entity.Player target = org.bukkit.Bukkit.getPlayer(args[0]);
                // Targeting yourself gives the same player-not-found message as an offline or
                // unknown name.
                if (target == null || target.equals(player)) {
                    player.sendMessage(plugin.msg("messages.player-not-found"));
                    return true;
                }
                // Only the exact label "tpa" makes a TPA request; "tpahere" makes a TPAHERE
                // request.
                com.drasaren.skripetpa.manager.TpaManager.RequestType type = 
                        label.equalsIgnoreCase("tpa") ? com.drasaren.skripetpa.manager.TpaManager.RequestType.TPA : 
                                                        com.drasaren.skripetpa.manager.TpaManager.RequestType.TPAHERE;
                plugin.getTpaManager().sendRequest(player, target, type);
            }
            case "tpacancel" -> {
                // Drops the requests this player sent; their own incoming requests stay.
                plugin.getTpaManager().cancelOutgoing(player.getUniqueId());
                player.sendMessage(plugin.mm().deserialize(plugin.getConfig().getString("prefix", "") + "<red>Your pending outgoing request has been cancelled."));
                playSound(player, "delete-request");
            }
            case "tpcancelall" -> {
                // clearPlayerData works on the player's whole entry in the manager, unlike
                // tpacancel, which touches only outgoing requests.
                plugin.getTpaManager().clearPlayerData(player.getUniqueId());
                player.sendMessage(plugin.msg("messages.all-cancelled"));
                playSound(player, "delete-request");
            }
            case "tpaignore", "tpblock" -> {
                if (args.length < 1) { player.sendMessage(plugin.mm().deserialize("<red>Usage: /" + label + " <player>")); return true; }
                // Resolving through getOfflinePlayer gives a UUID even for players who are offline
                // or have never joined, so ignoring never fails on an unknown name. The
                // confirmation repeats args[0] exactly as typed.
                plugin.getTpaManager().ignore(player.getUniqueId(), org.bukkit.Bukkit.getOfflinePlayer(args[0]).getUniqueId());
                player.sendMessage(plugin.mm().deserialize("<gray>Player <yellow>" + args[0] + "</yellow> added to ignore list."));
                playSound(player, "click-gui");
            }
            case "tpaignoreall" -> {
                // Flips the same state as tpatoggle; true means requests are back on.
                boolean status = plugin.getTpaManager().toggleRequests(player.getUniqueId());
                player.sendMessage(status ? plugin.msg("messages.tpa-toggle-on") : plugin.mm().deserialize("<red>Ignoring all incoming requests."));
                playSound(player, "success");
            }
            case "tpunblock" -> {
                if (args.length < 1) { player.sendMessage(plugin.mm().deserialize("<red>Usage: /tpunblock <player>")); return true; }
                // This uses the same offline UUID lookup as tpaignore, so "/tpunblock" matches the
                // ignore entry made for the same name.
                plugin.getTpaManager().unignore(player.getUniqueId(), org.bukkit.Bukkit.getOfflinePlayer(args[0]).getUniqueId());
                player.sendMessage(plugin.mm().deserialize("<green>Unblocked " + args[0]));
                playSound(player, "success");
            }
        }
        return true;
    }

    /**
     * The sound name is read from "sounds.<key>" and looked up with Sound.valueOf at volume 1 and
     * pitch 1. A missing key plays nothing, and a name that is not a Sound constant makes valueOf
     * throw, which is caught so the command still finishes.
     */
    private void playSound(org.bukkit.entity.Player p, String key) {
        String soundName = plugin.getConfig().getString("sounds." + key);
        if (soundName != null) {
            try {
                p.playSound(p.getLocation(), org.bukkit.Sound.valueOf(soundName), 1f, 1f);
            } catch (Exception e) {
                // Sound not found
            }
        }
    }
}
