// Stand-in for Bukkit's Inventory: numbered slots of item stacks; a stack whose amount falls to 0 is gone.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {

    /**
     * Every material stacks to 64 here, whereas Bukkit uses each material's own maximum, such as
     * 16 for ender pearls.
     */
    private static final int MAX_STACK = 64;

    private final Object holder;
    private final String title;
    private final ItemStack[] slots;

    public Inventory(Object holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.slots = new ItemStack[size];
    }

    public Object getHolder() {
        return holder;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int slot) {
        ItemStack item = slots[slot];
        return item == null || item.getAmount() <= 0 ? null : item;
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    // fills the similar stacks first, then empty slots, as the game does; what finds no room is lost
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (int slot = 0; slot < slots.length && left > 0; slot++) {
                ItemStack stack = getItem(slot);
                if (stack != null && stack.isSimilar(item)) {
                    int added = Math.min(left, MAX_STACK - stack.getAmount());
                    stack.setAmount(stack.getAmount() + added);
                    left -= added;
                }
            }
            for (int slot = 0; slot < slots.length && left > 0; slot++) {
                if (getItem(slot) == null) {
                    slots[slot] = item.clone();
                    slots[slot].setAmount(Math.min(left, MAX_STACK));
                    left -= slots[slot].getAmount();
                }
            }
        }
    }

    public HashMap<Integer, ItemStack> all(Material type) {
        HashMap<Integer, ItemStack> found = new HashMap<>();
        for (int slot = 0; slot < slots.length; slot++)
            if (getItem(slot) != null && slots[slot].getType() == type)
                found.put(slot, slots[slot]);
        return found;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (int slot = 0; slot < slots.length; slot++)
            if (getItem(slot) != null)
                text.append("  ").append(slot).append(' ').append(slots[slot]).append('\n');
        return text.toString();
    }
}
