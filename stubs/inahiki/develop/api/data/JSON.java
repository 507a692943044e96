// Stand-in for the inahiki API's JSON: JSON files read and written with json-simple.
package inahiki.develop.api.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class JSON {

    // null for a file that is empty, unreadable or not an object
    public static JSONObject load(File file) {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Object json = new JSONParser().parse(reader);
            return json instanceof JSONObject ? (JSONObject) json : null;
        } catch (IOException | ParseException e) {
            return null;
        }
    }

    public static void save(File file, JSONObject json) {
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            json.writeJSONString(writer);
        } catch (IOException e) {
            e.printStackTrace(System.out);
        }
    }
}
