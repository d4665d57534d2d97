package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Versions: version/checkVersion answers with the version record that data.json holds for the
 * caller's system (0 is Android).
 */
class Banben {

    static void register(StubServer server) {
        State state = server.state;
        server.route("version/checkVersion", req -> {
            int system = req.has("system") ? req.get("system").getAsInt() : 0;
            for (JsonElement version : state.data.getAsJsonArray("versions")) {
                if (version.getAsJsonObject().get("system").getAsInt() == system) {
                    JsonObject answer = State.ok();
                    answer.add("version", version.deepCopy());
                    return answer;
                }
            }
            return State.fail(300, "没有版本信息");
        });
    }
}
