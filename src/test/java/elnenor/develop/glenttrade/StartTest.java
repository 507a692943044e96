/*
 * Checks what a plain start and a start without an economy do: shop commands open the main menu,
 * other commands reach the server, config.yml is written, and with no economy the plug-in answers
 * nothing and leaves data.json untouched.
 */
package elnenor.develop.glenttrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class StartTest {

    @Test
    public void eachShopCommandOpensTheMainMenuAndOtherCommandsPass() throws Exception {
        ServerRun server = new ServerRun();
        String out = server.run("join Alex", "chat Alex /shop", "chat Alex /trade", "chat Alex /spawn");

        // /shop and /trade both open the same main menu, and /spawn opens none.
        assertEquals(List.of("Лавка", "Лавка"), ServerRun.menus(out, "Alex"));
        assertTrue(out.contains("[Alex] menu: Лавка\n  4 BOOK:0 x1 Лавка | Ваш уровень: 1\n  11 EMERALD:0 x1 Купить\n"
                + "  13 CHEST:0 x1 Продать\n  15 EXP_BOTTLE:0 x1 Уровень 1\n"));
        assertEquals(List.of("Unknown command. Type \"/help\" for help."), ServerRun.messages(out, "Alex"));
        assertTrue(Files.isRegularFile(server.file("config.yml")));
    }

    @Test
    public void withoutAnEconomyOnlyTheVaultLineIsPrintedNoShopAnswersAndTheDataStays() throws Exception {
        ServerRun server = new ServerRun();
        Files.writeString(server.file("data.json"), "{\"buy\":{\"Bob\":20}}");
        String out = server.start("no-economy", "join Alex", "chat Alex /shop");

        // The whole output is compared, so not even the stub's PlaceholderAPI line may appear.
        assertEquals("§c[GlentTrade] Vualt не найден\n[Alex] Unknown command. Type \"/help\" for help.\n", out);
        assertEquals("{\"buy\":{\"Bob\":20}}", Files.readString(server.file("data.json")));
    }
}
