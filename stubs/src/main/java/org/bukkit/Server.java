// Stand-in for a Minecraft server: loads one plugin and runs a console on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, OnlinePlayer> players = new LinkedHashMap<>();
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    /**
     * The console is an OnlinePlayer, so an instanceof Player check is true for it here, whereas
     * Bukkit's console sender is not a Player. It also holds no op and no permissions.
     */
    private final CommandSender console = new OnlinePlayer("CONSOLE");
    private long ticks;

    public Server(PrintStream out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    /** Starts the plugin whose plugin.yml the loader holds, as a server does. */
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) name, new PluginCommand((String) name));
        }
        Class<?> main = loader.loadClass((String) description.get("main"));
        ((JavaPlugin) main.getDeclaredConstructor().newInstance()).onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * Here only an exact name, ignoring case, is found; Bukkit's getPlayer(String) also matches
     * the start of a name.
     */
    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public Player getPlayer(UUID id) {
        for (OnlinePlayer player : players.values()) {
            if (player.id.equals(id)) {
                return player;
            }
        }
        return null;
    }

    /**
     * This returns nothing, whereas Bukkit's broadcastMessage returns how many received the
     * message.
     */
    public void broadcastMessage(String message) {
        for (OnlinePlayer player : players.values()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
    }

    public void runTaskTimer(Runnable task, long delay, long period) {
        tasks.put(task, new long[] {ticks + delay, period});
    }

    public void tick() {
        for (Map.Entry<Runnable, long[]> task : tasks.entrySet()) {
            if (task.getValue()[0] <= ticks) {
                task.getValue()[0] += task.getValue()[1];
                task.getKey().run();
            }
        }
        ticks++;
    }

    /** Runs one console line: join NAME, op NAME, perm NAME PERMISSION, NAME: TEXT or /COMMAND ARGS. */
    public void handle(String line) throws Exception {
        String[] words = line.trim().split("\\s+", 3);
        OnlinePlayer player = words.length > 1 ? players.get(words[1].toLowerCase()) : null;
        int colon = line.indexOf(": ");
        OnlinePlayer speaker = colon > 0 ? players.get(line.substring(0, colon).toLowerCase()) : null;
        if (line.startsWith("/")) {
            dispatch(console, line.substring(1));
        } else if (words[0].equals("join") && words.length == 2) {
            players.put(words[1].toLowerCase(), new OnlinePlayer(words[1]));
        } else if (words[0].equals("op") && player != null) {
            player.op = true;
        } else if (words[0].equals("perm") && player != null && words.length == 3) {
            player.permissions.add(words[2]);
        } else if (speaker != null) {
            chat(speaker, line.substring(colon + 2));
        } else {
            console.sendMessage("Unknown line or player: " + line);
        }
    }

    private void chat(OnlinePlayer player, String text) throws Exception {
        if (text.startsWith("/")) {
            dispatch(player, text.substring(1));
            return;
        }
        // Here the event is fired on the calling thread before the broadcast, whereas Bukkit
        // usually fires player chat events off the main thread.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            broadcastMessage("<" + player.name + "> " + text);
        }
    }

    private void dispatch(CommandSender sender, String text) {
        String[] words = text.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private class OnlinePlayer implements Player {

        final String name;
        final UUID id = UUID.randomUUID();
        final Set<String> permissions = new HashSet<>();
        boolean op;

        OnlinePlayer(String name) {
            this.name = name;
        }

        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        public String getName() {
            return name;
        }

        public UUID getUniqueId() {
            return id;
        }

        public boolean hasPermission(String permission) {
            return op || permissions.contains(permission);
        }

        public boolean isOp() {
            return op;
        }
    }

    /** Loads the plugin jar named first, then runs standard input's lines and 20 ticks a second on one thread. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out);
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        String end = new String("end of input");
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                in.lines().forEach(input::add);
            } catch (Exception e) {
                e.printStackTrace();
            }
            input.add(end);
        });
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        for (String line; (line = input.poll(next - System.nanoTime(), TimeUnit.NANOSECONDS)) != end; ) {
            if (line != null) {
                server.handle(line);
            }
            if (System.nanoTime() >= next) {
                server.tick();
                next += 50_000_000L;
            }
        }
    }
}
