package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

/** Stand-in for Paper's CommandSender, an Adventure Audience. */
public interface CommandSender extends Audience {
    String getName();
    boolean hasPermission(String permission);
    void sendMessage(String message);
}
