package elnenor.develop.glenttrade;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

// The stand-in server with the plug-in, in a JVM and a folder of its own that holds the test shop shop.yml,
// fed typed lines as a user types them; the end of the lines stops it.
class ServerRun {

    /**
     * A fresh folder per ServerRun; its runs share it, so a second run sees the first one's files.
     */
    final Path dir = Files.createTempDirectory("glenttrade");

    ServerRun() throws IOException {
        Path shop = file("shop/shop.yml");
        Files.createDirectories(shop.getParent());
        Files.copy(ServerRun.class.getResourceAsStream("/shop.yml"), shop);
    }

    Path file(String path) {
        return dir.resolve("plugins/GlentTrade/" + path);
    }

    // a line "sleep N" waits N seconds before the next line
    String run(String... lines) throws Exception {
        return start("", lines);
    }

    String start(String argument, String... lines) throws Exception {
        Path out = dir.resolve("out.txt");
        // A separate JVM on the test classpath runs org.bukkit.Server in that folder; the argument
        // is passed to it as is.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "org.bukkit.Server", argument).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(out.toFile()).start();
        try (Writer input = new OutputStreamWriter(server.getOutputStream(), StandardCharsets.UTF_8)) {
            for (String line : lines) {
                // Flushing before a sleep lets the earlier lines reach the server before the wait
                // starts.
                input.flush();
                if (line.startsWith("sleep "))
                    Thread.sleep(Long.parseLong(line.substring(6)) * 1000);
                else
                    input.write(line + "\n");
            }
        }
        // After 30 seconds the output is read even if the server still runs.
        server.waitFor(30, TimeUnit.SECONDS);
        return Files.readString(out);
    }

    // what the player was told, menus and listings left out
    static List<String> messages(String out, String player) {
        List<String> messages = new ArrayList<>();
        for (String line : out.split("\n"))
            if (line.startsWith("[" + player + "] ") && !line.matches("\\[\\w+\\] (menu: |inventory|open menu: ).*"))
                messages.add(line.substring(player.length() + 3));
        return messages;
    }

    // the titles of the menus that opened
    static List<String> menus(String out, String player) {
        List<String> menus = new ArrayList<>();
        for (String line : out.split("\n"))
            if (line.startsWith("[" + player + "] menu: "))
                menus.add(line.substring(player.length() + 9));
        return menus;
    }
}
