/*
 * Unlike a Paper server, this one has one flat world and no network, and time passes only when a
 * tick line runs, so scheduled tasks never fire on their own.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Paper's Server and its console, not the real server: loads one plug-in by its
 * plugin.yml, keeps one flat world, the players, commands, listeners and a tick scheduler, and
 * runs one console line at a time (see README), printing what players see.
 */
public class Server {
    private record Task(BukkitRunnable runnable, long period, long[] next) {}

    private final PrintStream out;
    private final File dir;
    private final World world = new World("world");
    /** Every player that ever joined, online or not, by lower-case name. */
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private JavaPlugin plugin;

    public Server(PrintStream out, File dir) {
        this.out = out;
        this.dir = dir;
        Bukkit.server = this;
    }

    /** Starts the server with the plug-in jar args[0] and reads console lines until stop. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out, new File("."));
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.equals("stop")) server.handle(line);
        server.handle("stop");
    }

    /** Reads plugin.yml from the loader, declares its commands, creates the main class and enables it. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = (String) yml.get("name");
        ((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of())).forEach((label, entry) -> {
            Map<String, Object> c = entry == null ? Map.of() : entry;
            PluginCommand command = new PluginCommand((String) c.getOrDefault("usage", "/" + label));
            List<Object> labels = new ArrayList<>((List<Object>) c.getOrDefault("aliases", List.of()));
            labels.add(label);
            // Each label also answers with the plug-in's name as a prefix, as in /skripetpa:tpa.
            for (Object l : labels) {
                commands.put(l.toString(), command);
                commands.put(name.toLowerCase() + ":" + l, command);
            }
        });
        plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new PluginDescriptionFile(name, String.valueOf(yml.get("version"))), new File(dir, "plugins/" + name), loader);
        plugin.onEnable();
    }

    /** Runs one console line. */
    public void handle(String line) {
        String[] w = line.split(" ");
        try {
            switch (w[0]) {
                case "join" -> {
                    Player p = players.computeIfAbsent(w[1].toLowerCase(), k -> new Player(w[1]));
                    p.online = true;
                    // Every join puts the player at spawn, unlike Paper, which restores where they
                    // logged out.
                    p.location = world.getSpawnLocation();
                    pluginManager.callEvent(new PlayerJoinEvent(p));
                }
                case "quit" -> {
                    pluginManager.callEvent(new PlayerQuitEvent(online(w[1])));
                    online(w[1]).online = false;
                }
                case "op" -> online(w[1]).op = true;
                case "move" -> {
                    Player p = online(w[1]);
                    Location to = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                    pluginManager.callEvent(new PlayerMoveEvent(p, p.getLocation(), to));
                    // The player is moved regardless of what listeners did with the event, while
                    // Paper honours a cancelled move.
                    p.location = to;
                }
                case "die" -> {
                    pluginManager.callEvent(new PlayerDeathEvent(online(w[1])));
                    // The player is placed at spawn at once, with no respawn step as in Paper.
                    online(w[1]).location = world.getSpawnLocation();
                }
                case "tick" -> {
                    for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) tick();
                }
                case "click" -> {
                    Player p = online(w[1]);
                    if (p.openInventory != null) {
                        pluginManager.callEvent(new InventoryClickEvent(p, p.openInventory, Integer.parseInt(w[2]), w[3].equals("left")));
                    }
                }
                // Only onDisable runs, and the server keeps accepting lines afterwards, unlike
                // Paper's stop, which shuts the server down.
                case "stop" -> plugin.onDisable();
                default -> {
                    if (w.length < 2 || !w[1].startsWith("/")) throw new IllegalArgumentException("unknown line: " + line);
                    online(w[0]).performCommand(line.substring(w[0].length() + 2));
                }
            }
        } catch (RuntimeException e) {
            print("Error: " + e);
        }
    }

    private Player online(String name) {
        Player p = getPlayer(name);
        if (p == null) throw new IllegalArgumentException("no online player " + name);
        return p;
    }

    private void tick() {
        currentTick++;
        for (Task t : new ArrayList<>(tasks)) {
            if (!t.runnable().isCancelled() && t.next()[0] <= currentTick) {
                t.runnable().run();
                t.next()[0] += t.period();
            }
        }
        tasks.removeIf(t -> t.runnable().isCancelled());
    }

    /** Called by BukkitRunnable.runTaskTimer. */
    public void schedule(BukkitRunnable runnable, long delay, long period) {
        tasks.add(new Task(runnable, period, new long[] {currentTick + delay}));
    }

    public void print(String line) { out.println(line); }

    public Player getPlayer(String name) {
        Player p = players.get(name.toLowerCase());
        // Only an exact name (ignoring case) matches, while Bukkit's getPlayer also accepts the
        // start of an online player's name.
        return p != null && p.online ? p : null;
    }

    public Player getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public UUID getPlayerUniqueId(String name) {
        Player p = players.get(name.toLowerCase());
        return p == null ? null : p.getUniqueId();
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(p -> p.online).toList();
    }

    /** A known player, or a new unknown one with no location. */
    public OfflinePlayer getOfflinePlayer(String name) {
        return players.getOrDefault(name.toLowerCase(), new Player(name));
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    /** Splits the line on single spaces as Bukkit does and runs the command the first word names. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = commands.get(parts[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }
}
