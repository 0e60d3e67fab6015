package org.bukkit.entity;

/** Stand-in for Paper's HumanEntity. */
public interface HumanEntity {
}
