package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

/** Stand-in for Paper's SkullMeta; the owner only gives the head its skin, which nothing draws here. */
public class SkullMeta extends ItemMeta {
    public boolean setOwningPlayer(OfflinePlayer owner) { return true; }
}
