/*
 * Keeps leaderboards of the top buyers and sellers and serves them as placeholders. Every minute
 * calcRating merges the previous board with the totals of online players and sorts it by amount.
 * Data feeds the stored board in through convert at startup and writes it back through save on
 * shutdown. A placeholder request such as buy_3 is answered with the formatted board line, or with
 * the empty line when that position is not filled.
 */
package elnenor.develop.glenttrade;

import elnenor.develop.glenttrade.data.Data;
import elnenor.develop.glenttrade.data.DataPlayer;

import inahiki.develop.api.Placeholder;
import inahiki.develop.api.utils.StringUtils;
import inahiki.develop.api.work.objects.Roll;
import inahiki.develop.api.work.objects.Rolls;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.json.simple.JSONObject;

public class Rating {

    private static Map<String, Roll<Map.Entry<String, Long>>> ratingMap = new HashMap<>();

    public static void enable() {
        autoRefreshRating();
        registerPlaceholder();
    }

    /**
     * The JSON argument is not used here; the board is written by save, which Data.disable calls.
     */
    public static void disable(JSONObject json) {
        Placeholder.unregister(Main.getInstance().getName());
    }

    public static void convert(JSONObject json) {

        if (json!=null) {
            if (json.containsKey("buy")) {
                ratingMap.put("buy", Rolls.fromMap((Map<String, Long>) json.get("buy")));
            }
            if (json.containsKey("sell")) {
                ratingMap.put("sell", Rolls.fromMap((Map<String, Long>) json.get("sell")));
            }

        }
    }

    public static void save(JSONObject json) {
        ratingMap.forEach((type, roll) -> json.put(type, roll.toMap()));
    }

    private static void autoRefreshRating() {
        Runnable task = new Runnable() {
            public void run() {
                calcRating("buy");
                calcRating("sell");
            }
        };

        // A delay of 0 runs the first pass at once, and 60*20 ticks repeat it every 60 seconds at
        // 20 ticks per second.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getInstance(), task, 0, 60 * 20);
    }

    protected static void calcRating(String type) {

        // Starting from the stored board keeps the entries of players who are offline. Online
        // players with a positive total overwrite their own entry by name.
        Map<String, Long> map = ratingMap.getOrDefault(type, new Roll<>()).toMap();

        Data.getAll().values().stream()
                .filter(player -> filter(player, type))
                .forEach(player -> map.put(player.get().getName(), get(player, type)));

        // When there are no entries at all, the previous board is left as it is.
        if (map.size() > 0) {
            Roll<Map.Entry<String, Long>> roll = Rolls.fromMap(map);
            roll.sort(new Comparator<Map.Entry<String, Long>>() {
                @Override
                public int compare(Map.Entry<String, Long> e1, Map.Entry<String, Long> e2) {
                    // The arguments are swapped so that larger totals sort first.
                    return Long.compare(e2.getValue(), e1.getValue());
                }
            });
            // The board is stored already sorted, so the positions read later follow descending
            // totals.
            ratingMap.put(type, roll.limit(10));
        }
    }

    private static Long get(DataPlayer player, String type) {
        if (type.equals("buy")) {
            return player.buy;
        } else if (type.equals("sell")) {
            return player.sell;
        }
        return 0L;
    }

    private static boolean filter(DataPlayer player, String type) {

        if (type.equals("buy")) {
            if (player.buy>0L) return true;
            return false;
        } else if (type.equals("sell")) {
            if (player.sell>0L) return true;
            return false;
        }

        return false;
    }

    private static void registerPlaceholder() {
        Placeholder.register(new BiFunction<Player, String, String>() {
            @Override
            public String apply(Player p, String ind) {
                if (p != null && ind != null) {

                    // An index like "sell_2" splits into the type sell and position 2. Any other
                    // number of parts yields an empty string.
                    String[] arrInd = ind.split("_");
                    if (arrInd.length==2) {
                        return get(arrInd[0], Integer.parseInt(arrInd[1]));
                    }

                }

                return "";
            }
        }, Main.getInstance().getDescription().getVersion(), Main.getInstance().getDescription().getName(), Main.getInstance().getDescription().getName().toLowerCase(), Main.getInstance().getDescription().getAuthors().get(0));
    }


    protected static String get(String type, int id) {

        if (!type.equals("buy") && !type.equals("sell")) return "";
        // Positions are 1-based. With three entries, position 3 is formatted from index 2 and
        // position 4 gets the top.empty message.
        if (!ratingMap.containsKey(type) || ratingMap.get(type).size() < id) return getEmpty(id);
        return getFormat(type, id);
    }

    private static String getFormat(String type, int id) {
        Map.Entry<String, Long> topEntry = ratingMap.get(type).get(id-1);
        return StringUtils.formating(Main.getMessage("top.format"), new String[]{ "%id%", ""+id, "%player%", topEntry.getKey(), "%value%", StringUtils.number(topEntry.getValue()) });
    }

    private static String getEmpty(int id) {
        return StringUtils.formating(Main.getMessage("top.empty"), new String[]{ "%id%", ""+id });
    }



}
