package backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/** Reads the stand-in backend's seed data, /seed/<name>.json on the class path, with Gson. */
public final class Seed {
    private Seed() {
    }

    public static <T> T load(String name, Type type) {
        String path = "/seed/" + name + ".json";
        InputStream in = Seed.class.getResourceAsStream(path);
        if (in == null) {
            throw new IllegalStateException("No seed file " + path + " on the class path");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return Backend.GSON.fromJson(r, type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
