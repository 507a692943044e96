/*
 * Opens a trade's main menu with the template custom items and three buttons whose slots come from
 * the "item-buy", "item-sell" and "item-upgrade" samples. Buy and sell open at page 1. Upgrade
 * opens at the page one above the player's current level for this trade.
 */
package elnenor.develop.glenttrade.menu.type;

import elnenor.develop.glenttrade.data.Data;
import elnenor.develop.glenttrade.menu.CustomTradeMenu;
import elnenor.develop.glenttrade.menu.MenuConstructor;

import java.util.function.Function;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public class MenuMain {

	public static void openMenu(Player p, String nameTrade) {
		CustomTradeMenu menu = MenuConstructor.createDefaultMenu(p, nameTrade, "main");
		menu.addCustomItems();

		int[] slotsOfItemsBuy = menu.addSampleItem("item-buy");
		int[] slotsOfItemsSell = menu.addSampleItem("item-sell");
		int[] slotsOfItemsUpgrade = menu.addSampleItem("item-upgrade");

		menu.setClickEvent(new Function<InventoryClickEvent, Boolean>() {
			@Override
			public Boolean apply(InventoryClickEvent t) {
				MenuBuy.open(p, nameTrade, 1);
				return true;
			}
		}, slotsOfItemsBuy);

		menu.setClickEvent(new Function<InventoryClickEvent, Boolean>() {
			@Override
			public Boolean apply(InventoryClickEvent t) {
				MenuSell.open(p, nameTrade, 1);
				return true;
			}
		}, slotsOfItemsSell);

		menu.setClickEvent(new Function<InventoryClickEvent, Boolean>() {
			@Override
			public Boolean apply(InventoryClickEvent t) {
				// The level is read at click time, so any level change made since the menu opened
				// is reflected.
				MenuUpgrade.open(p, nameTrade, Data.get(p).getLvl(nameTrade) + 1, false);
				return true;
			}
		}, slotsOfItemsUpgrade);

		menu.open(p);
	}

}
