/*
 * Holds per-player records and global counters, and persists them under the plugin folder. Player
 * records live in a map keyed by the online Player, each backed by its own data/<uuid>.json file.
 * Purchase limits and the rating live in data.json, and cumulative trade amounts in summary.yml.
 * Limits and summaries are keyed in memory by "type:shop:item" strings and nested by those three
 * parts on disk. Limits are cleared each day at the time set by limit-clear.
 */
package elnenor.develop.glenttrade.data;

import elnenor.develop.glenttrade.Main;
import elnenor.develop.glenttrade.Rating;

import inahiki.develop.api.data.JSON;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.json.simple.JSONObject;

public class Data {

    private static Map<Player, DataPlayer> dataMap = new HashMap<>();
    private static Map<String, Integer> limitMap = new HashMap<>();
    private static Map<String, Integer> summaryMap = new HashMap<>();

    public static void enable() {
        File dir = new File(Main.getInstance().getDataFolder().getAbsolutePath()+"/data");
        if (!dir.exists()) dir.mkdirs();

        for(Player p : Bukkit.getOnlinePlayers()) {
            load(p);
        }

        // convert and loadLimits both leave their state unchanged when the file yields null.
        JSONObject json = loadGlobalData();
        Rating.convert(json);
        loadLimits(json);
        runClearLimits();

        loadSummary();
    }


    private static JSONObject loadGlobalData() {
        File file = new File(Main.getInstance().getDataFolder().getAbsolutePath()+"/data.json");
        try { file.createNewFile(); } catch (IOException e) { e.printStackTrace(); }
        return JSON.load(file);
    }

    private static void loadLimits(JSONObject json) {
        // The nested limit → type → shop → item numbers are flattened to "type:shop:item". JSON
        // integers arrive as Long and are narrowed to int.
        if(json != null && json.containsKey("limit")) {
            ((JSONObject) json.get("limit")).forEach((type, jsonType) -> ((JSONObject) jsonType).forEach((shopName, jsonShop) -> ((JSONObject) jsonShop).forEach((key, value) -> limitMap.put(type+":"+shopName+":"+key, ((Long) value).intValue()))));
        }
    }

    private static void runClearLimits() {

        String[] limitClear = Main.getInstance().getConfig().getString("limit-clear").split(":");

        // limit-clear is read as hours:minutes:seconds, so 04:30:00 gives 16,200,000 ms after
        // midnight.
        long time = Long.parseLong(limitClear[0])*60*60*1000+Long.parseLong(limitClear[1])*60*1000+Long.parseLong(limitClear[2])*1000;

        Date date = new Date();
        long timeDay = date.getHours()*60*60*1000+date.getMinutes()*60*1000+date.getSeconds()*1000;

        long resetTime = 0;
        // At 03:00 (10,800,000 ms) the wait is 5,400,000 ms. At 05:00 (18,000,000 ms) it rolls
        // over to the next day: 86,400,000 - 18,000,000 + 16,200,000 = 84,600,000 ms.
        if(timeDay<time) {
            resetTime = time-timeDay;
        } else {
            resetTime = (1000*60*60*24)-timeDay+time;
        }

        // Dividing milliseconds by 50 gives server ticks, and the clear then repeats every 24
        // hours' worth of ticks.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getInstance(), new Runnable() { public void run() { limitMap.clear(); } }, resetTime/50, 24*60*60*20);
    }

    public static void loadSummary() {
        File file = new File(Main.getInstance().getDataFolder().getAbsolutePath()+"/summary.yml");

        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

        config.getKeys(true).forEach(url -> {
            // getKeys(true) also lists parent paths, so only full three-level paths hold counts.
            if (url.split("\\.").length==3) {
                summaryMap.put(url.replace(".", ":"), config.getInt(url));
            }
        });

    }


    public static void load(Player p) {
        // Replaces any earlier record for this Player.
        dataMap.put(p, new DataPlayer(p));
    }

    public static void save(Player p) {
        dataMap.get(p).save();
    }

    public static Map<Player, DataPlayer> getAll() { return dataMap; }
    public static DataPlayer get(Player p) { return dataMap.get(p); }

    public static int getLimit(String type, String shop, String item, int defaultValue) {
        return limitMap.getOrDefault(type+":"+shop+":"+item, defaultValue);
    }

    public static void setLimit(String type, String shop, String item, int value) {
        limitMap.put(type+":"+shop+":"+item, value);
    }
    
    public static void setSummary(String type, String shop, String item, int amount) {
        // Adds to the running total, so repeated calls accumulate rather than replace.
        summaryMap.put(type+":"+shop+":"+item, summaryMap.getOrDefault(type+":"+shop+":"+item, 0)+amount);
    }


    /**
     * Each online record is written to its own file before the global data.json is rebuilt from
     * the limits and the rating.
     */
    public static void disable() {
        for(DataPlayer player : dataMap.values()) {
            player.save();
        }

        JSONObject json = new JSONObject();
        saveLimits(json);
        Rating.save(json);

        JSON.save(new File(Main.getInstance().getDataFolder().getAbsolutePath()+"/data.json"), json);

        summarySave();
    }

    private static void saveLimits(JSONObject json) {
        if(limitMap.size()>0) {
            JSONObject limitJson = new JSONObject();
            // Each key is split back into its three parts, and the type and shop objects are
            // fetched or created. Items of the same shop therefore end up in one nested object.
            limitMap.forEach((type_item, amount) -> {
                String[] arr = type_item.split(":");
                JSONObject typeJson = (JSONObject) limitJson.getOrDefault(arr[0], new JSONObject());
                JSONObject shopJson = (JSONObject) typeJson.getOrDefault(arr[1], new JSONObject());
                shopJson.put(arr[2], amount);
                typeJson.put(arr[1], shopJson);
                limitJson.put(arr[0], typeJson);
            });
            json.put("limit", limitJson);
        }
    }

    public static void summarySave() {
        File file = new File(Main.getInstance().getDataFolder().getAbsolutePath()+"/summary.yml");

        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

        // The existing file is loaded first, so paths that are not in the map keep their stored
        // values.
        summaryMap.forEach((url, amount) -> config.set(url.replace(":", "."), amount));

        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
