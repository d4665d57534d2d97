package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Points, read back: a member's points and their details, and the staff's points for a lookup.
 * <p>
 * Records are the shared "jifen" kind: {id, companyId, empId, score (+ or -), type, reason,
 * createTime "yyyy-MM-dd HH:mm:ss"}, and where another member is involved otherId (shown by name),
 * and for a lottery lotteryType (0: 10 points, 2: 200, else 500). Other areas add them; here they
 * are only read. A record's type says which of a member's two balances it moves, as the screens
 * label them (the app's "source" is the type, less 10 for the second balance):
 * <ul>
 * <li>usable points (可用积分, the "remaining" points, 剩余积分: what the member holds to spend in the
 * shop and lottery, Keyongjifen1): type 0 task done, 1 given by otherId, 2 given to otherId,
 * 3 lottery stake, 4 lottery win, 5 reward (打赏) from otherId, 6 shop exchange.
 * Other kinds of usable points (reviews, ...) take further types below 10.</li>
 * <li>assignable points (可分配积分: what a manager may hand out to staff, Keyongjifen2): type
 * 10 company top-up, 11 task reward, 12 got by applying, 13 granted otherId's application,
 * 14 assigned to otherId, 15 assigned by otherId.</li>
 * </ul>
 * Each balance is the sum of the member's scores of its types. An application for assignable
 * points is kept in "integralApplies" {companyId, empId, integral, reason, status 0, createTime}.
 */
class Jifen {

    private static final int PAGE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(StubServer server) {
        State state = server.state;

        // a member's usable points and their records: classify 1 this week, 2 this month, 3 all, 4 shop exchanges
        // (the total counts everything, exchanges too)
        StubServer.Handler myIntegrals = req -> {
            String empId = State.str(req, "clientId");
            JsonObject answer = mingxi(state, empId, req, "myIntegrals", false);
            answer.addProperty("integral", zongshu(state, empId, false));
            return answer;
        };
        server.route("employee/myIntegralsDatas", myIntegrals);
        server.route("employee/myIntegrals", myIntegrals);

        // a member's assignable points and their records: classify 1 today, 2 this week, 3 this month, 4 all, 5 assignments
        server.route("employee/myAssignables", req -> {
            String empId = State.str(req, "clientId");
            JsonObject answer = mingxi(state, empId, req, "myAssignables", true);
            answer.addProperty("assignable", zongshu(state, empId, true));
            return answer;
        });

        // the details (明细) of the assignable points: the same records, without the balance
        server.route("employee/integralDetails", req -> mingxi(state, State.str(req, "clientId"), req, "integralDetails", true));

        // the company's staff with their assignable points, searched, sorted and paged
        server.route("employee/usableIntegral", req -> yuangong(state, req, "assignable", true));

        // the company's staff with their usable (remaining) points, searched, sorted and paged
        server.route("employee/usperIntegral", req -> yuangong(state, req, "integral", false));

        // an application for assignable points (Shenqingjifen), kept in "integralApplies" until granted
        server.route("employee/applyIntegral", req -> {
            JsonObject apply = new JsonObject();
            apply.addProperty("companyId", State.num(req, "companyId"));
            apply.addProperty("empId", State.num(req, "clientId"));
            apply.addProperty("integral", State.num(req, "integral"));
            apply.addProperty("reason", State.str(req, "reason"));
            apply.addProperty("status", 0);
            apply.addProperty("createTime", State.now());
            state.add("integralApplies", apply);
            return State.ok();
        });
    }

    /** Whether a record's type belongs to the assignable balance. */
    private static boolean kefenpei(JsonObject record) {
        return record.get("type").getAsInt() >= 10;
    }

    /** All the member's points, both balances: the sum of their scores. */
    static int zongshu(State state, String empId) {
        return zongshu(state, empId, false) + zongshu(state, empId, true);
    }

    /** The member's balance: the sum of their scores of that kind. */
    static int zongshu(State state, String empId, boolean kefenpei) {
        int sum = 0;
        for (JsonElement one : state.list("jifen")) {
            JsonObject record = one.getAsJsonObject();
            if (record.get("empId").getAsString().equals(empId) && kefenpei(record) == kefenpei) {
                sum += record.get("score").getAsInt();
            }
        }
        return sum;
    }

    /**
     * One page of the member's records of that kind that the classify picks, newest first. Paging
     * goes by id: a request's nextId (above 0) asks for the records older than it; the answer's
     * nextId is the last one shown while there are more, else -1, which asks for none.
     */
    private static JsonObject mingxi(State state, String empId, JsonObject req, String name, boolean kefenpei) {
        int classify = State.num(req, "classify");
        int nextId = State.num(req, "nextId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement one : state.list("jifen")) {
            JsonObject record = one.getAsJsonObject();
            int id = record.get("id").getAsInt();
            if (record.get("empId").getAsString().equals(empId) && kefenpei(record) == kefenpei
                    && (nextId == 0 || id < nextId) && (kefenpei ? fenpei(record, classify) : keyong(record, classify))) {
                found.add(record);
            }
        }
        found.sort(Comparator.comparingInt((JsonObject record) -> record.get("id").getAsInt()).reversed());
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(PAGE, found.size()); i++) {
            JsonObject record = found.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("createDate", record.get("createTime").getAsString());
            row.addProperty("integral", record.get("score").getAsInt());
            row.addProperty("source", record.get("type").getAsInt() % 10);
            JsonObject other = record.has("otherId") ? state.find("employees", "id", record.get("otherId").getAsString()) : null;
            row.addProperty("realName", other == null ? "" : other.get("realName").getAsString());
            if (record.has("lotteryType")) {
                row.add("lotteryType", record.get("lotteryType"));
            }
            list.add(row);
        }
        JsonObject answer = State.ok();
        answer.add(name, list);
        answer.addProperty("nextId", found.size() > PAGE ? found.get(PAGE - 1).get("id").getAsInt() : -1);
        return answer;
    }

    /**
     * Whether a usable-points record falls in the tab: shop exchanges (which only that tab labels)
     * in 4, the others by when: 1 this week, 2 this month, 3 all.
     */
    private static boolean keyong(JsonObject record, int classify) {
        LocalDate day = LocalDateTime.parse(record.get("createTime").getAsString(), TIME).toLocalDate();
        LocalDate today = LocalDate.now();
        if ((classify == 4) != (record.get("type").getAsInt() == 6)) {
            return false;
        }
        switch (classify) {
            case 1: return !day.isBefore(today.with(DayOfWeek.MONDAY));
            case 2: return !day.isBefore(today.withDayOfMonth(1));
            default: return true;
        }
    }

    /** Whether an assignable-points record falls in the tab: 1 today, 2 this week, 3 this month, 4 all, 5 assignments. */
    private static boolean fenpei(JsonObject record, int classify) {
        LocalDate day = LocalDateTime.parse(record.get("createTime").getAsString(), TIME).toLocalDate();
        LocalDate today = LocalDate.now();
        switch (classify) {
            case 1: return day.equals(today);
            case 2: return !day.isBefore(today.with(DayOfWeek.MONDAY));
            case 3: return !day.isBefore(today.withDayOfMonth(1));
            case 5: return record.get("type").getAsInt() == 14 || record.get("type").getAsInt() == 15;
            default: return true;
        }
    }

    /**
     * A page (pageNum, from 1) of the company's staff whose name, phone or job number holds the
     * keywords, by their balance of that kind under the field given, "asc" or else highest first.
     */
    private static JsonObject yuangong(State state, JsonObject req, String field, boolean kefenpei) {
        String keywords = State.str(req, "keywords");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement one : state.list("employees")) {
            JsonObject employee = one.getAsJsonObject();
            if (employee.get("companyId").getAsString().equals(State.str(req, "companyId"))
                    && (State.str(employee, "realName").contains(keywords) || State.str(employee, "phone").contains(keywords)
                    || State.str(employee, "jobNum").contains(keywords))) {
                JsonObject department = state.find("departments", "id", State.str(employee, "orgId"));
                JsonObject row = new JsonObject();
                row.addProperty("id", employee.get("id").getAsInt());
                row.addProperty("realName", State.str(employee, "realName"));
                row.addProperty("posName", State.str(employee, "position"));
                row.addProperty("orgName", department == null ? "" : department.get("name").getAsString());
                row.addProperty("photo", State.str(employee, "photo"));
                row.addProperty("jobNum", State.str(employee, "jobNum"));
                row.addProperty(field, zongshu(state, employee.get("id").getAsString(), kefenpei));
                found.add(row);
            }
        }
        Comparator<JsonObject> order = Comparator.comparingInt(row -> row.get(field).getAsInt());
        found.sort("asc".equals(State.str(req, "sort")) ? order : order.reversed());
        JsonObject answer = State.ok();
        answer.add("list", State.ye(found, req, PAGE));
        return answer;
    }
}
