// Stand-in for the inahiki API's StringUtils: placeholders and numbers in texts.
package inahiki.develop.api.utils;

import java.util.Locale;

public class StringUtils {

    // placeholders: key, value, key, value, ...
    public static String formating(String text, String... placeholders) {
        for (int i = 0; i + 1 < placeholders.length; i += 2)
            text = text.replace(placeholders[i], placeholders[i + 1]);
        return text;
    }

    public static String number(long number) {
        return String.format(Locale.ROOT, "%,d", number);
    }
}
