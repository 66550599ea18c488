package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * Stand-in server: reads an area's seed data, stubs/server/seed/&lt;name&gt;.json under the working
 * directory (or under -Dstubserver.dir).
 */
public class Seed {
	public static File dir() {
		return new File(System.getProperty("stubserver.dir", "stubs/server"));
	}

	public static JSONObject load(String name) throws Exception {
		File f = new File(new File(dir(), "seed"), name + ".json");
		return new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
	}
}
