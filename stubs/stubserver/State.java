package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The stub server's state: what data.json seeds (company, departments, staff, shop, prizes, version)
 * and what the app's own calls add to it. Handlers read and change it under the server's lock.
 */
public class State {

    public final JsonObject data;
    /** The text-message codes sent, by phone number. */
    public final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();

    State() {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stubserver/data.json can't be read", e);
        }
    }

    /** The records of one kind (an array of data.json), made empty when there are none yet. */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The record of that kind whose field holds the value, or null. */
    public JsonObject find(String name, String field, String value) {
        for (JsonElement record : list(name)) {
            JsonElement own = record.getAsJsonObject().get(field);
            if (own != null && !own.isJsonNull() && own.getAsString().equals(value)) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds a record with the next free id, and returns it. */
    public JsonObject add(String name, JsonObject record) {
        int id = 0;
        for (JsonElement other : list(name)) {
            id = Math.max(id, other.getAsJsonObject().get("id").getAsInt());
        }
        record.addProperty("id", id + 1);
        list(name).add(record);
        return record;
    }

    /** Sends a new six-digit code to the phone: kept here, and printed as the phone would show it. */
    public String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("text message to " + phone + ": " + code);
        return code;
    }

    /** Whether the code is the last one sent to that phone. */
    public boolean codeMatches(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    /** Today as the app writes dates, yyyy-MM-dd. */
    public static String today() {
        return LocalDate.now().toString();
    }

    /** Now as the app writes times, yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

        /** A string field of a request, or "" when absent. */
    public static String str(JsonObject req, String field) {
        JsonElement value = req.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** An int field of a request, or 0 when absent or empty. */
    public static int num(JsonObject req, String field) {
        String value = str(req, field);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /** An answer with code 200. */
    public static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", "成功");
        return answer;
    }

    /** The records of one page of the request's pageNum (from 1, the first when absent), size to a page. */
    public static JsonArray ye(java.util.List<? extends JsonElement> all, JsonObject req, int size) {
        int page = Math.max(num(req, "pageNum"), 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, all.size()); i++) {
            list.add(all.get(i));
        }
        return list;
    }

    /** A refusal whose message the screen shows (the screens show msg only with msgCode "300"). */
    public static JsonObject shown(String msg) {
        JsonObject answer = fail(300, msg);
        answer.addProperty("msgCode", "300");
        return answer;
    }

    /** An answer with another code and its message. */
    public static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }
}
