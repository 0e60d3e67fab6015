package org.bukkit.command;

/** Stand-in for Paper's PluginCommand: a command of plugin.yml and its executor. */
public class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String usage) { this.usage = usage; }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    /** Hands the executor the label typed; when it returns false, sends the usage as Bukkit does. */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        boolean success = executor != null && executor.onCommand(sender, this, commandLabel, args);
        if (!success) {
            for (String line : usage.replace("<command>", commandLabel).split("\n")) sender.sendMessage(line);
        }
        return success;
    }
}
