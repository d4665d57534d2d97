package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


/**
 * The diary: a member's schedules ("schedules": empId, message, beginTime, endTime, as
 * "yyyy-MM-dd HH:mm:ss"), shown by the day they begin beside the tasks the member is responsible
 * for (the "tasks" records, by the day of their beginDate).
 */
class Richeng {

    private static final int PAGE = 10;

    static void register(StubServer server) {
        State state = server.state;

        server.route("schedule/create", req -> {
            if (state.find("employees", "id", State.str(req, "empId")) == null) {
                return State.shown("用户不存在");
            }
            JsonObject schedule = new JsonObject();
            schedule.addProperty("empId", State.num(req, "empId"));
            schedule.addProperty("message", State.str(req, "message"));
            schedule.addProperty("beginTime", State.str(req, "beginTime"));
            schedule.addProperty("endTime", State.str(req, "endTime"));
            schedule.addProperty("createTime", State.now());
            state.add("schedules", schedule);
            return State.ok();
        });

        server.route("schedule/scheduleInfo", req -> {
            JsonObject schedule = state.find("schedules", "id", State.str(req, "id"));
            if (schedule == null) {
                return State.fail(300, "日程不存在");
            }
            JsonObject answer = State.ok();
            answer.add("schedule", schedule.deepCopy());
            return answer;
        });

        server.route("schedule/edit", req -> {
            JsonObject schedule = state.find("schedules", "id", State.str(req, "id"));
            if (schedule == null) {
                return State.fail(300, "日程不存在");
            }
            schedule.addProperty("message", State.str(req, "message"));
            schedule.addProperty("beginTime", State.str(req, "beginTime"));
            schedule.addProperty("endTime", State.str(req, "endTime"));
            return State.ok();
        });

        server.route("schedule/monthList", req -> {
            // one entry a schedule or task beginning between beginDate and endDate, beginDate its day
            JsonObject result = new JsonObject();
            result.add("schedules", tian(state.list("schedules"), "empId", "beginTime", req, State.str(req, "beginDate"), State.str(req, "endDate")));
            result.add("tasks", tian(state.list("tasks"), "responsible", "beginDate", req, State.str(req, "beginDate"), State.str(req, "endDate")));
            JsonObject answer = State.ok();
            answer.add("result", result);
            return answer;
        });

        server.route("schedule/scheduleList", req -> {
            // the day's schedules (type 0) or tasks (type 1), a page of ten at a time
            String date = State.str(req, "date");
            JsonArray all = State.num(req, "type") == 0
                    ? tian(state.list("schedules"), "empId", "beginTime", req, date, date)
                    : tian(state.list("tasks"), "responsible", "beginDate", req, date, date);
            JsonObject answer = State.ok();
            answer.add("list", State.ye(all.asList(), req, PAGE));
            return answer;
        });
    }

    /** The member's records whose time field falls on a day from first to last, with that day as beginDate. */
    private static JsonArray tian(JsonArray records, String owner, String field, JsonObject req, String first, String last) {
        JsonArray found = new JsonArray();
        for (JsonElement one : records) {
            JsonObject record = one.getAsJsonObject();
            String day = record.get(field).getAsString();
            day = day.length() > 10 ? day.substring(0, 10) : day;
            if (record.get(owner).getAsString().equals(State.str(req, "clientId"))
                    && day.compareTo(first) >= 0 && day.compareTo(last) <= 0) {
                JsonObject copy = record.deepCopy();
                copy.addProperty("beginDate", day);
                found.add(copy);
            }
        }
        return found;
    }
}
