/*
 * Builds the per-player state for a trade menu. It reads the trade's config, turns its
 * "placeholders" section into alternating token and value entries, adds the player's level for
 * that trade, and copies all of it into a new CustomTradeMenu. The recorded split index lets the
 * menu title use only the config-defined placeholders. Static helpers check page bounds, copy and
 * merge config sections, map item indices to slots and apply per-item limits.
 */
package elnenor.develop.glenttrade.menu;

import elnenor.develop.glenttrade.Main;
import elnenor.develop.glenttrade.data.Data;
import elnenor.develop.glenttrade.data.DataPlayer;

import inahiki.develop.api.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemoryConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class MenuConstructor {

	/**
	 * Flat list of alternating token and value entries, e.g. "%price%", "10", so it can be passed
	 * straight to StringUtils.formating as an array.
	 */
	private List<String> placeholders = new ArrayList<>();

	/**
	 * Size of the list before the level pair is added, so every entry below this index comes from
	 * the trade config.
	 */
	private int indexSplit;

	private YamlConfiguration configTrade;
	private DataPlayer dataPlayer;

	public MenuConstructor(Player p, String nameTrade, String nameSample) {
		configTrade = Main.getInstance().getConfigTrade(nameTrade);
		dataPlayer = Data.get(p);

		// Additional information
		ConfigurationSection sectionPlaceholders = configTrade.getConfigurationSection("placeholders");
		// The trade config must contain a "placeholders" section.
		for (String key : sectionPlaceholders.getKeys(false)) {
			placeholders.add("%" + key + "%");
			placeholders.add(sectionPlaceholders.getString(key));
		}

		// Taken before the level pair is appended, so getSubPlaceholders leaves the player level
		// out.
		indexSplit = placeholders.size();

		placeholders.add("%lvl_player%");
		placeholders.add(dataPlayer.getLvl(nameTrade) + "");
	}

	public int getIndexSplit() {
		return indexSplit;
	}

	public YamlConfiguration getConfigTrade() {
		return configTrade;
	}

	public List<String> getPlaceholders() {
		return placeholders;
	}

	public List<String> getSubPlaceholders() {
		return placeholders.subList(0, indexSplit);
	}

	public DataPlayer getDataPlayer() {
		return dataPlayer;
	}

	public static CustomTradeMenu createDefaultMenu(Player p, String nameTrade, String nameSample) {
		MenuConstructor menuConstructor = new MenuConstructor(p, nameTrade, nameSample);
		// The title is formatted with the config placeholders only, and the row count defaults to
		// 1 when the sample does not set it.
		CustomTradeMenu menu = new CustomTradeMenu(StringUtils.formating(Main.getInstance().getConfig()
				.getString("sample." + nameSample + ".title"), toArray(menuConstructor.getSubPlaceholders())), Main
				.getInstance().getConfig().getInt("sample." + nameSample + ".rows", 1));
		menu.nameSample = nameSample;
		menu.nameTrade = nameTrade;
		menu.indexSplit = menuConstructor.getIndexSplit();
		menu.placeholders = menuConstructor.getPlaceholders();
		menu.dataPlayer = menuConstructor.getDataPlayer();
		menu.configTrade = menuConstructor.getConfigTrade();
		return menu;
	}

	// To Array
	public static String[] toArray(List<String> list) {
		return list.toArray(new String[list.size()]);
	}

	public static String[] toArray(Set<String> keys) {
		return keys.toArray(new String[keys.size()]);
	}

	// Additional controls
	public static boolean checkErrorPage(int currentPage, int maxPage) {
		// True when the page is outside 1..maxPage, so a maxPage of 0 makes every page an error.
		return !(currentPage >= 1 && currentPage <= maxPage);
	}

	/**
	 * getKeys(true) walks nested paths, so values in from overwrite the same paths in to, while
	 * other keys of to stay.
	 */
	public static void mergeSection(ConfigurationSection to, ConfigurationSection from) {
		for (String key : from.getKeys(true))
			to.set(key, from.get(key));
	}

	public static ConfigurationSection copySection(ConfigurationSection from) {
		ConfigurationSection to = new MemoryConfiguration();
		for (String key : from.getKeys(true))
			to.set(key, from.get(key));
		return to;
	}

	public static ConfigurationSection getSampleSection(String sampleType, String nameItem) {
		return Main.getInstance().getConfig().getConfigurationSection("sample." + sampleType + "." + nameItem);
	}

	public static int calcSlot(int id) {
		// Maps a 0-based index onto a 7-wide grid that starts at slot 10 and skips two border
		// slots per row, e.g. id 6 gives 16 and id 7 gives 19.
		return id + (id / 7) * 2 + 10;
	}

	// Methods for Buy & Sell
	public static String getMessage(String url, String... placeholders) {
		return StringUtils.formating(Main.getMessage(url), placeholders);
	}

	public static boolean isLimited(String sampleType, String nameItem, String nameTrade, int limit, int amount) {
		return isLimited(sampleType, nameItem, nameTrade, limit, amount, true);
	}

	public static boolean isLimited(String sampleType, String nameItem, String nameTrade, int limit, int amount,
			boolean replace) {
		int have = Data.getLimit(sampleType, nameTrade, nameItem, limit);

		// Zero remaining counts as limited, and nothing is written.
		if (have == 0)
			return true;

		// Otherwise the remaining amount is reduced by amount and floored at 0, and it is stored
		// only when replace is true; e.g. have 5 with amount 8 stores 0 and still returns false.
		int dec = have - amount;
		if (dec < 0)
			dec = 0;

		if (replace)
			Data.setLimit(sampleType, nameTrade, nameItem, dec);

		return false;
	}

}
