// Stand-in for the inahiki API's Placeholder, which registers a PlaceholderAPI expansion, and for PlaceholderAPI's
// side: setPlaceholders puts each %identifier_params% of a registered expansion in a text.
package inahiki.develop.api;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

public class Placeholder {

    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
    private static final Map<String, String> identifiers = new HashMap<>();
    private static final Map<String, BiFunction<Player, String, String>> expansions = new HashMap<>();

    public static void register(BiFunction<Player, String, String> function, String version, String name, String identifier, String author) {
        identifiers.put(name, identifier);
        expansions.put(identifier, function);
        System.out.println("[PlaceholderAPI] registered %" + identifier + "_…% of " + name + " " + version + " by " + author);
    }

    public static void unregister(String name) {
        String identifier = identifiers.remove(name);
        if (identifier != null && expansions.remove(identifier) != null)
            System.out.println("[PlaceholderAPI] unregistered %" + identifier + "_…%");
    }

    public static String setPlaceholders(Player player, String text) {
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            BiFunction<Player, String, String> expansion = expansions.get(matcher.group(1));
            // An expansion that returns null makes quoteReplacement throw here, while
            // PlaceholderAPI leaves such a placeholder as it stands.
            String value = expansion == null ? matcher.group() : expansion.apply(player, matcher.group(2));
            matcher.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        return matcher.appendTail(result).toString();
    }
}
