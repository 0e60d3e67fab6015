package org.bukkit;

/** Stand-in for Paper's Material: the items SkripeTpa names. */
public enum Material { GRAY_STAINED_GLASS_PANE, PLAYER_HEAD }
