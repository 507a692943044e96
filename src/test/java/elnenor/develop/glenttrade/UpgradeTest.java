/*
 * Checks the level menu opened from slot 15: handing items into quests, the reputation and level
 * they bring, and the answers to missing items, finished quests, locked levels and a shop without
 * quests.
 */
package elnenor.develop.glenttrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class UpgradeTest {

    @Test
    public void handingInALevelsQuestsRaisesTheLevel() throws Exception {
        String out = new ServerRun().run("join Alex", "give Alex WHEAT 12", "give Alex DIAMOND 2", "chat Alex /shop",
                "click Alex 15", "click Alex 10", "click Alex 11", "inv Alex");

        // Quest 1 takes 10 of the 12 wheat; each quest adds 10 reputation, and 20 reaches level 2.
        assertEquals(List.of("Сдано 10 шт. в задание 1", "Сдано 2 шт. в задание 2", "Новый уровень: 2"), ServerRun.messages(out, "Alex"));
        // 10 of 20 is 50%, five bars of ten.
        assertTrue(out.contains("  4 EXP_BOTTLE:0 x1 Уровень 2 | §a|||||§7||||| 10/20 (50%)\n"
                + "  10 WHEAT:0 x1 §aЗадание 1 | Принесите пшеницу | Выполнено\n"));
        assertTrue(out.contains("[Alex] inventory, balance 0.0:\n  0 WHEAT:0 x2\n[Alex] open menu: Лавка: уровень\n"
                + "  4 EXP_BOTTLE:0 x1 Уровень 3 | §a|||||§7||||| 20/40 (50%)\n"
                + "  10 IRON_INGOT:0 x1 §eЗадание 1 | Принесите железо | §a§7|||||||||| 0/5 (0%) | +20 репутации\n"));
    }

    @Test
    public void questsAnswerMissingItemsFinishedQuestsTooHighLevelsAndAShopWithoutQuests() throws Exception {
        ServerRun server = new ServerRun();
        // A second shop file adds the /stall command and its title, with an empty quest section.
        Files.writeString(server.file("shop/stall.yml"), "command: stall\nplaceholders: {name: Ларёк}\nquest: {}\n");
        String out = server.run("join Alex", "chat Alex /shop", "click Alex 15", "click Alex 10",
                "give Alex WHEAT 10", "click Alex 10", "click Alex 10", "click Alex 35", "click Alex 10", "click Alex 35",
                "chat Alex /stall", "click Alex 15", "inv Alex");

        assertEquals(List.of("Нет предметов для задания 1", "Сдано 10 шт. в задание 1", "Задание уже выполнено",
                "Это задание вам пока недоступно"), ServerRun.messages(out, "Alex"));
        assertEquals(List.of("Лавка", "Лавка: уровень", "Лавка: уровень", "Лавка: уровень", "Ларёк"), ServerRun.menus(out, "Alex"));
        // At level 1 the iron quest, which the first test shows open once level 2 is reached, is
        // marked unavailable.
        assertTrue(out.contains("  10 IRON_INGOT:0 x1 §cЗадание 1 | Принесите железо | Недоступно\n"));
        // In the shop without quests, 15 opens nothing and Ларёк stays open.
        assertTrue(out.contains("  15 EXP_BOTTLE:0 x1 Уровень 1\n[Alex] inventory, balance 0.0:\n[Alex] open menu: Ларёк\n"));
    }
}
