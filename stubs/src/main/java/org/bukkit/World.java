package org.bukkit;

/** Stand-in for Paper's World: flat, ground top at y=63, spawn at 0.5 64 0.5. */
public class World {
    private final String name;

    public World(String name) { this.name = name; }

    public String getName() { return name; }
    public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }
    public int getHighestBlockYAt(int x, int z) { return 63; }
}
