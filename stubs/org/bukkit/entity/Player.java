// Stand-in for Bukkit's Player: a player of an offline-mode server, with an inventory, chat and an open menu.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.inventory.Inventory;

public class Player {

    private final String name;
    private final Inventory inventory = new Inventory(this, 36, "inventory");
    private Inventory openInventory;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        System.out.print("[" + name + "] menu: " + inventory.getTitle() + "\n" + inventory);
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    /**
     * Unlike Bukkit, closing fires no InventoryCloseEvent; the menu is only forgotten.
     */
    public void closeInventory() {
        openInventory = null;
    }
}
