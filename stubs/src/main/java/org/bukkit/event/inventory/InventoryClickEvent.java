package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Stand-in for Paper's InventoryClickEvent: a left or right click on one slot. */
public class InventoryClickEvent extends Event {
    private final HumanEntity whoClicked;
    private final Inventory inventory;
    private final int slot;
    private final boolean left;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, int slot, boolean left) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.slot = slot;
        this.left = left;
    }

    public Inventory getInventory() { return inventory; }
    /** The console clicks only slots of the open inventory. */
    public Inventory getClickedInventory() { return inventory; }
    public HumanEntity getWhoClicked() { return whoClicked; }
    public ItemStack getCurrentItem() { return inventory.getItem(slot); }
    public boolean isLeftClick() { return left; }
    public boolean isRightClick() { return !left; }
    /**
     * The flag is only stored and nothing here reads it, whereas Paper stops the item from moving
     * when a click is cancelled.
     */
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
