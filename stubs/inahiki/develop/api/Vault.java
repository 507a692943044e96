// Stand-in for the inahiki API's Vault: money through the Economy registered with Bukkit's services.
package inahiki.develop.api;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Vault {

    private static Economy economy() {
        return Bukkit.getServer().getServicesManager().getRegistration(Economy.class).getProvider();
    }

    public static boolean has(Player player, double amount) {
        return economy().has(player, amount);
    }

    public static void withdraw(Player player, double amount) {
        economy().withdrawPlayer(player, amount);
    }

    public static void deposit(Player player, double amount) {
        economy().depositPlayer(player, amount);
    }
}
