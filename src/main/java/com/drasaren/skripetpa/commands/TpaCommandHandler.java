/*
 * Dispatches a smaller set of request commands: the GUI list, the accept toggle, tpa and tpahere
 * requests, cancelling outgoing requests, and clearing all of a player's data, all through the
 * plugin's TpaManager. Unlike the other executors, it removes the namespace prefix from the label
 * itself and tells non-player senders, in plain text, that only players can use these commands.
 * Sounds are looked up from the "sounds." section of the config.
 */
package com.drasaren.skripetpa.commands;

import com.drasaren.skripetpa.SkripeTpa;

import org.jetbrains.annotations.NotNull;

public class TpaCommandHandler implements org.bukkit.command.CommandExecutor {
    private final SkripeTpa plugin;
    public TpaCommandHandler(SkripeTpa plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(@NotNull org.bukkit.command.CommandSender sender, @NotNull org.bukkit.command.Command cmd, 
                             @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof org.bukkit.entity.Player player)) {
            sender.sendMessage("Only players can use TPA commands!");
            return true;
        }

        // A namespaced label such as skripetpa:tpa names the same command.
        String plainLabel = label.substring(label.indexOf(':') + 1);
        // Dispatch uses the label with its namespace removed. When the label has no colon, indexOf
        // returns -1, so substring starts at 0 and keeps the whole label.
        switch (plainLabel.toLowerCase()) {
            case "tpalist" -> {
                player.openInventory(new com.drasaren.skripetpa.gui.TpaGUI(player, plugin).getInventory());
                playConfigSound(player, "click-gui");
            }
            case "tpatoggle" -> {
                boolean isEnabled = plugin.getTpaManager().toggleRequests(player.getUniqueId());
                player.sendMessage(plugin.msg(isEnabled ? "messages.tpa-toggle-on" : "messages.tpa-toggle-off"));
                playConfigSound(player, "success");
            }
            case "tpa", "tpahere" -> {
                if (args.length < 1) {
                    // The message is parsed through msg first, and %usage% is replaced inside the
                    // finished component. The replacement uses label as typed, namespace included,
                    // for example "/skripetpa:tpa <player>".
                    player.sendMessage(plugin.msg("messages.usage-error")
                            .replaceText(b -> b.match("%usage%").replacement("/" + label + " <player>")));
                    return true;
                }
                org.bukkit.entity.Player target = org.bukkit.Bukkit.getPlayer(args[0]);
                if (target == null || target.equals(player)) {
                    player.sendMessage(plugin.msg("messages.player-not-found"));
                    return true;
                }
                // The TPA or TPAHERE choice uses plainLabel, so a namespaced "skripetpa:tpa" still
                // makes a TPA request.
                com.drasaren.skripetpa.manager.TpaManager.RequestType type = 
                        plainLabel.equalsIgnoreCase("tpa") ? com.drasaren.skripetpa.manager.TpaManager.RequestType.TPA : 
                                                        com.drasaren.skripetpa.manager.TpaManager.RequestType.TPAHERE;
                plugin.getTpaManager().sendRequest(player, target, type);
            }
            case "tpacancel" -> {
                plugin.getTpaManager().cancelOutgoing(player.getUniqueId());
                player.sendMessage(plugin.mm().deserialize("<red>Your last request has been cancelled."));
            }
            case "tpcancelall" -> {
                plugin.getTpaManager().clearPlayerData(player.getUniqueId());
                player.sendMessage(plugin.msg("messages.all-cancelled"));
                playConfigSound(player, "delete-request");
            }
        }
        return true;
    }

    private void playConfigSound(org.bukkit.entity.Player p, String key) {
        String soundName = plugin.getConfig().getString("sounds." + key);
        // Volume and pitch are both 1. The sound name from config must match a Sound constant
        // exactly as written.
        if (soundName != null) p.playSound(p.getLocation(), org.bukkit.Sound.valueOf(soundName), 1f, 1f);
    }
}
