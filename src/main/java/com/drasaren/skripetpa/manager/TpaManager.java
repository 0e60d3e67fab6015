/*
 * Holds all teleport-request state in memory, keyed by player UUID: incoming request queues, the
 * type of each sender-receiver pair, back locations, running countdowns, toggles and ignore lists.
 * sendRequest checks toggles and ignores, stores the request and notifies both players.
 * executeTeleport reads the stored type to decide who moves and where, then either teleports at
 * once or starts a once-a-second countdown. The countdown and cancelTeleport share
 * teleportingPlayers: removing a UUID there stops the countdown on its next run, and
 * performFinalTeleport records the mover's previous location as their back location.
 */
package com.drasaren.skripetpa.manager;

import com.drasaren.skripetpa.SkripeTpa;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.title.Title;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class TpaManager {
    private final SkripeTpa plugin;
    /**
     * Receiver to senders, newest first because sendRequest uses addFirst; a second request from
     * the same sender adds another entry rather than moving the old one.
     */
    private final Map<UUID, LinkedList<UUID>> incomingRequests = new HashMap<>();
    /** Keyed by sender and receiver, so each request keeps its own type. */
    private final Map<List<UUID>, RequestType> requestTypes = new HashMap<>();
    private final Map<UUID, Location> backLocations = new HashMap<>();
    /**
     * UUIDs whose delayed teleport is counting down; membership is what keeps the countdown alive.
     */
    private final Set<UUID> teleportingPlayers = new HashSet<>();
    private final Set<UUID> toggledOff = new HashSet<>();
    /** Receiver to the senders they ignore. */
    private final Map<UUID, Set<UUID>> ignored = new HashMap<>();

    public enum RequestType { TPA, TPAHERE }

    public TpaManager(SkripeTpa plugin) { this.plugin = plugin; }

    public void sendRequest(Player sender, Player target, RequestType type) {
        // A toggled-off or ignoring target gets nothing and no request is stored.
        if (toggledOff.contains(target.getUniqueId())
                || ignored.getOrDefault(target.getUniqueId(), Set.of()).contains(sender.getUniqueId())) {
            sender.sendMessage(plugin.msg("messages.target-toggled-off"));
            return;
        }

        incomingRequests.computeIfAbsent(target.getUniqueId(), k -> new LinkedList<>()).addFirst(sender.getUniqueId());
        // List.of compares by content, so a newly built pair finds this entry; a repeated request
        // between the same two players overwrites its type.
        requestTypes.put(List.of(sender.getUniqueId(), target.getUniqueId()), type);

        // Titles & Sounds
        target.showTitle(Title.title(plugin.mm().deserialize(plugin.getConfig().getString("messages.titles.request-main")),
                plugin.mm().deserialize(plugin.getConfig().getString("messages.titles.request-sub").replace("%player%", sender.getName()))));
        
        String sound = plugin.getConfig().getString("sounds.request-received", "ENTITY_EXPERIENCE_ORB_PICKUP");
        target.playSound(target.getLocation(), Sound.valueOf(sound), 1.0f, 1.0f);

        // Notification to sender with prefix
        String tpaSentMsg = plugin.getConfig().getString("messages.tpa-sent", "Request sent to %player%");
        sender.sendMessage(plugin.mm().deserialize(plugin.getConfig().getString("prefix", "") + tpaSentMsg.replace("%player%", target.getName())));

        // Interactive Message for Target
        Component requestText = plugin.mm().deserialize("\n<gray>" + sender.getName()
                + (type == RequestType.TPA ? " wants to teleport to you.\n" : " wants you to teleport to them.\n"));
        Component acceptBtn = plugin.mm().deserialize("<bold><green>[ACCEPT]</green></bold>")
                .clickEvent(ClickEvent.runCommand("/tpaccept " + sender.getName()))
                .hoverEvent(HoverEvent.showText(plugin.mm().deserialize("<green>Click to accept TPA from " + sender.getName())));

        Component denyBtn = plugin.mm().deserialize(" <bold><red>[DENY]</red></bold>")
                .clickEvent(ClickEvent.runCommand("/tpdeny " + sender.getName()))
                .hoverEvent(HoverEvent.showText(plugin.mm().deserialize("<red>Click to deny TPA from " + sender.getName())));

        target.sendMessage(requestText.append(acceptBtn).append(Component.text("  ")).append(denyBtn).append(Component.text("\n")));
    }

    public void executeTeleport(Player requester, Player target) {
        // A pair with no stored type falls back to TPA.
        RequestType type = requestTypes.getOrDefault(List.of(requester.getUniqueId(), target.getUniqueId()), RequestType.TPA);
        // TPA moves the requester to the target; TPAHERE moves the target to the requester. The
        // destination is taken now, so the countdown ends where that player stood on acceptance.
        Player movingPlayer = (type == RequestType.TPA) ? requester : target;
        Location destination = (type == RequestType.TPA) ? target.getLocation() : requester.getLocation();

        // A zero or negative delay, or the skripetpa.bypass permission on the moving player, means
        // an immediate teleport.
        int delay = plugin.getConfig().getInt("settings.teleport-delay", 3);

        // Check permission to bypass delay
        if (delay > 0 && !movingPlayer.hasPermission("skripetpa.bypass")) {
            teleportingPlayers.add(movingPlayer.getUniqueId());
            // Runs at once and then every 20 ticks (one second): with a delay of 3 it shows 3, 2
            // and 1, then teleports on the fourth run, about three seconds after acceptance.
            new BukkitRunnable() {
                int count = delay;

                @Override
                public void run() {
                    // cancelTeleport or clearPlayerData removed this player, so the countdown
                    // stops without teleporting.
                    if (!teleportingPlayers.contains(movingPlayer.getUniqueId())) {
                        cancel();
                        return;
                    }
                    if (count > 0) {
                        movingPlayer.sendActionBar(plugin.mm().deserialize(plugin.getConfig().getString("messages.actionbar-teleporting").replace("%time%", String.valueOf(count))));
                        movingPlayer.playSound(movingPlayer.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
                        count--;
                    } else {
                        performFinalTeleport(movingPlayer, destination);
                        // Removed only after teleporting, so isTeleporting stays true until the
                        // move is done.
                        teleportingPlayers.remove(movingPlayer.getUniqueId());
                        cancel();
                    }
                }
            }.runTaskTimer(plugin, 0L, 20L);
        } else {
            performFinalTeleport(movingPlayer, destination);
        }
    }

    private void performFinalTeleport(Player player, Location loc) {
        // Saved before moving, so the back location is where the player stood, replacing any
        // earlier one.
        setBackLocation(player.getUniqueId(), player.getLocation());
        player.teleport(loc);
        player.sendMessage(plugin.msg("messages.tpa-accept"));
        player.playSound(loc, Sound.valueOf(plugin.getConfig().getString("sounds.teleport-success")), 1, 1);
    }

    public void removeRequest(UUID sender, UUID receiver) {
        // LinkedList.remove drops only the first matching entry; a receiver with no queue is left
        // alone.
        if (incomingRequests.containsKey(receiver)) incomingRequests.get(receiver).remove(sender);
    }

    public UUID getLatestRequest(UUID receiver) {
        LinkedList<UUID> reqs = incomingRequests.get(receiver);
        return (reqs == null || reqs.isEmpty()) ? null : reqs.getFirst();
    }

    public boolean hasRequest(UUID sender, UUID receiver) {
        return incomingRequests.containsKey(receiver) && incomingRequests.get(receiver).contains(sender);
    }

    /**
     * Returns the stored queue itself, so callers see later changes; a receiver with none gets a
     * new empty list that is not stored.
     */
    public List<UUID> getRequests(UUID receiver) { return incomingRequests.getOrDefault(receiver, new LinkedList<>()); }
    public void setBackLocation(UUID uuid, Location loc) { backLocations.put(uuid, loc); }
    public Location getBackLocation(UUID uuid) { return backLocations.get(uuid); }
    public boolean isTeleporting(UUID uuid) { return teleportingPlayers.contains(uuid); }
    public void cancelTeleport(UUID uuid) { teleportingPlayers.remove(uuid); }
    public boolean toggleRequests(UUID uuid) {
        // Returns true when the player is switched back on and false when switched off, since
        // remove reports whether the UUID was present.
        if (toggledOff.contains(uuid)) return toggledOff.remove(uuid);
        else { toggledOff.add(uuid); return false; }
    }
    public void ignore(UUID receiver, UUID sender) { ignored.computeIfAbsent(receiver, k -> new HashSet<>()).add(sender); }
    /**
     * With no ignore set for the receiver, the removal hits a throwaway set and changes nothing.
     */
    public void unignore(UUID receiver, UUID sender) { ignored.getOrDefault(receiver, new HashSet<>()).remove(sender); }
    /** Drops every request this player sent, so no receiver can accept them any more. */
    public void cancelOutgoing(UUID sender) { incomingRequests.values().forEach(reqs -> reqs.removeIf(sender::equals)); }
    /**
     * Only this player's incoming queue and countdown are dropped; their back location, toggle and
     * ignore entries remain, as do requests they sent.
     */
    public void clearPlayerData(UUID uuid) { incomingRequests.remove(uuid); teleportingPlayers.remove(uuid); }
}
