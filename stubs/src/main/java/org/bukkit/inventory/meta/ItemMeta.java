package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

/** Stand-in for Paper's ItemMeta: display name and lore. */
public class ItemMeta {
    private Component displayName;
    /**
     * Empty here, whereas Paper's lore() gives null for an item without lore.
     */
    private List<Component> lore = List.of();

    public Component displayName() { return displayName; }
    public void displayName(Component displayName) { this.displayName = displayName; }
    public List<Component> lore() { return lore; }
    public void lore(List<? extends Component> lore) { this.lore = List.copyOf(lore); }
}
