package org.bukkit;

/** Stand-in for Paper's Sound: the sounds SkripeTpa names. */
public enum Sound {
    BLOCK_ANVIL_BREAK, ENTITY_ENDERMAN_TELEPORT, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_PLAYER_LEVELUP,
    ENTITY_WITHER_SPAWN, UI_BUTTON_CLICK
}
