/*
 * Runs the plugin's enable and disable lifecycle for teleport requests. onEnable loads config.yml,
 * builds the shared TpaManager, then binds command executors and event listeners, all of which
 * hold this plugin. Commands reach the executors through reg, which strips any namespace prefix
 * from the label. msg combines the configured prefix with a message path into a MiniMessage
 * component. The static instance and the manager are set during onEnable, so getInstance and
 * getTpaManager return null before it runs.
 */
package com.drasaren.skripetpa;

import com.drasaren.skripetpa.commands.AdminCommand;
import com.drasaren.skripetpa.commands.RtpCommand;
import com.drasaren.skripetpa.commands.TpAcceptCommand;
import com.drasaren.skripetpa.commands.TpaCommand;
import com.drasaren.skripetpa.listeners.BackListener;
import com.drasaren.skripetpa.listeners.GuiListener;
import com.drasaren.skripetpa.listeners.PlayerListener;
import com.drasaren.skripetpa.listeners.TpaListener;
import com.drasaren.skripetpa.manager.TpaManager;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

/**
 * Main class for SkripeTpa
 */
public final class SkripeTpa extends JavaPlugin {

    /**
     * Static handle assigned first in onEnable; it stays null until the server enables the plugin.
     */
    private static SkripeTpa instance;
    private TpaManager tpaManager;
    /**
     * A single MiniMessage parser shared through mm() and msg().
     */
    private final MiniMessage miniMessage = MiniMessage.miniMessage();

    @Override
    public void onEnable() {
        instance = this;

        // -- Config Management --
        saveDefaultConfig();
        // saveDefaultConfig writes the bundled config.yml only if none exists, and reloadConfig
        // then reads the file on disk, so later getConfig calls see any edits the server owner
        // made.
        reloadConfig();

        // -- Data Initialization --
        this.tpaManager = new TpaManager(this);

        // -- Command & Event Registration --
        registerCommands();
        // tpaManager is assigned above, before any executor or listener is built, so getTpaManager
        // is already non-null whenever they call it.
        registerListeners();

        // -- Startup Feedback --
        getLogger().info("§e===============================================");
        getLogger().info("§6   SkripeTpa v" + getDescription().getVersion() + " - Enhanced by Bluefern");
        getLogger().info("§a   Status: [ONLINE] | God-Mode: [ACTIVE]");
        getLogger().info("§e===============================================");
    }

    @Override
    public void onDisable() {
        getLogger().info("SkripeTpa disabled. Saving data...");
    }

    /**
     * register all configured commands to their respective handlers.
     */
    private void registerCommands() {
        // TPA Handlers
        TpaCommand tpaCmd = new TpaCommand(this); 
        // TpaCommand serves nine labels and TpAcceptCommand serves two, while AdminCommand and
        // RtpCommand are each built once below and shared by their labels.
        TpAcceptCommand acceptCmd = new TpAcceptCommand(this);
        
        // Admin & Back Handlers
        AdminCommand adminCmd = new AdminCommand(this);
        RtpCommand rtpCmd = new RtpCommand(this);
        
        // Register TPA related
        reg("tpa", tpaCmd);
        reg("tpahere", tpaCmd);
        reg("tpalist", tpaCmd);
        reg("tpcancelall", tpaCmd);
        reg("tpatoggle", tpaCmd);
        reg("tpacancel", tpaCmd);
        reg("tpaignore", tpaCmd);
        reg("tpunblock", tpaCmd);
        reg("tpaignoreall", tpaCmd);
        
        reg("tpaccept", acceptCmd);
        reg("tpdeny", acceptCmd);
        
        // Register Utility & Admin
        reg("rtp", rtpCmd);
        reg("back", adminCmd);
        reg("tpo", adminCmd);
        reg("tpohere", adminCmd);
        reg("tpaall", adminCmd);
        reg("tpoffl", adminCmd);
    }

    /**
     * If getCommand returns null, the command is skipped with no error or log line. The label is
     * cut after the first colon: "skripetpa:tpa" has its colon at index 9 and becomes "tpa", while
     * a plain "tpa" gives indexOf -1, substring(0), and stays unchanged.
     */
    private void reg(String name, org.bukkit.command.CommandExecutor executor) {
        org.bukkit.command.PluginCommand cmd = getCommand(name);
        if (cmd != null) {
            // A namespaced label such as skripetpa:tpa reaches the executor as plain tpa.
            cmd.setExecutor((sender, command, label, args) ->
                    executor.onCommand(sender, command, label.substring(label.indexOf(':') + 1), args));
        }
    }

    /**
     * registers all internal event listeners.
     */
    private void registerListeners() {
        org.bukkit.event.Listener[] listeners = {
            new GuiListener(this),
            new BackListener(this),
            new TpaListener(this),
            new PlayerListener(this)
        };
        
        for (org.bukkit.event.Listener listener : listeners) {
            // Each listener is registered against this plugin, so the server unregisters them when
            // the plugin is disabled.
            getServer().getPluginManager().registerEvents(listener, this);
        }
    }

    /**
     * helper method to retrieve and deserialize mini-messages from config.yml.
     */
    @NotNull
    public net.kyori.adventure.text.Component msg(@NotNull String path) {
        // A missing prefix key falls back to an empty string. The prefix is joined to the raw
        // message text before parsing, so any tags it leaves open also apply to the message.
        String prefix = getConfig().getString("prefix", "");
        // A missing path does not throw. It yields a red line naming the path, which makes gaps in
        // config.yml visible in game.
        String message = getConfig().getString(path, "<red>Message not found: " + path);
        return miniMessage.deserialize(prefix + message);
    }

    public MiniMessage mm() {
        return miniMessage;
    }

    public TpaManager getTpaManager() {
        return tpaManager;
    }

    public static SkripeTpa getInstance() {
        return instance;
    }
}
