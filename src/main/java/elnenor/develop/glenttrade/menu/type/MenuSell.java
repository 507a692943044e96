/*
 * Builds one page of the sell screen for a trade, using the same paging, level gating and
 * placeholder scheme as the buy screen but reading the "sell" sections. Clicking an unlocked tile
 * searches the player's inventory for the configured item and takes the configured amount from the
 * first matching stack that is large enough. It then pays the price through Vault and records the
 * sale. Locked tiles only show their required level. Custom items, the back button and page arrows
 * are added before the menu opens.
 */
package elnenor.develop.glenttrade.menu.type;

import elnenor.develop.glenttrade.Main;
import elnenor.develop.glenttrade.data.Data;
import elnenor.develop.glenttrade.menu.CustomTradeMenu;

import static elnenor.develop.glenttrade.menu.MenuConstructor.*;

import inahiki.develop.api.Vault;
import inahiki.develop.api.custom.CustomItem;
import inahiki.develop.api.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MenuSell {

	public static void open(Player p, String nameTrade, int page) {
		YamlConfiguration configTrade = Main.getInstance().getConfigTrade(nameTrade);

		// info
		String[] items = toArray(configTrade.getConfigurationSection("sell").getKeys(false));
		int rows = Main.getSample("sell").getInt("rows") - 2;
		if (checkErrorPage(page, 1 + (items.length - 1) / (rows * 7)))
			return;

		// menu
		CustomTradeMenu menu = createDefaultMenu(p, nameTrade, "sell");

		// defaults sections
		ConfigurationSection sectionAllowItem = getSampleSection("sell", "allow-item");
		ConfigurationSection sectionDenyItem = getSampleSection("sell", "deny-item");

		int lvl = Data.get(p).getLvl(nameTrade);
		int id = 0;
		for (int i = (page - 1) * (rows * 7); i < items.length && i < page * (rows * 7); i++) {
			String nameItem = items[i];

			// calc slot
			int slot = calcSlot(id++);

			// configs
			ConfigurationSection sectionItem = copySection(
					configTrade.getConfigurationSection("sell." + nameItem)
					);
			sectionItem.set("slots", slot);

			List<String> placeholders = new ArrayList<>(menu.getPlaceholders());
			if (sectionItem.getInt("lvl") <= lvl) {
				mergeSection(sectionItem, sectionAllowItem);

				int price = sectionItem.getInt("price");
				// Reads -1 when absent, which means no limit line and no limit check on sale.
				int limit = sectionItem.getInt("limit", -1);

				placeholders.add("%price%");
				placeholders.add(price + "");

				placeholders.add("%limit%");
				if (limit >= 0)
					placeholders.add(Main.getSample("sell")
							.getString("limit")
							.replace("%left%", StringUtils.number(Data.getLimit("sell", nameTrade, nameItem, limit)))
							.replace("%all%", StringUtils.number(limit))
							.replace("\\n", "\n"));
				else
					placeholders.add("");

				menu.setClickEvent(new Function<InventoryClickEvent, Boolean>() {
					@Override
					public Boolean apply(InventoryClickEvent t) {
						ItemStack itemTrade = new CustomItem(
								configTrade.getConfigurationSection("sell." + nameItem),
								new String[0]).get();

						// Candidates share the material and are then matched on the legacy data
						// byte. Only a single stack holding at least the trade amount is used,
						// because amounts are not summed: a trade of 8 fails against stacks of 3
						// and 7.
						Map<Integer, ? extends ItemStack> itemMap = p.getInventory().all(itemTrade.getType());
						boolean containsItem = false;
						if (itemMap.size() > 0)
							for (ItemStack itemInv : itemMap.values())
								if (itemInv.getData().getData() == itemTrade.getData().getData()) {
									containsItem = true;

									int amount = itemInv.getAmount();
									if (itemInv.getAmount() >= itemTrade.getAmount()) {
										if (limit >= 0) {
											// The limit is checked before anything is removed, so
											// a limited sale leaves the inventory untouched and
											// ends the click.
											if (isLimited("sell", nameItem, nameTrade, limit, sectionItem.getInt("amount", 1)))  {
												p.sendMessage(getMessage("chat.sell.limit"));
												return true;
											}

											// The last placeholder holds the %limit% value. It is
											// refreshed and the tile redrawn before the stack
											// shrinks, so the completion message uses the updated
											// list.
											placeholders.set(placeholders.size() - 1,
													Main.getSample("sell")
													.getString("limit")
													.replace(
															"%left%",
															StringUtils.number(Data.getLimit("sell", nameTrade, nameItem, limit))
															)
													.replace("%all%", StringUtils.number(limit))
													.replace("\\n", "\n")
													);

											menu.addItem(sectionItem, toArray(placeholders));
										}

										itemInv.setAmount(amount - itemTrade.getAmount());
										p.sendMessage(getMessage("chat.sell.complete", toArray(placeholders)));
										Vault.deposit(p, price);
										menu.dataPlayer.incSell(price);

										Data.setSummary("sell", nameTrade, nameItem, sectionItem.getInt("amount", 1));

										return true;
									}
								}

						// Reached only when no matching stack was large enough. containsItem
						// separates a too-small stack from having no matching item at all.
						if (containsItem)
							p.sendMessage(getMessage("chat.sell.low-amount-item", toArray(placeholders)));
						else
							p.sendMessage(getMessage("chat.sell.has-not-item", toArray(placeholders)));
						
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
