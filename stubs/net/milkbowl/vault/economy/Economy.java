// Stand-in for Vault's Economy: the money service that an economy plug-in provides.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {

    double getBalance(Player player);

    boolean has(Player player, double amount);

    void withdrawPlayer(Player player, double amount);

    void depositPlayer(Player player, double amount);
}
