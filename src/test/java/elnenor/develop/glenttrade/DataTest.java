/*
 * Checks that what one server run stores comes back in the next: top totals, limits, quest
 * progress and summary.yml. Each run call starts a new server process on the same folder, so a
 * second call acts as a restart.
 */
package elnenor.develop.glenttrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Test;

public class DataTest {

    @Test
    public void playerDataLimitsSummaryAndTopsSurviveARestart() throws Exception {
        ServerRun server = new ServerRun();
        // First run: 2 bread are bought for 3, 16 of the 20 wheat are sold for 5, and the other 4
        // wheat are handed into quest 1 from the level menu at 15.
        String out = server.run("join Alex", "money Alex 10", "give Alex WHEAT 20", "chat Alex /shop", "click Alex 11",
                "click Alex 10", "click Alex 22", "click Alex 13", "click Alex 10", "click Alex 22", "click Alex 15",
                "click Alex 10", "sleep 65", "quit Alex");
        // The stub prints this line only when it removes a registered expansion, so the plug-in
        // registered it and dropped it at shutdown.
        assertTrue(out.endsWith("[PlaceholderAPI] unregistered %glenttrade_…%\n"));
        assertTrue(Files.readString(server.file("data.json")).contains("\"limit\":{"));

        out = server.run("join Bob", "papi Bob %glenttrade_buy_1% %glenttrade_sell_1%", "join Alex", "money Alex 3",
                "chat Alex /shop", "click Alex 15", "click Alex 31", "click Alex 11", "click Alex 10", "click Alex 22", "click Alex 13");
        assertTrue(out.contains("\n1. Alex: 3 1. Alex: 5\n"));
        // 4 of 10 wheat is 40%, four green bars of ten.
        assertTrue(out.contains("  10 WHEAT:0 x1 §eЗадание 1 | Принесите пшеницу | §a||||§7|||||| 4/10 (40%) | +10 репутации\n"));
        assertTrue(out.contains("  10 BREAD:0 x2 | Цена: 3 | Осталось: 2 из 4\n"));
        assertTrue(out.contains("  10 WHEAT:0 x16 | Цена: 5 | Осталось: 16 из 32\n"));
        assertEquals("buy:\n  shop:\n    bread: 4\nsell:\n  shop:\n    wheat: 16\n", Files.readString(server.file("summary.yml")));
    }

    @Test
    public void placeholdersShowTheTopsByMoneyOrAnEmptyRank() throws Exception {
        ServerRun server = new ServerRun();
        // 3000000000 exceeds Integer.MAX_VALUE, so only a long keeps it whole to print
        // 3,000,000,000.
        Files.writeString(server.file("data.json"), "{\"buy\":{\"Bob\":20,\"Alex\":3000000000},\"sell\":{\"Bob\":7}}");
        String out = server.run("sleep 1", "join Bob", "papi Bob %glenttrade_buy_1%|%glenttrade_buy_2%|%glenttrade_buy_3%|%glenttrade_sell_1%");

        // Ranks run from the largest amount down, and an empty rank shows никого.
        assertTrue(out.contains("\n1. Alex: 3,000,000,000|2. Bob: 20|3. никого|1. Bob: 7\n"));
    }

    @Test
    public void limitsAreFullAgainAfterLimitClear() throws Exception {
        ServerRun server = new ServerRun();
        // limit-clear falls four seconds ahead, within the sleep 6 after the first purchase.
        String limitClear = LocalTime.now().plusSeconds(4).format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        Files.writeString(server.file("config.yml"), new String(ServerRun.class.getResourceAsStream("/config.yml").readAllBytes(), "UTF-8")
                .replace("limit-clear: '00:00:00'", "limit-clear: '" + limitClear + "'"));
        String out = server.run("join Alex", "money Alex 10", "chat Alex /shop", "click Alex 11", "click Alex 10", "sleep 6",
                "click Alex 22", "click Alex 11");

        assertEquals(List.of("Куплено за 3"), ServerRun.messages(out, "Alex"));
        // The first opening of the buy menu also listed 4 of 4, so only the text after the last
        // opening shows the refill.
        assertTrue(out.substring(out.lastIndexOf("menu: Лавка: покупка")).contains("  10 BREAD:0 x2 | Цена: 3 | Осталось: 4 из 4\n"));
    }
}
