package com.drasaren.skripetpa.listeners;

import com.drasaren.skripetpa.SkripeTpa;
import com.drasaren.skripetpa.gui.TpaGUI;

import java.util.UUID;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class GuiListener implements Listener {
    private final SkripeTpa plugin;

    public GuiListener(SkripeTpa plugin) { this.plugin = plugin; }

    @EventHandler
    public void onGuiClick(InventoryClickEvent event) {
        // getInventory() is the top inventory, so while this GUI is open, clicks in the player's
        // own slots below are cancelled too.
        if (!(event.getInventory().getHolder() instanceof TpaGUI)) return;

        event.setCancelled(true); // Prevent taking the heads

        if (!(event.getWhoClicked() instanceof Player receiver)) return;
        ItemStack clicked = event.getCurrentItem();
        // Only a requester's head in this GUI acts; the filler panes and the player's own slots
        // do nothing.
        if (clicked == null || event.getClickedInventory() != event.getInventory()
                || clicked.getType() != Material.PLAYER_HEAD || !clicked.hasItemMeta()) return;

        // Depends on TpaGUI writing the sender name into the head's display name.
        String displayName = PlainTextComponentSerializer.plainText().serialize(clicked.getItemMeta().displayName());
        // Keep only characters valid in a player name before using it in a command
        String senderName = displayName.replaceAll("[^a-zA-Z0-9_]", "");

        // Shift-left also counts as a left click here.
        if (event.isLeftClick()) {
            // ACCEPT: Run command as player
            receiver.performCommand("tpaccept " + senderName);
            receiver.closeInventory();
        } else if (event.isRightClick()) {
            // DELETE: Remove the request
            UUID senderUUID = plugin.getServer().getPlayerUniqueId(senderName);
            if (senderUUID != null) {
                plugin.getTpaManager().removeRequest(senderUUID, receiver.getUniqueId());
                
                // Play config sound
                String sound = plugin.getConfig().getString("sounds.delete-request", "BLOCK_ANVIL_BREAK");
                // Must name a Sound constant; valueOf throws otherwise.
                receiver.playSound(receiver.getLocation(), Sound.valueOf(sound), 1.0f, 1.0f);
                
                receiver.sendMessage(plugin.msg("messages.request-deleted")
                        .replaceText(b -> b.match("%player%").replacement(senderName)));
                
                // Re-open to show updated list
                receiver.openInventory(new TpaGUI(receiver, plugin).getInventory());
            }
        }
    }
}
