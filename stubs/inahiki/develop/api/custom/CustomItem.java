// Stand-in for the inahiki API's CustomItem: an item drawn from a configuration section (material, data, amount,
// name, lore, or url for a player head), with placeholders put in and lore lines split at line breaks.
package inahiki.develop.api.custom;

import inahiki.develop.api.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CustomItem {

    private final ItemStack item;

    public CustomItem(ConfigurationSection section) {
        this(section, new String[0]);
    }

    public CustomItem(ConfigurationSection section, String[] placeholders) {
        int amount = section.getInt("amount", 1);
        if (section.isString("url")) // the head's texture is not kept
            item = new ItemStack(Material.SKULL_ITEM, amount, (short) 3);
        else
            item = new ItemStack(Material.valueOf(section.getString("material")), amount, (short) section.getInt("data"));

        ItemMeta meta = item.getItemMeta();
        if (section.getString("name") != null)
            meta.setDisplayName(StringUtils.formating(section.getString("name"), placeholders));
        List<String> lore = new ArrayList<>();
        for (String line : section.getStringList("lore"))
            lore.addAll(Arrays.asList(StringUtils.formating(line, placeholders).split("\n")));
        meta.setLore(lore);
        item.setItemMeta(meta);
    }

    public ItemStack get() {
        return item;
    }
}
