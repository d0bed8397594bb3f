// Stand-in for Minecraft's Language: en_us translations from assets/<namespace>/lang/en_us.json of the game and
// each loaded mod. A key without a translation is shown as it is.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private Language() {
    }

    public static void load(ClassLoader resources, List<String> namespaces) throws IOException {
        for (String namespace : namespaces) {
            try (InputStream in = resources.getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                if (in != null) TRANSLATIONS.putAll(new Gson().<Map<String, String>>fromJson(
                        new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() { }.getType()));
            }
        }
    }

    public static String getOrDefault(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
