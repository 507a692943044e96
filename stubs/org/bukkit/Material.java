// Stand-in for Bukkit's Material: only the item types that config.yml, the README and the tests name.
package org.bukkit;

public enum Material {
    ARROW, BARRIER, BOOK, BREAD, CHEST, DIAMOND, EMERALD, EXP_BOTTLE, IRON_INGOT, PAPER, SKULL_ITEM, STONE, WHEAT, WOOL
}
