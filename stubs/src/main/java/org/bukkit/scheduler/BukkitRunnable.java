package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** Stand-in for Paper's BukkitRunnable, run by the stand-in Server's ticks. */
public abstract class BukkitRunnable implements Runnable {
    private boolean cancelled;

    /** First run after delay ticks, then every period ticks until cancelled. */
    public void runTaskTimer(Plugin plugin, long delay, long period) { Bukkit.getServer().schedule(this, delay, period); }

    public void cancel() { cancelled = true; }

    public boolean isCancelled() { return cancelled; }
}
