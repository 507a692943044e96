/*
 * Plugin entry point that connects the economy, the configuration and the trade files, and exposes
 * them through static and instance lookups. Startup stops at the first step if no Vault economy
 * provider is registered. Otherwise config.yml and every shop file are read into maps, player data
 * and the rating board start, and the event listener is registered. Each shop file becomes a trade
 * named after the file, and its command list is mapped back to that trade name so the listener can
 * find it.
 */
package elnenor.develop.glenttrade;

import elnenor.develop.glenttrade.data.Data;

import inahiki.develop.api.work.objects.Roll;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    public static Main instance;
    public static Economy economy;
    public static YamlConfiguration config;
    private static Map<String, YamlConfiguration> configTradeMap = new HashMap<>();
    private static Map<String, String> commandsMap = new HashMap<>();

    @Override
    public void onEnable() {
        instance = this;
        if(!setupEconomy()) return;

        // Trade files must be loaded before Data.enable, because loading the online players
        // computes levels from each trade's quest sections. Data.enable also fills the stored
        // rating before Rating.enable starts refreshing it.
        loadConfig();
        loadConfigTrades();

        Data.enable();
        Rating.enable();

        Bukkit.getPluginManager().registerEvents(new Events(), this);
    }

    @Override
    public void onDisable() {
        // A null economy means startup stopped before any data was loaded, so nothing is saved.
        if (economy == null) return;
        Data.disable();
        Rating.disable(null);
    }

    private void loadConfigTrades() {
        File dir = new File(getDataFolder().getAbsolutePath()+"/shop");
        if (!dir.exists()) dir.mkdirs();

        for(File file : dir.listFiles()) {
            YamlConfiguration configTrade = YamlConfiguration.loadConfiguration(file);
            String nameTrade = file.getName().replace(".yml", "");
            configTradeMap.put(nameTrade, configTrade);

            // Spaces are removed and the value is split on semicolons, so "shop; market" maps both
            // shop and market to this trade. A command listed in a later file replaces the earlier
            // mapping.
            for(String command : configTrade.getString("command").replace(" ", "").split(";")) {
                commandsMap.put(command, nameTrade);
            }

        }
    }

    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null)  economy = economyProvider.getProvider();

        if(economy==null) {
            System.out.println("§c[GlentTrade] Vualt не найден");
            onDisable();
        }

        return economy != null;
    }



    public void loadConfig() {
        if (!getDataFolder().exists()) getDataFolder().mkdirs();
        File fileConfig = new File(getDataFolder(), "config.yml");
        if (!fileConfig.exists()) saveResource("config.yml", false);
        config = YamlConfiguration.loadConfiguration(fileConfig);
    }

    @Override
    public YamlConfiguration getConfig() {
        return config;
    }

    public static Main getInstance() { return instance; }
    public static Map<String, String> getCommands() { return commandsMap; }

    public static Economy getEconomy() { return economy; }

    public Set<String> getNameTrades() { return configTradeMap.keySet(); }
    public Set<String> getNameQuests(String nameTrade) { return configTradeMap.get(nameTrade).getConfigurationSection("quest").getKeys(false); }
    /**
     * Keeps only quest sections whose lvl equals the requested level.
     */
    public Roll<ConfigurationSection> getSectionsQuest(String nameTrade, int lvl) { return getSectionsQuest(nameTrade).filter(section -> section.getInt("lvl")==lvl); }

    public Roll<ConfigurationSection> getSectionsQuest(String nameTrade) {
        Roll<ConfigurationSection> roll = new Roll<>();

        YamlConfiguration shopYaml = configTradeMap.get(nameTrade);
        shopYaml.getConfigurationSection("quest").getKeys(false).forEach(nameQuest -> roll.add(shopYaml.getConfigurationSection("quest."+nameQuest)));

        return roll;
    }

    public YamlConfiguration getConfigTrade(String nameTrade) {
        return configTradeMap.get(nameTrade);
    }

    public static String getMessage(String url) { return config.getString("message."+url); }
    public static ConfigurationSection getSample(String url) { return config.getConfigurationSection("sample."+url); }

}
