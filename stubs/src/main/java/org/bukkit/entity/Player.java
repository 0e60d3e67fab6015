package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;

/** Stand-in for Paper's Player: prints what the player sees on the stand-in server's console. */
public class Player implements HumanEntity, OfflinePlayer, CommandSender {
    private final String name;
    /** Offline-mode id, so a name gives the same id before and after the player joins. */
    private final UUID uuid;
    /** Stand-in state, kept by the stand-in Server. */
    public Location location;
    public boolean online, op;
    public Inventory openInventory;

    public Player(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private void print(String channel, String text) {
        Bukkit.getServer().print(("[" + name + channel + "] " + text).trim());
    }

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component).replace('\n', ' ').trim();
    }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public Location getLocation() { return location; }
    /**
     * Any permission is granted exactly when op is set, whereas Paper checks defaults and
     * attachments.
     */
    @Override public boolean hasPermission(String permission) { return op; }
    @Override public void sendMessage(String message) { print("", message); }
    @Override public void sendMessage(Component message) { print("", plain(message)); }
    @Override public void sendActionBar(Component message) { print(" actionbar", plain(message)); }
    @Override public void showTitle(Title title) { print(" title", plain(title.title()) + " / " + plain(title.subtitle())); }

    /**
     * Only prints the sound name, and ignores the location, volume and pitch.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) { print(" sound", sound.name()); }

    /** Fires PlayerTeleportEvent, then moves the player. */
    public boolean teleport(Location to) {
        // Always moves and returns true, whereas Paper's teleport stays put and returns false when
        // a handler cancels this event.
        Bukkit.getServer().getPluginManager().callEvent(new PlayerTeleportEvent(this, location, to));
        location = to;
        print(" teleport", to.toString());
        return true;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        for (String line : inventory.toString().split("\n")) print(" inventory", line);
    }

    public void closeInventory() {
        openInventory = null;
        print(" inventory closed", "");
    }

    public boolean performCommand(String command) { return Bukkit.getServer().dispatchCommand(this, command); }
}
