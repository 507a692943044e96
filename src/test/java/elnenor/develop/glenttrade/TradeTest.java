/*
 * Drives single trades through the shop menus and checks money, inventory, listings, the player's
 * JSON file and summary.yml. In the main menu 11 opens buying and 13 selling; in those menus 10 is
 * the first good and 22 goes back.
 */
package elnenor.develop.glenttrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class TradeTest {

    /**
     * Totals are kept per player in data/<UUID>.json, with the UUID taken from the stub Player
     * named Alex.
     */
    private static final String PLAYER_FILE = "data/" + new org.bukkit.entity.Player("Alex").getUniqueId() + ".json";

    @Test
    public void buyingChargesGivesCountsAndLowersTheLimit() throws Exception {
        ServerRun server = new ServerRun();
        String out = server.run("join Alex", "money Alex 10", "chat Alex /shop", "click Alex 11", "click Alex 10", "inv Alex");

        assertEquals(List.of("Куплено за 3"), ServerRun.messages(out, "Alex"));
        assertTrue(out.contains("[Alex] inventory, balance 7.0:\n  0 BREAD:0 x2\n"));
        assertTrue(out.contains("[Alex] open menu: Лавка: покупка\n  10 BREAD:0 x2 | Цена: 3 | Осталось: 2 из 4\n"));
        assertTrue(Files.readString(server.file(PLAYER_FILE)).contains("\"buy\":3"));
        assertTrue(Files.readString(server.file("summary.yml")).contains("bread: 2"));
    }

    @Test
    public void sellingTakesFromOneStackPaysCountsAndLowersTheLimit() throws Exception {
        ServerRun server = new ServerRun();
        String out = server.run("join Alex", "give Alex WHEAT 20", "chat Alex /shop", "click Alex 13", "click Alex 10", "inv Alex");

        assertEquals(List.of("Продано за 5"), ServerRun.messages(out, "Alex"));
        // One sale takes 16 from the stack of 20 and pays 5; the sell limit drops from 32 to 16.
        assertTrue(out.contains("[Alex] inventory, balance 5.0:\n  0 WHEAT:0 x4\n"));
        assertTrue(out.contains("[Alex] open menu: Лавка: продажа\n  10 WHEAT:0 x16 | Цена: 5 | Осталось: 16 из 32\n"));
        assertTrue(Files.readString(server.file(PLAYER_FILE)).contains("\"sell\":5"));
        assertTrue(Files.readString(server.file("summary.yml")).contains("wheat: 16"));
    }

    @Test
    public void pagesTurnWithinTheirRangeBackOpensTheMainMenuAndNothingIsTakenOut() throws Exception {
        String out = new ServerRun().run("join Alex", "chat Alex /shop", "click Alex 4", "click Alex 11",
                "click Alex 18", "click Alex 26", "click Alex 26", "click Alex 18", "click Alex 22", "inv Alex");

        // Only two of the four page clicks open a page; a click that has no page in its direction
        // opens nothing.
        assertEquals(List.of("Лавка", "Лавка: покупка", "Лавка: покупка", "Лавка: покупка", "Лавка"), ServerRun.menus(out, "Alex"));
        assertTrue(out.contains("[Alex] menu: Лавка: покупка\n  10 STONE:0 x1 | Цена: 1\n  18 PAPER"));
        // The inventory lists no items, so neither the book at 4 nor the page clicks handed any
        // out.
        assertTrue(out.contains("[Alex] inventory, balance 0.0:\n[Alex] open menu: Лавка\n  4 BOOK"));
    }

    @Test
    public void tradesStopAtTooLittleMoneyAnEmptyLimitAndMissingOrTooFewItems() throws Exception {
        String out = new ServerRun().run("join Alex", "money Alex 6", "chat Alex /shop", "click Alex 11",
                "click Alex 12", "click Alex 11", "click Alex 10", "click Alex 10", "click Alex 10", "click Alex 22",
                "click Alex 13", "give Alex WOOL 5", "click Alex 11", "give Alex WOOL:14 1", "click Alex 11",
                "give Alex WHEAT 50", "click Alex 10", "click Alex 10", "click Alex 10", "inv Alex");

        // After two buys at 3 the balance is 0, yet the third buy answers with the spent limit,
        // not lack of money; five WOOL:0 count as none of the sell menu's good at 11, and one
        // WOOL:14 counts as too few.
        assertEquals(List.of("§cНедостаточно денег", "Куплено за 3", "Куплено за 3", "Лимит покупки исчерпан",
                "У вас нет такого предмета", "Слишком мало предметов",
                "Продано за 5", "Продано за 5", "Лимит продажи исчерпан"), ServerRun.messages(out, "Alex"));
        // 50 wheat less two sales of 16 leaves 18, and the two sales bring the balance to 10.0.
        assertTrue(out.contains("[Alex] inventory, balance 10.0:\n  0 BREAD:0 x4\n  1 WOOL:0 x5\n  2 WOOL:14 x1\n  3 WHEAT:0 x18\n"));
    }
}
