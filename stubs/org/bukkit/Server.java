// Stand-in for Bukkit's Server and for a Minecraft server: with an in-memory economy registered for Vault, it loads
// the plug-in that plugin.yml names as a server does, enables it, and then takes typed lines for players:
//   join NAME | quit NAME | chat NAME TEXT | click NAME SLOT | give NAME MATERIAL[:DATA] AMOUNT
//   money NAME AMOUNT | inv NAME | papi NAME TEXT | stop
// It prints what players see: messages as "[NAME] text", and each menu that opens with its filled slots.
// Started with the argument no-economy, it registers no economy, as a server without one.
package org.bukkit;

import inahiki.develop.api.Placeholder;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Unlike Bukkit, where Server is an interface that the server software implements, this class runs
 * its own main loop, and it makes the enable and disable calls and handles each input line while
 * holding the server's lock.
 */
public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Player> onlinePlayers = new LinkedHashMap<>();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<Player> getOnlinePlayers() {
        return onlinePlayers.values();
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        Server server = new Server();
        Bukkit.server = server;
        if (!Arrays.asList(args).contains("no-economy"))
            server.servicesManager.register(Economy.class, new MemoryEconomy());

        PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
        // The plug-in is built with its no-argument constructor and enabled at once, with no
        // onLoad step, whereas Bukkit calls onLoad on each plug-in before onEnable.
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        synchronized (server) {
            plugin.onEnable();
        }

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("stop"); )
            synchronized (server) {
                try {
                    server.command(line.trim().split(" ", 3));
                } catch (RuntimeException e) {
                    e.printStackTrace(System.out);
                }
            }

        synchronized (server) {
            plugin.onDisable();
        }
        System.exit(0);
    }

    private void command(String[] words) {
        Player player = words.length < 2 ? null
                : words[0].equals("join") ? players.computeIfAbsent(words[1], Player::new) : onlinePlayers.get(words[1]);
        if (player == null) {
            System.out.println("Lines: join|quit|inv NAME, chat|papi NAME TEXT, click NAME SLOT, give NAME MATERIAL[:DATA] AMOUNT,"
                    + " money NAME AMOUNT, stop (NAME is a player who has joined)");
            return;
        }
        switch (words[0]) {
        case "join":
            onlinePlayers.put(player.getName(), player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
            break;
        case "quit":
            onlinePlayers.remove(player.getName());
            player.closeInventory();
            pluginManager.callEvent(new PlayerQuitEvent(player));
            break;
        case "chat":
            if (!words[2].startsWith("/")) {
                System.out.println("<" + player.getName() + "> " + words[2]);
                break;
            }
            PlayerCommandPreprocessEvent command = new PlayerCommandPreprocessEvent(player, words[2]);
            pluginManager.callEvent(command);
            // No command executors are asked here, so a slash line counts as handled only if a
            // listener cancelled its PlayerCommandPreprocessEvent, whereas a real server
            // dispatches an uncancelled line to the registered command.
            if (!command.isCancelled())
                player.sendMessage("Unknown command. Type \"/help\" for help.");
            break;
        case "click":
            Inventory menu = player.getOpenInventory();
            int slot = Integer.parseInt(words[2]);
            if (menu == null) {
                player.sendMessage("(no menu is open)");
                break;
            }
            InventoryClickEvent click = new InventoryClickEvent(player, menu, slot);
            pluginManager.callEvent(click);
            ItemStack taken = menu.getItem(slot);
            if (!click.isCancelled() && taken != null) {
                menu.setItem(slot, null);
                player.getInventory().addItem(taken);
            }
            break;
        case "give":
            String[] item = words[2].split("[: ]");
            player.getInventory().addItem(new ItemStack(Material.valueOf(item[0]), Integer.parseInt(item[item.length - 1]),
                    item.length > 2 ? Short.parseShort(item[1]) : 0));
            break;
        case "money":
            MemoryEconomy.balances.put(player.getName(), Double.parseDouble(words[2]));
            break;
        case "inv":
            RegisteredServiceProvider<Economy> economy = servicesManager.getRegistration(Economy.class);
            System.out.print("[" + player.getName() + "] inventory"
                    + (economy == null ? "" : ", balance " + economy.getProvider().getBalance(player)) + ":\n" + player.getInventory());
            if (player.getOpenInventory() != null)
                System.out.print("[" + player.getName() + "] open menu: " + player.getOpenInventory().getTitle() + "\n" + player.getOpenInventory());
            break;
        case "papi":
            System.out.println(Placeholder.setPlaceholders(player, words[2]));
            break;
        default:
            System.out.println("Unknown line: " + words[0]);
        }
    }

    // the economy plug-in's part: balances kept in memory while the server runs
    private static class MemoryEconomy implements Economy {

        static final Map<String, Double> balances = new HashMap<>();

        public double getBalance(Player player) {
            return balances.getOrDefault(player.getName(), 0.0);
        }

        public boolean has(Player player, double amount) {
            return getBalance(player) >= amount;
        }

        public void withdrawPlayer(Player player, double amount) {
            balances.put(player.getName(), getBalance(player) - amount);
        }

        public void depositPlayer(Player player, double amount) {
            balances.put(player.getName(), getBalance(player) + amount);
        }
    }
}
