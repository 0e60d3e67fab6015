package org.bukkit.inventory;

import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/** Stand-in for Paper's ItemStack. */
public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) { this.type = type; }

    public Material getType() { return type; }
    public boolean hasItemMeta() { return meta != null; }
    /**
     * Once meta is set, this returns the stored object itself, so edits show without setItemMeta;
     * Paper returns a fresh copy each call.
     */
    public ItemMeta getItemMeta() { return meta != null ? meta : type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta(); }
    public boolean setItemMeta(ItemMeta itemMeta) { meta = itemMeta; return true; }

    public boolean editMeta(Consumer<? super ItemMeta> consumer) {
        ItemMeta edited = getItemMeta();
        consumer.accept(edited);
        return setItemMeta(edited);
    }

    /** MATERIAL name | lore, as the stand-in console prints a slot. */
    @Override
    public String toString() {
        PlainTextComponentSerializer plain = PlainTextComponentSerializer.plainText();
        if (meta == null) return type.name();
        String name = meta.displayName() == null ? "" : plain.serialize(meta.displayName());
        return type + " " + name + " | " + meta.lore().stream().map(plain::serialize).collect(Collectors.joining(", "));
    }
}
