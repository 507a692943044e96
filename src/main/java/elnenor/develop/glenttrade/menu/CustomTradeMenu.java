/*
 * Wraps a CustomMenu for trade screens and builds its items from two configs: the plugin config's
 * "sample.<nameSample>" template and the per-trade configTrade. Callers set nameSample, nameTrade,
 * configTrade, dataPlayer and placeholders before adding items, because every add reads them. Each
 * item's slots come from its section's "slots" key. The add methods return those slots so click
 * handlers can be bound to them. Back and page buttons reopen other menus using the stored trade
 * name and player.
 */
package elnenor.develop.glenttrade.menu;

import elnenor.develop.glenttrade.Main;
import elnenor.develop.glenttrade.data.DataPlayer;
import elnenor.develop.glenttrade.menu.type.MenuBuy;
import elnenor.develop.glenttrade.menu.type.MenuMain;
import elnenor.develop.glenttrade.menu.type.MenuSell;
import elnenor.develop.glenttrade.menu.type.MenuUpgrade;

import inahiki.develop.api.custom.CustomItem;
import inahiki.develop.api.custom.CustomMenu;
import inahiki.develop.api.utils.StringUtils;
import inahiki.develop.api.work.objects.Rolls;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.inventory.InventoryClickEvent;

public class CustomTradeMenu extends CustomMenu {

	public List<String> placeholders = new ArrayList<>();

	public int indexSplit;

	public YamlConfiguration configTrade;
	public DataPlayer dataPlayer;

	public String nameTrade;
	public String nameSample;

	public CustomTradeMenu(String title, int size) {
		super(title, size);

		setView(300, "§cВы слишком долго держали меню в открытом состоянии!");
		setClick(false);
	}

	@Override
	public void setTitle(String title) {
		// The title is formatted with the placeholders as they are at the time of this call, so
		// later additions to the list do not change it.
		super.setTitle(StringUtils.formating(title, MenuConstructor.toArray(placeholders)));
	}

	private int[] getSlots(ConfigurationSection sectionItem) {
		String slots = sectionItem.getString("slots");
		int size = get().getSize();
		// Accepts "fill", "frame", or a comma-separated slot list such as "0,4,8".
		switch (slots) {
		case "fill":
			return Rolls.generate(size - 1).toIntArray();
		case "frame":
			// Keeps slots in column 0 or 8 and in the first or last row. For a 54-slot menu, size
			// / 9 - 1 is 5, so slot 10 is dropped while slots 9 and 46 stay.
			return Rolls.generate(size - 1)
			.filter(t -> t % 9 % 8 == 0 || t / 9 % (size / 9 - 1) == 0)
			.toIntArray();
		}
		return Rolls.of(slots.split(",")).mapToInt().toIntArray();
	}

	/**
	 * Reads from the plugin config under "sample.<nameSample>.<nameSampleItem>", so nameSample
	 * must be set first.
	 */
	public int[] addSampleItem(String nameSampleItem) {
		return addItem(Main
				.getInstance()
				.getConfig()
				.getConfigurationSection("sample." + nameSample + "." + nameSampleItem)
				);
	}

	public int[] addMenuItem(String itemURL) {
		return addItem(configTrade.getConfigurationSection(itemURL));
	}

	public int[] addItem(ConfigurationSection sectionItem) {
		return addItem(sectionItem, MenuConstructor.toArray(getPlaceholders()));
	}

	public int[] addItem(ConfigurationSection sectionItem, String[] placeholders) {
		int[] slots = getSlots(sectionItem);
		// Each call builds a fresh stack from the section. Calling it again for the same slot
		// replaces the earlier item, which is how the buy and sell screens redraw their limit
		// text.
		setItem(new CustomItem(sectionItem, placeholders).get(), slots);
		return slots;
	}

	public void addCustomItems() {
		// Template items are placed first, so trade-specific items under
		// "custom-items.<nameSample>" are set afterwards and take any shared slot.
		addSampleCustomItems();

		ConfigurationSection customItems = configTrade.getConfigurationSection("custom-items." + nameSample);
		if (customItems != null)
			for (String itemName : customItems.getKeys(false))
				addMenuItem("custom-items." + nameSample + "." + itemName);
	}

	public void addSampleCustomItems() {
		ConfigurationSection customItems = Main
				.getInstance()
				.getConfig()
				.getConfigurationSection("sample." + nameSample + ".custom-items");
		if (customItems != null)
			for (String itemName : customItems.getKeys(false))
				addSampleItem("custom-items." + itemName);
	}

	public List<String> getPlaceholders() {
		return placeholders;
	}

	public void addBack() {
		setClickEvent(new Function<InventoryClickEvent, Boolean>() {
			@Override
			public Boolean apply(InventoryClickEvent t) {
				MenuMain.openMenu(dataPlayer.get(), nameTrade);
				return true;
			}
		}, addSampleItem("back-item"));
	}

	/**
	 * Binds "next-page" and "previous-page" to reopen the same screen type at page + 1 or page -
	 * 1. The buy and sell screens reject an out-of-range page through checkErrorPage. Any other
	 * nameSample makes the buttons do nothing except return true.
	 */
	public void addScrolls(int page) {
		setClickEvent(new Function<InventoryClickEvent, Boolean>() {
			@Override
			public Boolean apply(InventoryClickEvent e) {
				switch (nameSample) {
				case "buy":
					MenuBuy.open(dataPlayer.get(), nameTrade, page + 1);
					break;
				case "sell":
					MenuSell.open(dataPlayer.get(), nameTrade, page + 1);
					break;
				case "upgrade":
					MenuUpgrade.open(dataPlayer.get(), nameTrade, page + 1, true);
					break;
				}

				return true;
			}
		}, addSampleItem("next-page"));

		setClickEvent(new Function<InventoryClickEvent, Boolean>() {
			@Override
			public Boolean apply(InventoryClickEvent e) {
				switch (nameSample) {
				case "buy":
					MenuBuy.open(dataPlayer.get(), nameTrade, page - 1);
					break;
				case "sell":
					MenuSell.open(dataPlayer.get(), nameTrade, page - 1);
					break;
				case "upgrade":
					MenuUpgrade.open(dataPlayer.get(), nameTrade, page - 1, true);
					break;
				}

				return true;
			}
		}, addSampleItem("previous-page"));
	}

}
