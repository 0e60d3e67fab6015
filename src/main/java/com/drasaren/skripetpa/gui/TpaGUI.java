/*
 * Builds a three-row chest inventory that shows each online player with a pending request to the
 * viewer as a named head, then optionally pads every empty slot with a filler item. The GUI object
 * is its own inventory holder, which is how GuiListener recognises clicks in it. That listener
 * reads the head's display name back to find the requester, so the head-name format decides what
 * it sees. A new TpaGUI is built each time the list must refresh.
 */
package com.drasaren.skripetpa.gui;

import com.drasaren.skripetpa.SkripeTpa;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.jetbrains.annotations.NotNull;

public class TpaGUI implements InventoryHolder {
    private final Inventory inventory;
    private final SkripeTpa plugin;

    public TpaGUI(Player viewer, SkripeTpa plugin) {
        this.plugin = plugin;
        Component title = plugin.mm().deserialize(plugin.getConfig().getString("gui.title", "<gray>Requests"));
        this.inventory = Bukkit.createInventory(this, 27, title);
        populate(viewer);
    }

    private void populate(Player viewer) {
        // The manager's list is newest first, so heads appear in that order; requesters who are
        // offline are skipped but stay queued.
        List<UUID> requests = plugin.getTpaManager().getRequests(viewer.getUniqueId());
        for (UUID requesterId : requests) {
            Player sender = Bukkit.getPlayer(requesterId);
            if (sender == null) continue;

            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) head.getItemMeta();
            if (meta == null) continue;
            
            meta.setOwningPlayer(sender);
            meta.displayName(plugin.mm().deserialize(plugin.getConfig().getString("gui.head-name", "<yellow>%player%")
                    .replace("%player%", sender.getName())));
            
            List<Component> lore = plugin.getConfig().getStringList("gui.head-lore").stream()
                    .map(line -> plugin.mm().deserialize(line))
                    .collect(Collectors.toList());
            meta.lore(lore);
            head.setItemMeta(meta);
            inventory.addItem(head);
        }

        if (plugin.getConfig().getBoolean("gui.fill-empty", true)) {
            // The material name must match a Material constant exactly, as valueOf rejects
            // anything else.
            ItemStack filler = new ItemStack(Material.valueOf(plugin.getConfig().getString("gui.filler-material", "GRAY_STAINED_GLASS_PANE")));
            filler.editMeta(m -> m.displayName(Component.empty()));
            for (int i = 0; i < inventory.getSize(); i++) {
                if (inventory.getItem(i) == null) inventory.setItem(i, filler);
            }
        }
    }

    @NotNull @Override public Inventory getInventory() { return inventory; }
}
