// Stand-in for the inahiki API's CustomMenu: a menu of rows × 9 slots whose clicks run what is set on their slots.
// A click asks the slot's flag first, then charges its price through Vault, then runs its click event.
package inahiki.develop.api.custom;

import inahiki.develop.api.Vault;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CustomMenu {

    static {
        // Bukkit's own registerEvents needs an enabled plugin and fails on null.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onClick(InventoryClickEvent e) {
                if (e.getInventory().getHolder() instanceof CustomMenu)
                    ((CustomMenu) e.getInventory().getHolder()).click(e);
            }
        }, null);
    }

    private Inventory inventory;
    private final Map<Integer, Function<InventoryClickEvent, Boolean>> clickEvents = new HashMap<>();
    private final Map<Integer, Function<Player, Boolean>> flags = new HashMap<>();
    private final Map<Integer, Integer> prices = new HashMap<>();
    private final Map<Integer, String> priceMessages = new HashMap<>();
    private boolean click = true;
    private int viewSeconds;
    private String viewMessage;

    public CustomMenu(String title, int rows) {
        inventory = new Inventory(this, rows * 9, title);
    }

    public Inventory get() {
        return inventory;
    }

    public void setTitle(String title) {
        Inventory old = inventory;
        inventory = new Inventory(this, old.getSize(), title);
        for (int slot = 0; slot < old.getSize(); slot++)
            inventory.setItem(slot, old.getItem(slot));
    }

    public void setItem(ItemStack item, int... slots) {
        for (int slot : slots)
            inventory.setItem(slot, item);
    }

    // the event's true cancels the click
    public void setClickEvent(Function<InventoryClickEvent, Boolean> event, int... slots) {
        for (int slot : slots)
            clickEvents.put(slot, event);
    }

    // false stops the click
    public void setFlag(int slot, Function<Player, Boolean> flag) {
        flags.put(slot, flag);
    }

    public void setPrice(int slot, int price, String message) {
        prices.put(slot, price);
        priceMessages.put(slot, message);
    }

    // false: every click is cancelled, so nothing can be taken out
    public void setClick(boolean click) {
        this.click = click;
    }

    // the menu closes after that time, with the message
    public void setView(int seconds, String message) {
        viewSeconds = seconds;
        viewMessage = message;
    }

    public void open(Player player) {
        player.openInventory(inventory);
        if (viewMessage != null)
            Bukkit.getScheduler().scheduleAsyncDelayedTask(null, () -> {
                if (player.getOpenInventory() == inventory) {
                    player.closeInventory();
                    player.sendMessage(viewMessage);
                }
            }, viewSeconds * 20L);
    }

    private void click(InventoryClickEvent e) {
        Player player = e.getWhoClicked();
        int slot = e.getSlot();
        if (!click)
            e.setCancelled(true);
        if (flags.containsKey(slot) && !flags.get(slot).apply(player))
            return;
        if (prices.containsKey(slot)) {
            if (!Vault.has(player, prices.get(slot))) {
                player.sendMessage("§cНедостаточно денег");
                return;
            }
            Vault.withdraw(player, prices.get(slot));
            player.sendMessage(priceMessages.get(slot));
        }
        if (clickEvents.containsKey(slot) && clickEvents.get(slot).apply(e))
            e.setCancelled(true);
    }
}
