package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Rankings, computed from the state. Points boards sum each member's "jifen" records (score, by
 * the day of createTime) over the period; likes are "likes" records (giveEmpId, receiveEmpId,
 * createTime), one a day from one member to another. The star boards count the "tasks" a member
 * is responsible for whose endDate falls in the period: taskAll, finish (status 5), jsfinish
 * (finished, and finishTime when the task has one not after its endDate), excellent (finished
 * with degree 1, 优秀, as task/assess grades), and jsRatio/exRatio as whole percents of taskAll.
 * The login board reads a member's loginDays (0 when absent).
 */
class Paihang {

    private static final int PAGE = 10;

    static void register(StubServer server) {
        State state = server.state;
        server.route("leaderboard/topToday", req -> jifenBang(state, req, "topToday", false, State.today(), State.today()));
        server.route("leaderboard/orgToday", req -> jifenBang(state, req, "orgToday", true, State.today(), State.today()));
        server.route("leaderboard/weekRank", req -> jifenBang(state, req, "weekRank", false, zhouyi(), State.today()));
        server.route("leaderboard/orgWeek", req -> jifenBang(state, req, "orgWeek", true, zhouyi(), State.today()));
        server.route("leaderboard/monthRank", req -> jifenBang(state, req, "monthRank", false, yuechu(), State.today()));
        server.route("leaderboard/orgMonth", req -> jifenBang(state, req, "orgMonth", true, yuechu(), State.today()));
        server.route("leaderboard/companyHistoryRank", req -> jifenBang(state, req, "historyRank", false, kaishi(req), jieshu(req)));
        server.route("leaderboard/orgHistoryRank", req -> jifenBang(state, req, "orgHistory", true, kaishi(req), jieshu(req)));

        server.route("leaderboard/orgHistory", req -> {
            // a month, "yyyy-MM"; the last one when none is asked for
            String date = State.str(req, "date");
            YearMonth month = date.isEmpty() ? YearMonth.now().minusMonths(1) : YearMonth.parse(date);
            JsonObject answer = jifenBang(state, req, "orgHistory", true, month.atDay(1).toString(), month.atEndOfMonth().toString());
            answer.getAsJsonObject("orgHistory").addProperty("date", month.toString());
            return answer;
        });

        server.route("leaderboard/like", req -> {
            for (JsonElement one : state.list("likes")) {
                JsonObject like = one.getAsJsonObject();
                if (like.get("giveEmpId").getAsString().equals(State.str(req, "giveEmpId"))
                        && like.get("receiveEmpId").getAsString().equals(State.str(req, "receiveEmpId"))
                        && riqi(like).equals(State.today())) {
                    return State.fail(300, "今天已经赞过了");
                }
            }
            JsonObject like = new JsonObject();
            like.addProperty("companyId", State.num(req, "companyId"));
            like.addProperty("giveEmpId", State.num(req, "giveEmpId"));
            like.addProperty("giveEmpName", State.str(req, "giveEmpName"));
            like.addProperty("receiveEmpId", State.num(req, "receiveEmpId"));
            like.addProperty("receiveEmpName", State.str(req, "receiveEmpName"));
            like.addProperty("createTime", State.now());
            state.add("likes", like);
            return State.ok();
        });

        String[][] daren = {{"strive", "striveRank"}, {"performance", "performanceRank"},
                {"efficiency", "efficiencyRank"}, {"quality", "qualityRank"}};
        for (String[] one : daren) {
            for (boolean dept : new boolean[]{false, true}) {
                server.route("leaderboard/" + one[0] + (dept ? "Dept" : "Com"), req -> {
                    JsonObject rank = new JsonObject();
                    rank.addProperty("beginDate", kaishi(req));
                    rank.addProperty("endDate", jieshu(req));
                    rank.add("rankList", darenBang(state, one[0], chengyuan(state, req, dept), kaishi(req), jieshu(req)));
                    JsonObject answer = State.ok();
                    answer.add(one[1], rank);
                    return answer;
                });
            }
        }

        server.route("leaderboard/honorRank", req -> {
            // the month so far; type 0 points, 1 logins, 2 performance, 3 quality, 4 strive, 5 efficiency
            List<JsonObject> members = chengyuan(state, req, false);
            String[] kinds = {null, null, "performance", "quality", "strive", "efficiency"};
            int type = State.num(req, "type");
            JsonArray rankings;
            if (type == 0) {
                rankings = new JsonArray();
                for (JsonElement row : jifenPai(state, members, yuechu(), State.today(), 0)) {
                    JsonObject one = row.getAsJsonObject();
                    one.addProperty("empId", one.get("employeeId").getAsInt());
                    one.addProperty("empName", one.get("realName").getAsString());
                    rankings.add(one);
                }
            } else if (type == 1) {
                rankings = denglu(state, members);
            } else {
                rankings = darenBang(state, kinds[type], members, yuechu(), State.today());
            }
            JsonObject honor = new JsonObject();
            honor.add("rankings", rankings);
            JsonObject answer = State.ok();
            answer.add("honorRank", honor);
            return answer;
        });

        server.route("leaderboard/loginRank", req -> {
            JsonObject rank = new JsonObject();
            rank.add("emps", denglu(state, chengyuan(state, req, false)));
            JsonObject answer = State.ok();
            answer.add("loginRank", rank);
            return answer;
        });

        server.route("leaderboard/weekLine", req -> {
            // the last seven days' points of the member (clientId), and the likes they received then
            String empId = State.str(req, "clientId");
            LocalDate today = LocalDate.now();
            JsonObject line = new JsonObject();
            line.add("sevenDays", meitian(state, empId, today.minusDays(6), today, "MM-dd"));
            JsonArray likes = new JsonArray();
            for (JsonElement one : state.list("likes")) {
                JsonObject like = one.getAsJsonObject();
                if (like.get("receiveEmpId").getAsString().equals(empId)
                        && riqi(like).compareTo(today.minusDays(6).toString()) >= 0) {
                    JsonObject copy = like.deepCopy();
                    JsonObject giver = state.find("employees", "id", like.get("giveEmpId").getAsString());
                    copy.addProperty("photo", giver == null ? "" : State.str(giver, "photo"));
                    likes.add(copy);
                }
            }
            line.add("empLikes", likes);
            JsonObject answer = State.ok();
            answer.add("weekLine", line);
            return answer;
        });

        server.route("leaderboard/monthLine", req -> {
            JsonObject answer = State.ok();
            answer.add("monthLine", meitian(state, State.str(req, "clientId"), LocalDate.parse(yuechu()), LocalDate.now(), "MM-dd"));
            return answer;
        });

        server.route("leaderboard/historyIntegralLine", req -> {
            String empId = State.str(req, "empId");
            JsonObject employee = state.find("employees", "id", empId);
            if (employee == null) {
                return State.fail(300, "用户不存在");
            }
            String begin = kaishi(req);
            String end = jieshu(req);
            JsonObject stats = tongji(state, empId, begin, end);
            JsonObject data = new JsonObject();
            data.addProperty("orgName", bumen(state, employee));
            data.addProperty("photo", State.str(employee, "photo"));
            data.addProperty("finishTask", stats.get("finish").getAsInt());
            data.addProperty("getIntegral", jifen(state, empId, begin, end));
            data.addProperty("excRatio", stats.get("exRatio").getAsInt() + "%");
            JsonObject line = new JsonObject();
            line.add("empData", data);
            line.add("monthLine", meitian(state, empId, LocalDate.parse(begin), LocalDate.parse(end), "yyyy-MM-dd"));
            JsonObject answer = State.ok();
            answer.add("historyLine", line);
            return answer;
        });

        server.route("leaderboard/getDetails", req -> {
            // the member's points records in the range (a date "null" or absent leaves that end open), newest first
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement one : state.list("jifen")) {
                JsonObject record = one.getAsJsonObject();
                if (record.get("empId").getAsString().equals(State.str(req, "empId")) && zaiNei(riqi(record), riqiOf(req, "beginDate"), riqiOf(req, "endDate"))) {
                    found.add(record);
                }
            }
            found.sort(Comparator.comparing((JsonObject r) -> State.str(r, "createTime")).reversed());
            int page = Math.max(State.num(req, "pageNum"), 1);
            JsonArray result = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(page * PAGE, found.size()); i++) {
                JsonObject record = found.get(i);
                JsonObject row = new JsonObject();
                row.addProperty("id", record.get("id").getAsInt());
                row.addProperty("createDate", riqi(record));
                row.addProperty("integral", record.get("score").getAsInt());
                row.addProperty("name", State.str(record, "reason"));
                row.addProperty("source", State.num(record, "type"));
                result.add(row);
            }
            JsonObject answer = State.ok();
            answer.add("result", result);
            return answer;
        });
    }

    /** A points board: the members with points records in the period, most points first, and the asker's own row. */
    private static JsonObject jifenBang(State state, JsonObject req, String key, boolean dept, String begin, String end) {
        JsonArray emps = jifenPai(state, chengyuan(state, req, dept), begin, end, State.num(req, "clientId"));
        JsonObject empInfo = null;
        for (JsonElement row : emps) {
            if (row.getAsJsonObject().get("employeeId").getAsString().equals(State.str(req, "clientId"))) {
                empInfo = row.getAsJsonObject().deepCopy();
            }
        }
        JsonObject me = state.find("employees", "id", State.str(req, "clientId"));
        if (empInfo == null) {
            // not on the board: forder 0, shown as 未上榜
            empInfo = me == null ? new JsonObject() : hang(state, me, begin, end, 0);
            empInfo.addProperty("forder", 0);
        }
        JsonObject board = new JsonObject();
        board.add("empInfo", empInfo);
        board.add("emps", emps);
        board.addProperty("beginDate", begin);
        board.addProperty("endDate", end);
        JsonObject answer = State.ok();
        answer.add(key, board);
        return answer;
    }

    private static JsonArray jifenPai(State state, List<JsonObject> members, String begin, String end, int asker) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject employee : members) {
            boolean has = false;
            for (JsonElement one : state.list("jifen")) {
                JsonObject record = one.getAsJsonObject();
                has |= record.get("empId").getAsString().equals(employee.get("id").getAsString()) && zaiNei(riqi(record), begin, end);
            }
            if (has) {
                rows.add(hang(state, employee, begin, end, asker));
            }
        }
        rows.sort(Comparator.comparingInt((JsonObject r) -> -r.get("integral").getAsInt()));
        return paiming(rows);
    }

    /** One member's row of a points board. */
    private static JsonObject hang(State state, JsonObject employee, String begin, String end, int asker) {
        String id = employee.get("id").getAsString();
        int likeNum = 0;
        int myLike = 0;
        for (JsonElement one : state.list("likes")) {
            JsonObject like = one.getAsJsonObject();
            if (like.get("receiveEmpId").getAsString().equals(id)) {
                likeNum += zaiNei(riqi(like), begin, end) ? 1 : 0;
                myLike |= like.get("giveEmpId").getAsInt() == asker && riqi(like).equals(State.today()) ? 1 : 0;
            }
        }
        JsonObject row = chengyuanHang(state, employee);
        row.addProperty("employeeId", employee.get("id").getAsInt());
        row.addProperty("realName", State.str(employee, "realName"));
        row.addProperty("integral", jifen(state, id, begin, end));
        row.addProperty("likeNum", likeNum);
        row.addProperty("myLike", myLike);
        return row;
    }

    /** A star board: the members with tasks in the period, in the kind's order. */
    private static JsonArray darenBang(State state, String kind, List<JsonObject> members, String begin, String end) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject employee : members) {
            JsonObject row = tongji(state, employee.get("id").getAsString(), begin, end);
            if (row.get("taskAll").getAsInt() > 0) {
                JsonObject base = chengyuanHang(state, employee);
                for (String field : row.keySet()) {
                    base.add(field, row.get(field));
                }
                rows.add(base);
            }
        }
        Comparator<JsonObject> order;
        if (kind.equals("strive")) {
            order = by("finish").thenComparing(by("taskAll"));
        } else if (kind.equals("efficiency")) {
            order = by("jsRatio").thenComparing(by("jsfinish"));
        } else if (kind.equals("quality")) {
            order = by("exRatio").thenComparing(by("excellent"));
        } else {
            order = by("finish").thenComparing(by("jsRatio")).thenComparing(by("exRatio"));
        }
        rows.sort(order);
        return paiming(rows);
    }

    private static Comparator<JsonObject> by(String field) {
        return Comparator.comparingInt((JsonObject r) -> -r.get(field).getAsInt());
    }

    /** The login board: every member, most login days first. */
    private static JsonArray denglu(State state, List<JsonObject> members) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject employee : members) {
            JsonObject row = chengyuanHang(state, employee);
            row.addProperty("loginDays", State.num(employee, "loginDays"));
            rows.add(row);
        }
        rows.sort(by("loginDays"));
        return paiming(rows);
    }

    /** Numbers the sorted rows 1, 2, 3, ... as forder. */
    private static JsonArray paiming(List<JsonObject> rows) {
        JsonArray ranked = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("forder", i + 1);
            ranked.add(rows.get(i));
        }
        return ranked;
    }

    /** The member's task counts in the period. */
    private static JsonObject tongji(State state, String empId, String begin, String end) {
        int taskAll = 0, finish = 0, jsfinish = 0, excellent = 0;
        for (JsonElement one : state.list("tasks")) {
            JsonObject task = one.getAsJsonObject();
            String due = State.str(task, "endDate");
            due = due.length() > 10 ? due.substring(0, 10) : due;
            if (!State.str(task, "responsible").equals(empId) || !zaiNei(due, begin, end)) {
                continue;
            }
            taskAll++;
            if (State.num(task, "status") == 5) {
                finish++;
                String done = State.str(task, "finishTime");
                jsfinish += done.isEmpty() || done.substring(0, 10).compareTo(due) <= 0 ? 1 : 0;
                excellent += State.num(task, "degree") == 1 ? 1 : 0;
            }
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("taskAll", taskAll);
        stats.addProperty("finish", finish);
        stats.addProperty("jsfinish", jsfinish);
        stats.addProperty("excellent", excellent);
        stats.addProperty("jsRatio", taskAll == 0 ? 0 : jsfinish * 100 / taskAll);
        stats.addProperty("exRatio", taskAll == 0 ? 0 : excellent * 100 / taskAll);
        return stats;
    }

    /** The fields every board row shares. */
    private static JsonObject chengyuanHang(State state, JsonObject employee) {
        JsonObject row = new JsonObject();
        row.addProperty("empId", employee.get("id").getAsInt());
        row.addProperty("empName", State.str(employee, "realName"));
        row.addProperty("photo", State.str(employee, "photo"));
        row.addProperty("orgName", bumen(state, employee));
        row.addProperty("posName", State.str(employee, "position"));
        return row;
    }

    /** The company's members, or one department's: orgId when given, else the asker's own. */
    private static List<JsonObject> chengyuan(State state, JsonObject req, boolean dept) {
        String orgId = State.str(req, "orgId");
        if (dept && (orgId.isEmpty() || orgId.equals("0"))) {
            JsonObject me = state.find("employees", "id", State.str(req, "clientId"));
            orgId = me == null ? "" : State.str(me, "orgId");
        }
        List<JsonObject> members = new ArrayList<>();
        for (JsonElement one : state.list("employees")) {
            JsonObject employee = one.getAsJsonObject();
            if (State.str(employee, "companyId").equals(State.str(req, "companyId"))
                    && (!dept || State.str(employee, "orgId").equals(orgId))) {
                members.add(employee);
            }
        }
        return members;
    }

    private static String bumen(State state, JsonObject employee) {
        JsonObject department = state.find("departments", "id", State.str(employee, "orgId"));
        return department == null ? "" : State.str(department, "name");
    }

    /** The member's points summed over the period. */
    private static int jifen(State state, String empId, String begin, String end) {
        int sum = 0;
        for (JsonElement one : state.list("jifen")) {
            JsonObject record = one.getAsJsonObject();
            if (record.get("empId").getAsString().equals(empId) && zaiNei(riqi(record), begin, end)) {
                sum += record.get("score").getAsInt();
            }
        }
        return sum;
    }

    /** One {createDate, integral} a day from first to last. */
    private static JsonArray meitian(State state, String empId, LocalDate first, LocalDate last, String pattern) {
        JsonArray days = new JsonArray();
        for (LocalDate day = first; !day.isAfter(last); day = day.plusDays(1)) {
            JsonObject one = new JsonObject();
            one.addProperty("createDate", day.format(DateTimeFormatter.ofPattern(pattern)));
            one.addProperty("integral", jifen(state, empId, day.toString(), day.toString()));
            days.add(one);
        }
        return days;
    }

    /** This week's Monday and this month's first day. */
    private static String zhouyi() {
        return LocalDate.now().with(DayOfWeek.MONDAY).toString();
    }

    private static String yuechu() {
        return LocalDate.now().withDayOfMonth(1).toString();
    }

    /** The range asked for, the last month when none is. */
    private static String kaishi(JsonObject req) {
        String begin = riqiOf(req, "beginDate");
        return begin.isEmpty() ? YearMonth.now().minusMonths(1).atDay(1).toString() : begin;
    }

    private static String jieshu(JsonObject req) {
        String end = riqiOf(req, "endDate");
        return end.isEmpty() ? YearMonth.now().minusMonths(1).atEndOfMonth().toString() : end;
    }

    /** A date of the request, "" when absent or sent as the text "null". */
    private static String riqiOf(JsonObject req, String field) {
        String value = State.str(req, field);
        return value.equals("null") ? "" : value;
    }

    /** The day of a record's createTime. */
    private static String riqi(JsonObject record) {
        String time = State.str(record, "createTime");
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    /** Whether the day lies from begin to end, an empty bound being open. */
    private static boolean zaiNei(String day, String begin, String end) {
        return (begin.isEmpty() || day.compareTo(begin) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
    }
}
