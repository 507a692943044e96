/*
 * Builds and opens the upgrade menu for one trade level. It loads the quests for that level and
 * shows each one as an item whose template depends on whether the quest is locked, still open or
 * done. It also adds a level item that shows reputation progress. Clicking an open quest takes
 * matching items from the player's inventory, credits them to the quest and reopens the menu, at
 * the next level if the player's level rose. Bars and placeholder arrays come from helpers that
 * read the "upgrade" sample config.
 */
package elnenor.develop.glenttrade.menu.type;

import elnenor.develop.glenttrade.Main;
import elnenor.develop.glenttrade.menu.CustomTradeMenu;
import elnenor.develop.glenttrade.menu.MenuConstructor;

import inahiki.develop.api.custom.CustomItem;
import inahiki.develop.api.work.objects.Roll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuUpgrade {

    public static void open(Player player, String nameTrade, int lvl, boolean check) {
        // Quests are looked up with lvl - 1, so the menu for level 3 lists the quests read for 2.
        Roll<ConfigurationSection> sectionQuestRoll = Main.getInstance().getSectionsQuest(nameTrade, lvl - 1);
        // With check set, an empty quest list opens nothing. Without it, the method steps down one
        // level per call until it finds a level with quests, and returns without opening at level
        // 1.
        if (check) {
            if (sectionQuestRoll.size() == 0) {
                return;
            }
        } else {
            if (sectionQuestRoll.size() == 0) {
                if (lvl > 1) open(player, nameTrade, lvl - 1, check);
                return;
            }
        }

        CustomTradeMenu menu = MenuConstructor.createDefaultMenu(player, nameTrade, "upgrade");
        menu.addCustomItems();
        menu.addBack();
        menu.addScrolls(lvl);
        addLvlItem(menu, lvl);

        int id = 0;
        int reputation = menu.configTrade.getInt("reputation");
        for (ConfigurationSection sectionQuest : sectionQuestRoll) {
            ConfigurationSection sectionItem = MenuConstructor.copySection(sectionQuest.getConfigurationSection("item"));
            // Lays quests out five per row from slot 10, skipping four slots at each row end. Ids
            // 0 to 4 give 10 to 14, and id 5 gives 10 + 5 + 4 = 19.
            sectionItem.set("slots", 10 + id + id / 5 * 4);
            // The id is raised before it is used below, so %id% and the click messages count from
            // 1.
            id++;

            int haveValue = menu.dataPlayer.getValue(nameTrade, sectionQuest.getName());
            int needValue = sectionQuest.getInt("amount");
            String item = "allow";
            // The lock test comes first, so a quest on a level the player has not reached shows as
            // deny even if its amount is already met.
            if (menu.dataPlayer.getLvl(nameTrade) < lvl - 1) {
                item = "deny";
            } else if (haveValue >= needValue) {
                item = "complete";
            }
            // The chosen state selects the "deny-item", "allow-item" or "complete-item" section,
            // which is merged into the copied quest item.
            MenuConstructor.mergeSection(sectionItem, Main.getSample("upgrade").getConfigurationSection(item + "-item"));

            // %progress% is capped at 100 while %have% keeps the raw count. %rep% is reputation *
            // (lvl - 1), and literal \n sequences in the description become line breaks.
            int[] slots = menu.addItem(sectionItem, convert(menu.getPlaceholders(), "%id%", id + "", "%bar%", getBar("quest." + item, (double) haveValue / needValue),
                    "%need%", needValue + "", "%have%", haveValue + "",
                    "%progress%", (int) ((double) haveValue / needValue > 1 ? 100 : ((double) haveValue / needValue * 100)) + "",
                    "%rep%", (reputation * (lvl - 1)) + "", "%color%", sectionItem.getString("color", ""),
                    "%lore%", sectionQuest.getString("desc").replace("\\n", "\n").replace("%color%", sectionItem.getString("color", ""))));

            // Effectively final copies, so the click lambda can capture the values of this
            // iteration.
            String itemFinal = item;
            int idFinal = id;
            menu.setClickEvent(e -> {
                    switch (itemFinal) {
                        case "deny": {
                            player.sendMessage(MenuConstructor.getMessage("chat.upgrade.deny"));
                            break;
                        }
                        case "allow": {
                            // The remaining amount is read again at click time, so deliveries made
                            // since the menu opened are counted.
                            int leftAmount = needValue - menu.dataPlayer.getValue(nameTrade, sectionQuest.getName());
                            ItemStack itemTrade = new CustomItem(sectionQuest.getConfigurationSection("item")).get();
                            // all() matches by material only; the data byte check below separates
                            // variants of the same material.
                            HashMap<Integer, ? extends ItemStack> itemMap = player.getInventory().all(itemTrade.getType());
                            if (itemMap.size() > 0) {
                                int amount = 0;
                                for (ItemStack itemInv : itemMap.values()) {
                                    if (itemInv.getData().getData() == itemTrade.getData().getData()) {
                                        int amountItem = itemInv.getAmount();
                                        // Takes only what is still needed. With leftAmount 10 and
                                        // matching stacks of 6 and 8, the first stack is emptied
                                        // (amount 6), and the second drops to 8 - (10 - 6) = 4,
                                        // with amount set to 10.
                                        if (amount + amountItem >= leftAmount) {
                                            amountItem -= leftAmount - amount;
                                            itemInv.setAmount(amountItem);
                                            amount = leftAmount;
                                            break;
                                        } else {
                                            amount += amountItem;
                                            itemInv.setAmount(0);
                                        }
                                    }
                                }
                                // The break inside this branch leaves the switch, so the
                                // has-not-item message below is sent only when nothing was taken.
                                if (amount > 0) {
                                    player.sendMessage(MenuConstructor.getMessage("chat.upgrade.allow.complete",
                                            convert(menu.getPlaceholders(),
                                                    "%id%", idFinal + "",
                                                    "%amount%", amount + "")));
                                    int lvlBefore = menu.dataPlayer.getLvl(nameTrade);
                                    menu.dataPlayer.incValue(nameTrade, sectionQuest.getName(), amount);
                                    int lvlAfter = menu.dataPlayer.getLvl(nameTrade);
                                    // A level rise after the credit reopens the menu one level
                                    // higher; otherwise the same level is redrawn with the new
                                    // progress.
                                    if (lvlBefore < lvlAfter) {
                                        player.sendMessage(MenuConstructor.getMessage("chat.upgrade.allow.new-lvl",
                                                convert(menu.getPlaceholders(), "%lvl%", lvlAfter + "")));
                                        open(player, nameTrade, lvl + 1, false);
                                    } else {
                                        open(player, nameTrade, lvl, false);
                                    }
                                    break;
                                }
                            }
                            player.sendMessage(MenuConstructor.getMessage("chat.upgrade.allow.has-not-item",
                                    convert(menu.getPlaceholders(), "%id%", idFinal + "")));
                            break;
                        }
                        case "complete": {
                            player.sendMessage(MenuConstructor.getMessage("chat.upgrade.complete"));
                            break;
                        }
                    }
                    return true;
                }, slots);
        }

        menu.open(player);
    }

    // convert methods

    private static String[] convert(List<String> list, String... args) {
        // Works on a copy, so the menu's own placeholder list is not extended; the extra args
        // follow it as key, value pairs.
        List<String> copyList = new ArrayList<>(list);
        for (String arg : args) {
            copyList.add(arg);
        }
        return MenuConstructor.toArray(copyList);
    }

    // private methods

    private static void addLvlItem(CustomTradeMenu menu, int lvl) {
        // Picks the template by comparing with the player's level. With player level 2, levels 1
        // and 2 are previous, 3 is current and 4 or more is next.
        int playerLvl = menu.dataPlayer.getLvl(menu.nameTrade);
        String item = "next";
        if (lvl < playerLvl + 1) {
            item = "previous";
        } else if (lvl == playerLvl + 1) {
            item = "current";
        }
        ConfigurationSection sectionItemLvl = MenuConstructor.copySection(Main.getInstance().getConfig().getConfigurationSection("sample.upgrade." + item + "-lvl"));
        // A per-level override keyed by the level number is either a section merged over the
        // template or a plain string stored as "url".
        if (sectionItemLvl.isConfigurationSection(lvl + "")) {
            MenuConstructor.mergeSection(sectionItemLvl, sectionItemLvl.getConfigurationSection(lvl + ""));
        } else if (sectionItemLvl.isString(lvl + "")) {
            sectionItemLvl.set("url", sectionItemLvl.getString(lvl + ""));
        }

        double haveReputation = menu.dataPlayer.getReputation(menu.nameTrade);
        // Needed reputation is taken over all quests of the trade, not only those on this level.
        double needReputation = calcNeedReputation(menu.configTrade.getDouble("reputation"), Main.getInstance().getSectionsQuest(menu.nameTrade), lvl - 1);
        menu.addItem(sectionItemLvl, convert(menu.getPlaceholders(), "%lvl%", lvl + "", "%bar%", getBar("lvl", haveReputation / needReputation),
                                                   "%progress%", (int) ((haveReputation / needReputation > 1 ? 100 : (haveReputation / needReputation) * 100)) + "",
                                                   "%have%", (int) haveReputation + "", "%need%", (int) needReputation + ""));
    }

    /**
     * Adds quest level times reputation for each quest whose "lvl" is at most lvl, so several
     * quests on one level each add to the total. With reputation 10, quests at levels 1, 1 and 2
     * and lvl 2, the result is 10 + 10 + 20 = 40.
     */
    private static double calcNeedReputation(double reputation, Roll<ConfigurationSection> sectionQuestRoll, int lvl) {
        double result = 0;
        for (ConfigurationSection sectionQuest : sectionQuestRoll) {
            int currentLvl = sectionQuest.getInt("lvl");
            if (currentLvl <= lvl) {
                result += currentLvl * reputation;
            }
        }
        return result;
    }

    /**
     * Fills {1} with the done part and {2} with the rest of a bar of "amount" symbols. With amount
     * 10 and progress 0.37, (int) 3.7 gives 3 filled and 7 remaining. Progress above 1 is clamped,
     * and a missing format gives an empty string.
     */
    private static String getBar(String type, double progress) {
        if (progress > 1) {
            progress = 1;
        }
        String bar = Main.getSample("upgrade").getString("bar." + type + ".format");
        if (bar == null) {
            return "";
        }
        String symbol = Main.getSample("upgrade").getString("bar." + type + ".symbol");
        int amount = Main.getSample("upgrade").getInt("bar." + type + ".amount");
        String barLine = "";
        for (int i = 0; i < amount; i++) {
            barLine += symbol;
        }
        return bar.replace("{1}", barLine.substring(0, (int) (progress * amount))).replace("{2}", barLine.substring((int) (progress * amount), amount));
    }
}
