// Stand-in for Bukkit's ItemStack: an amount of one item type with its data value and meta.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable {

    private final Material type;
    private int amount;
    private final short damage;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.damage = damage;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public MaterialData getData() {
        return new MaterialData((byte) damage);
    }

    public ItemMeta getItemMeta() {
        return meta;
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
    }

    public boolean isSimilar(ItemStack other) {
        return type == other.type && damage == other.damage
                && Objects.equals(meta.getDisplayName(), other.meta.getDisplayName())
                && meta.getLore().equals(other.meta.getLore());
    }

    @Override
    public ItemStack clone() {
        try {
            // The clone shares this stack's ItemMeta object, unlike Bukkit, which gives the clone
            // its own copy of the meta.
            return (ItemStack) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        String text = type + ":" + damage + " x" + amount;
        if (meta.getDisplayName() != null)
            text += " " + meta.getDisplayName();
        for (String line : meta.getLore())
            text += " | " + line;
        return text;
    }
}
