package org.bukkit;

import java.util.UUID;

/** Stand-in for Paper's OfflinePlayer. */
public interface OfflinePlayer {
    String getName();
    UUID getUniqueId();
    /** The last known location, or null when nothing is known of the player. */
    Location getLocation();
}
