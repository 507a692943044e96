/*
 * Builds one page of the buy screen for a trade. Each key under "buy" in the trade config becomes
 * a tile, unlocked or locked by comparing its "lvl" to the player's level. An unlocked tile gets a
 * price, an optional purchase limit, and a click handler that gives the configured item and
 * records the purchase. A locked tile shows the required level. Custom items, a back button and
 * page arrows are added before the menu opens.
 */
package elnenor.develop.glenttrade.menu.type;

import elnenor.develop.glenttrade.Main;
import elnenor.develop.glenttrade.data.Data;
import elnenor.develop.glenttrade.menu.CustomTradeMenu;

import static elnenor.develop.glenttrade.menu.MenuConstructor.*;

import inahiki.develop.api.custom.CustomItem;
import inahiki.develop.api.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuBuy {

	public static void open(Player p, String nameTrade, int page) {
		YamlConfiguration configTrade = Main.getInstance().getConfigTrade(nameTrade);

		// info
		String[] items = toArray(configTrade.getConfigurationSection("buy").getKeys(false));
		// Two rows are reserved and each remaining row holds 7 items. With rows set to 6 a page
		// holds 28, so 30 items give 1 + 29 / 28 = 2 pages, and page 2 shows items 28 and 29.
		int rows = Main.getSample("buy").getInt("rows") - 2;
		if (checkErrorPage(page, 1 + (items.length - 1) / (rows * 7)))
			return;

		// menu
		CustomTradeMenu menu = createDefaultMenu(p, nameTrade, "buy");

		// defaults sections
		ConfigurationSection sectionAllowItem = getSampleSection("buy", "allow-item");
		ConfigurationSection sectionDenyItem = getSampleSection("buy", "deny-item");

		int lvl = Data.get(p).getLvl(nameTrade);
		int id = 0;
		for (int i = (page - 1) * (rows * 7); i < items.length && i < page * (rows * 7); i++) {
			String nameItem = items[i];

			// calc slot
			int slot = calcSlot(id++);

			// configs
			ConfigurationSection sectionItem = copySection(
					configTrade.getConfigurationSection("buy." + nameItem)
					);
			// The copy is pinned to the single computed slot, so addItem places it there without
			// changing the trade config.
			sectionItem.set("slots", slot);

			List<String> placeholders = new ArrayList<>(menu.getPlaceholders());
			if (sectionItem.getInt("lvl") <= lvl) {
				mergeSection(sectionItem, sectionAllowItem);

				int price = sectionItem.getInt("price");
				// A missing limit reads as -1, which means no limit text and no limit checks.
				int limit = sectionItem.getInt("limit", -1);

				placeholders.add("%price%");
				placeholders.add(price + "");

				placeholders.add("%limit%");
				if (limit >= 0) {
					placeholders.add(Main.getSample("buy")
							.getString("limit")
							.replace("%left%", StringUtils.number(Data.getLimit("buy", nameTrade, nameItem, limit)))
							.replace("%all%", StringUtils.number(limit))
							.replace("\\n", "\n"));

					// When isLimited reports the limit, the player gets the limit message and the
					// check returns false. This check passes false as its last argument, unlike
					// the call made after delivery.
					menu.setFlag(slot, new Function<Player, Boolean>() {
						@Override
						public Boolean apply(Player player) {
							if (isLimited("buy", nameItem, nameTrade, limit, sectionItem.getInt("amount", 1), false)) {
								player.sendMessage(getMessage("chat.buy.limit"));
								return false;
							} else {
								return true;
							}
						}
					});
				} else {
					placeholders.add("");
				}
				
				// The completion message is formatted now, so it carries the limit text as it was
				// when the page opened.
				menu.setPrice(slot, price, getMessage("chat.buy.complete", toArray(placeholders)));

				menu.setClickEvent(new Function<InventoryClickEvent, Boolean>() {
					@Override
					public Boolean apply(InventoryClickEvent t) {
						// The item given is built from the raw trade section with no placeholders,
						// not from the merged display copy.
						p.getInventory()
						.addItem(new CustomItem(
								configTrade.getConfigurationSection("buy." + nameItem),
								new String[0]).get());

						Data.setSummary("buy", nameTrade, nameItem, sectionItem.getInt("amount", 1));
						menu.dataPlayer.incBuy(price);

						if (limit >= 0) {
							// The return value is ignored here. The last placeholder, the %limit%
							// value, is then reread from Data and the tile is redrawn.
							isLimited("buy", nameItem, nameTrade, limit, sectionItem.getInt("amount", 1));

							placeholders.set(placeholders.size() - 1, Main.getSample("buy")
									.getString("limit")
									.replace("%left%",
											StringUtils.number(Data.getLimit("buy", nameTrade, nameItem, limit)))
									.replace("%all%", StringUtils.number(limit))
									.replace("\\n", "\n"));

							menu.addItem(sectionItem, toArray(placeholders));
						}

						return true;
					}
				}, slot);
			} else {
				mergeSection(sectionItem, sectionDenyItem);

				placeholders.add("%lvl%");
				placeholders.add(sectionItem.getString("lvl"));
			}

			menu.addItem(sectionItem, toArray(placeholders));
		}

		menu.addCustomItems();
		menu.addBack();
		menu.addScrolls(page);

		menu.open(p);
	}

}
