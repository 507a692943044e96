/*
 * Holds one player's quest progress per trade and lifetime buy and sell totals, read from and
 * written to data/<uuid>.json. From the progress counts, calcData derives a level and reputation
 * pair for each trade. The pair is cached in dataMap and recomputed whenever incValue changes a
 * count.
 */
package elnenor.develop.glenttrade.data;

import elnenor.develop.glenttrade.Main;

import inahiki.develop.api.data.JSON;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.json.simple.JSONObject;

public class DataPlayer {

    public Player player;
    public Map<String, Map<String, Integer>> questMap;
    public Map<String, int[]> dataMap; //[0] - lvl, [1] - reputation
    public long buy = 0;
    public long sell = 0;

    public DataPlayer(Player player) {
        this.player = player;
        if(new File(Main.getInstance().getDataFolder().getAbsolutePath()+"/data/"+player.getUniqueId().toString()+".json").exists()) {
            JSONObject json = JSON.load(new File(Main.getInstance().getDataFolder().getAbsolutePath()+"/data/"+player.getUniqueId().toString()+".json"));

            // A file that exists but loads as null falls through to empty maps, as for a new
            // player.
            if (json!=null) {
                this.questMap = loadQuest((JSONObject) json.get("quest"));
                // save writes the totals only when they are positive, so a missing key here means
                // zero.
                this.buy = (long) json.getOrDefault("buy", 0L);
                this.sell = (long) json.getOrDefault("sell", 0L);

                this.dataMap = new HashMap<>();
                // Only trades the player already has progress in get a cached level.
                for (String nameTrade : questMap.keySet()) {
                    dataMap.put(nameTrade, calcData(nameTrade));
                }
                return;
            }
        }
        this.questMap = new HashMap<>();
        this.dataMap = new HashMap<>();
    }

    private Map<String, Map<String, Integer>> loadQuest(JSONObject questJson) {
        Map<String, Map<String, Integer>> quest = new HashMap<>();
        questJson.forEach((nameTrade, shopJson) -> {
            Map<String, Integer> shopQuest = new HashMap<>();
            ((Map<String, Long>) shopJson).forEach((key, value)->{shopQuest.put(key, value.intValue());});
            quest.put((String) nameTrade, shopQuest);
        });
        return quest;
    }

    /**
     * Each quest section of the trade is worth reputation times its lvl. Reputation is earned for
     * quests whose count has reached their amount, and each cumulative level requirement that is
     * met raises the level by one. With reputation 10, quests A and B at lvl 1 and C at lvl 2,
     * each level needs 20. Finishing A and B gives 20, which meets the first total of 20 but not
     * 40, so the result is {2, 20}. The trade must already have an entry in questMap.
     */
    public int[] calcData(String nameTrade) {

        Map<Integer, Integer> needReputation = new HashMap<>();
        int have = 0;
        int lvl = 1;

        int reputation = Main.getInstance().getConfigTrade(nameTrade).getInt("reputation");

        for (ConfigurationSection section : Main.getInstance().getSectionsQuest(nameTrade)) {

            int thisLvl = section.getInt("lvl");
            int rep = reputation*thisLvl;

            needReputation.put(thisLvl, needReputation.getOrDefault(thisLvl, 0)+rep);

            if (questMap.get(nameTrade).getOrDefault(section.getName(), 0)>=section.getInt("amount")) {// выполнено
                have += rep;
            }
        }

        int need = 0;

        for (Integer needLvl : needReputation.keySet()) {
            need += needReputation.get(needLvl);
            if (have>=need) lvl++;
        }


        return new int[]{ lvl , have };
    }


    public void save() {
        File file = new File(Main.getInstance().getDataFolder().getAbsolutePath()+"/data/"+player.getUniqueId().toString()+".json");
        JSONObject json = new JSONObject();
        json.put("quest", toQuestJSON());


        if(buy>0L) json.put("buy", buy);
        if(sell>0L) json.put("sell", sell);
        JSON.save(file, json);
    }

    private JSONObject toQuestJSON() {
        JSONObject questJson = new JSONObject();
        questMap.forEach((nameTrade, map)-> questJson.put(nameTrade, map));
        return questJson;
    }

    public Player get() { return player; }
    /**
     * Trades without cached data fall back to {1, 0}: level 1 and no reputation.
     */
    public int getLvl(String nameTrade) { return dataMap.getOrDefault(nameTrade, new int[]{1, 0})[0]; }
    public int getReputation(String nameTrade) { return dataMap.getOrDefault(nameTrade, new int[]{1, 0})[1]; }

    public long incBuy(long amount) {
        buy += amount;
        // Returns the amount added, not the new total.
        return amount;
    }

    public long incSell(long amount) {
        sell += amount;
        return amount;
    }


    public int getValue(String nameTrade, String nameQuest) {
        if (!questMap.containsKey(nameTrade)) return 0;

        return questMap.get(nameTrade).getOrDefault(nameQuest, 0);
    }

    public void incValue(String nameTrade, String nameQuest, int amount) {
        if (!questMap.containsKey(nameTrade)) questMap.put(nameTrade, new HashMap<>());
        // For a new quest getValue finds 0, since the inner map was just created. The level is
        // then recalculated so that getLvl reflects the change.
        questMap.get(nameTrade).put(nameQuest, (getValue(nameTrade, nameQuest) + amount));

        dataMap.put(nameTrade, calcData(nameTrade));
    }
}
