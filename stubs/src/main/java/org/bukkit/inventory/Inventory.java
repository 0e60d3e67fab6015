package org.bukkit.inventory;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

/** Stand-in for Paper's Inventory: a chest of slots with a title. */
public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final Component title;

    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() { return holder; }
    public int getSize() { return items.length; }
    public ItemStack getItem(int index) { return items[index]; }
    public void setItem(int index, ItemStack item) { items[index] = item; }

    /** Puts each item in the first empty slot; items that find none are dropped. */
    public void addItem(ItemStack... add) {
        for (ItemStack item : add) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null) {
                    items[i] = item;
                    break;
                }
            }
        }
    }

    /** The title, then a line per slot holding an item; a run of identical items is folded. */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(PlainTextComponentSerializer.plainText().serialize(title));
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) continue;
            int end = i;
            while (end + 1 < items.length && items[i].toString().equals(String.valueOf(items[end + 1]))) end++;
            out.append("\nslot ").append(end > i ? i + "-" + end : i).append(": ").append(items[i]);
            i = end;
        }
        return out.toString();
    }
}
