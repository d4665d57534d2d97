package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * Monthly reviews. A company's review settings ("assessSets": companyId, cycle 0 month / 1 quarter /
 * 2 half year, extent, dayInterval, beginDay, endDay, selfEvaBegin, selfEvaEnd) decide the period
 * under review: the latest whole cycle ended before today, each cycle starting on day dayInterval+1
 * of a month counted from month extent+1. Managers assess it on days beginDay..endDay of the month,
 * members review themselves on days selfEvaBegin..selfEvaEnd. A manager's assessment ("assesses")
 * is the body assessEmp receives (evaluate 1-4 = A-D, giveEmpId, receiveEmpId, content, cycle,
 * beginDate, endDate) with createTime; a period's grade is the rounded mean of its assessments.
 * A self-review ("selfEvas") is empId, starLevel 1-5, selfEva, cycle, beginDate, endDate.
 * The figures beside them come from the member's tasks due in the period and points earned in it.
 */
class Kaohe {

    private static final int PAGE = 10;

    static void register(StubServer server) {
        State state = server.state;

        server.route("monthAss/queryAssessTime", req -> {
            JsonObject answer = State.ok();
            answer.add("assessTime", shezhi(state, State.num(req, "companyId")).deepCopy());
            return answer;
        });

        server.route("monthAss/updateAssessSet", req -> {
            if (State.num(req, "beginDay") > State.num(req, "endDay") || State.num(req, "selfEvaBegin") > State.num(req, "selfEvaEnd")) {
                return State.shown("开始日期不能晚于结束日期");
            }
            JsonObject set = shezhi(state, State.num(req, "companyId"));
            if (!state.list("assessSets").contains(set)) {
                state.list("assessSets").add(set);
            }
            for (String field : new String[]{"cycle", "extent", "dayInterval", "beginDay", "endDay", "selfEvaBegin", "selfEvaEnd"}) {
                set.addProperty(field, State.num(req, field));
            }
            return State.ok();
        });

        server.route("monthAss/queryAssessment", req -> {
            JsonObject answer = State.ok();
            answer.addProperty("isAssessTime", kaoheshijian(state, State.num(req, "companyId")) ? 1 : 0);
            return answer;
        });

        server.route("monthAss/queryAssessInfo", req -> {
            JsonObject emp = state.find("employees", "id", State.str(req, "clientId"));
            if (emp == null) {
                return State.fail(300, "用户不存在");
            }
            int companyId = emp.get("companyId").getAsInt();
            JsonObject bumen = lingdao(state, emp);
            JsonObject info = new JsonObject();
            info.addProperty("isAdmin", emp.get("isAdmin").getAsInt());
            info.addProperty("isPrincipal", bumen == null ? 0 : 1);
            if (bumen == null) {
                bumen = state.find("departments", "id", State.str(emp, "orgId"));
            }
            info.addProperty("orgType", 0);
            info.addProperty("orgId", bumen == null ? 0 : bumen.get("id").getAsInt());
            info.addProperty("orgName", bumen == null ? "" : State.str(bumen, "name"));
            info.addProperty("companyId", companyId);
            info.addProperty("isAssessTime", kaoheshijian(state, companyId) ? 1 : 0);
            // 0 outside the self-review days, 1 while it can be written, 2 once written this period
            JsonObject set = shezhi(state, companyId);
            String[] qijian = qijian(set);
            int selfEvaTime = 0;
            if (zaitian(set, "selfEvaBegin", "selfEvaEnd")) {
                selfEvaTime = ziping(state, emp.get("id").getAsInt(), qijian[0]) == null ? 1 : 2;
            }
            info.addProperty("selfEvaTime", selfEvaTime);
            JsonObject myAssess = new JsonObject();
            myAssess.addProperty("realName", State.str(emp, "realName"));
            myAssess.addProperty("photo", State.str(emp, "photo"));
            JsonArray lishi = lishi(state, emp.get("id").getAsInt());
            if (lishi.size() > 0) {
                JsonObject last = lishi.get(0).getAsJsonObject();
                myAssess.addProperty("id", last.get("id").getAsInt());
                for (String field : new String[]{"beginDate", "endDate", "evaluate", "cycle"}) {
                    myAssess.add(field, last.get(field));
                }
            }
            info.add("myAssess", myAssess);
            JsonObject answer = State.ok();
            answer.add("info", info);
            return answer;
        });

        server.route("monthAss/orgAssessDatas", req -> {
            // orgType 1: orgId is the company, whose top departments are listed; 0: a department
            int orgId = State.num(req, "orgId");
            boolean gongsi = State.num(req, "orgType") == 1;
            int companyId = State.num(req, "companyId");
            String[] qijian = qijian(shezhi(state, companyId));
            JsonObject orgAssess = new JsonObject();
            orgAssess.add("orgs", xiaji(state, companyId, gongsi ? 0 : orgId, qijian));
            JsonArray emps = new JsonArray();
            if (!gongsi) {
                for (JsonObject emp : chengyuan(state, orgId, -1)) {
                    emps.add(hang(state, emp, qijian));
                }
            }
            orgAssess.add("emps", emps);
            JsonObject answer = State.ok();
            answer.add("orgAssess", orgAssess);
            return answer;
        });

        server.route("monthAss/empAssListDatas", req -> {
            // the members of the department the client leads, the client left out, and its sub-departments
            int orgId = State.num(req, "orgId");
            int companyId = State.num(req, "companyId");
            JsonObject set = shezhi(state, companyId);
            String[] qijian = qijian(set);
            JsonArray monEvaData = new JsonArray();
            for (JsonObject emp : chengyuan(state, orgId, State.num(req, "clientId"))) {
                monEvaData.add(hang(state, emp, qijian));
            }
            JsonArray orgs = xiaji(state, companyId, orgId, qijian);
            JsonObject bumen = state.find("departments", "id", String.valueOf(orgId));
            for (JsonElement org : orgs) {
                org.getAsJsonObject().addProperty("parentName", bumen == null ? "" : State.str(bumen, "name"));
            }
            JsonObject empAssList = new JsonObject();
            empAssList.addProperty("extentBeginDate", qijian[0]);
            empAssList.addProperty("extentEndDate", qijian[1]);
            empAssList.add("monEvaData", monEvaData);
            empAssList.add("orgs", orgs);
            JsonObject answer = State.ok();
            answer.add("empAssList", empAssList);
            return answer;
        });

        server.route("monthAss/oneAssessList", req -> {
            // every member of the company but the client, ten a page
            int companyId = State.num(req, "companyId");
            String[] qijian = qijian(shezhi(state, companyId));
            JsonArray all = new JsonArray();
            for (JsonElement one : state.list("employees")) {
                JsonObject emp = one.getAsJsonObject();
                if (emp.get("companyId").getAsInt() == companyId && emp.get("id").getAsInt() != State.num(req, "clientId")) {
                    all.add(hang(state, emp, qijian));
                }
            }
            JsonObject empAssList = new JsonObject();
            empAssList.add("oneAssess", State.ye(all.asList(), req, PAGE));
            JsonObject answer = State.ok();
            answer.add("empAssList", empAssList);
            return answer;
        });

        server.route("monthAss/toEmpAssessPower", req -> {
            JsonObject client = state.find("employees", "id", State.str(req, "clientId"));
            JsonObject emp = state.find("employees", "id", State.str(req, "empId"));
            if (client == null || emp == null || client == emp || !kaoheshijian(state, State.num(req, "companyId"))
                    || (client.get("isAdmin").getAsInt() == 0 && !guanli(state, client, emp))) {
                return State.shown("对不起,您不是部门负责人或者不在考核时间内！");
            }
            return State.ok();
        });

        server.route("monthAss/toEmpAssessDatas", req -> {
            JsonObject emp = state.find("employees", "id", State.str(req, "empId"));
            if (emp == null) {
                return State.fail(300, "用户不存在");
            }
            JsonObject set = shezhi(state, State.num(req, "companyId"));
            String[] qijian = qijian(set);
            JsonObject page = xiangqing(state, emp, qijian, set.get("cycle").getAsInt());
            page.addProperty("receiveEmpId", emp.get("id").getAsInt());
            page.addProperty("companyId", emp.get("companyId").getAsInt());
            page.addProperty("year", Integer.parseInt(qijian[0].substring(0, 4)));
            page.addProperty("month", Integer.parseInt(qijian[0].substring(5, 7)));
            JsonObject answer = State.ok();
            answer.add("assessPage", page);
            return answer;
        });

        server.route("monthAss/assessEmp", req -> pingfen(state, req));

        server.route("monthAss/empAssess", req -> {
            // the same assessment, of the period under review (the request names its year and month only)
            JsonObject set = shezhi(state, State.num(req, "companyId"));
            String[] qijian = qijian(set);
            req.addProperty("cycle", set.get("cycle").getAsInt());
            req.addProperty("beginDate", qijian[0]);
            req.addProperty("endDate", qijian[1]);
            return pingfen(state, req);
        });

        server.route("monthAss/toEmpSelfEva", req -> {
            JsonObject emp = state.find("employees", "id", State.str(req, "clientId"));
            if (emp == null) {
                return State.fail(300, "用户不存在");
            }
            JsonObject set = shezhi(state, State.num(req, "companyId"));
            JsonObject answer = State.ok();
            answer.add("info", xiangqing(state, emp, qijian(set), set.get("cycle").getAsInt()));
            return answer;
        });

        server.route("monthAss/empSelfEva", req -> {
            if (ziping(state, State.num(req, "clientId"), State.str(req, "beginDate")) != null) {
                return State.fail(300, "本期已自评");
            }
            JsonObject eva = new JsonObject();
            eva.addProperty("empId", State.num(req, "clientId"));
            eva.addProperty("companyId", State.num(req, "companyId"));
            eva.addProperty("starLevel", State.num(req, "starLevel"));
            eva.addProperty("selfEva", State.str(req, "selfEva"));
            eva.addProperty("cycle", State.num(req, "cycle"));
            eva.addProperty("beginDate", State.str(req, "beginDate"));
            eva.addProperty("endDate", State.str(req, "endDate"));
            eva.addProperty("createTime", State.now());
            state.add("selfEvas", eva);
            return State.ok();
        });

        server.route("monthAss/findEmpSelfEva", req -> {
            // the client's latest self-review with the figures of its period
            JsonObject emp = state.find("employees", "id", State.str(req, "clientId"));
            JsonObject last = null;
            for (JsonElement one : state.list("selfEvas")) {
                if (one.getAsJsonObject().get("empId").getAsInt() == State.num(req, "clientId")) {
                    last = one.getAsJsonObject();
                }
            }
            if (emp == null || last == null) {
                return State.fail(300, "没有自评");
            }
            JsonObject info = xiangqing(state, emp, new String[]{State.str(last, "beginDate"), State.str(last, "endDate")}, last.get("cycle").getAsInt());
            info.addProperty("beginDate", State.str(last, "beginDate"));
            info.addProperty("endDate", State.str(last, "endDate"));
            JsonObject answer = State.ok();
            answer.add("selfEvaInfo", info);
            return answer;
        });

        server.route("monthAss/assessHistory", req -> {
            JsonObject answer = State.ok();
            answer.add("empAssessInfo", lishi(state, State.num(req, "empId")));
            return answer;
        });

        server.route("monthAss/assessHistoryDetails", req -> {
            // one period of the member's reviews; without dates, the latest period reviewed, else the current one
            JsonObject emp = state.find("employees", "id", State.str(req, "empId"));
            if (emp == null) {
                return State.fail(300, "用户不存在");
            }
            JsonObject set = shezhi(state, emp.get("companyId").getAsInt());
            String[] qijian = {State.str(req, "beginDate"), State.str(req, "endDate")};
            int cycle = set.get("cycle").getAsInt();
            JsonArray lishi = lishi(state, emp.get("id").getAsInt());
            if (qijian[0].isEmpty()) {
                qijian = qijian(set);
                if (lishi.size() > 0) {
                    JsonObject last = lishi.get(0).getAsJsonObject();
                    qijian = new String[]{State.str(last, "beginDate"), State.str(last, "endDate")};
                    cycle = last.get("cycle").getAsInt();
                }
            }
            JsonObject info = xiangqing(state, emp, qijian, cycle);
            JsonArray empAssessList = new JsonArray();
            for (JsonObject one : pingjia(state, emp.get("id").getAsInt(), qijian[0])) {
                empAssessList.add(one.deepCopy());
            }
            info.add("empAssessList", empAssessList);
            JsonObject answer = State.ok();
            answer.add("empAssessInfo", info);
            return answer;
        });
    }

    /** Stores one manager's assessment; a manager assesses a member once a period. */
    private static JsonObject pingfen(State state, JsonObject req) {
        int evaluate = State.num(req, "evaluate");
        if (evaluate < 1 || evaluate > 4 || state.find("employees", "id", State.str(req, "receiveEmpId")) == null) {
            return State.fail(300, "考核失败");
        }
        for (JsonObject one : pingjia(state, State.num(req, "receiveEmpId"), State.str(req, "beginDate"))) {
            if (one.get("giveEmpId").getAsInt() == State.num(req, "giveEmpId")) {
                return State.shown("本期已考核过该员工");
            }
        }
        JsonObject assess = new JsonObject();
        for (String field : new String[]{"companyId", "giveEmpId", "receiveEmpId", "evaluate", "cycle"}) {
            assess.addProperty(field, State.num(req, field));
        }
        for (String field : new String[]{"giveEmpName", "receiveEmpName", "content", "beginDate", "endDate"}) {
            assess.addProperty(field, State.str(req, field));
        }
        assess.addProperty("createTime", State.now());
        state.add("assesses", assess);
        return State.ok();
    }

    /** The company's settings, or the defaults (a calendar month, assessed on days 1-10, self-reviewed on 1-5). */
    static JsonObject shezhi(State state, int companyId) {
        JsonObject set = state.find("assessSets", "companyId", String.valueOf(companyId));
        if (set == null) {
            set = new JsonObject();
            set.addProperty("companyId", companyId);
            set.addProperty("cycle", 0);
            set.addProperty("extent", 0);
            set.addProperty("dayInterval", 0);
            set.addProperty("beginDay", 1);
            set.addProperty("endDay", 10);
            set.addProperty("selfEvaBegin", 1);
            set.addProperty("selfEvaEnd", 5);
        }
        return set;
    }

    /** The period under review, {beginDate, endDate}: the latest whole cycle ended before today. */
    static String[] qijian(JsonObject set) {
        int months = new int[]{1, 3, 6}[set.get("cycle").getAsInt()];
        int extent = set.get("cycle").getAsInt() == 0 ? 0 : set.get("extent").getAsInt();
        LocalDate today = LocalDate.now();
        for (int k = 0; ; k++) {
            LocalDate month = today.withDayOfMonth(1).minusMonths(k);
            LocalDate begin = month.withDayOfMonth(Math.min(set.get("dayInterval").getAsInt() + 1, month.lengthOfMonth()));
            LocalDate end = begin.plusMonths(months).minusDays(1);
            if (Math.floorMod(month.getMonthValue() - 1 - extent, months) == 0 && end.isBefore(today)) {
                return new String[]{begin.toString(), end.toString()};
            }
        }
    }

    private static boolean zaitian(JsonObject set, String first, String last) {
        int day = LocalDate.now().getDayOfMonth();
        return day >= set.get(first).getAsInt() && day <= set.get(last).getAsInt();
    }

    private static boolean kaoheshijian(State state, int companyId) {
        return zaitian(shezhi(state, companyId), "beginDay", "endDay");
    }

    /** The department the member leads, or null. */
    private static JsonObject lingdao(State state, JsonObject emp) {
        return state.find("departments", "leaderId", State.str(emp, "id"));
    }

    /** Whether the client leads the member's department or one above it. */
    private static boolean guanli(State state, JsonObject client, JsonObject emp) {
        JsonObject bumen = state.find("departments", "id", State.str(emp, "orgId"));
        while (bumen != null) {
            if (State.str(bumen, "leaderId").equals(State.str(client, "id"))) {
                return true;
            }
            bumen = state.find("departments", "id", State.str(bumen, "parentId"));
        }
        return false;
    }

    /** The members of a department, but one. */
    private static java.util.List<JsonObject> chengyuan(State state, int orgId, int but) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement one : state.list("employees")) {
            JsonObject emp = one.getAsJsonObject();
            if (State.num(emp, "orgId") == orgId && emp.get("id").getAsInt() != but) {
                found.add(emp);
            }
        }
        return found;
    }

    /** The departments under parentId (0: the company's top ones), each with how many members are assessed this period. */
    private static JsonArray xiaji(State state, int companyId, int parentId, String[] qijian) {
        JsonArray orgs = new JsonArray();
        for (JsonElement one : state.list("departments")) {
            JsonObject bumen = one.getAsJsonObject();
            if (bumen.get("companyId").getAsInt() == companyId && bumen.get("parentId").getAsInt() == parentId) {
                int evanum = 0;
                for (JsonObject emp : chengyuan(state, bumen.get("id").getAsInt(), -1)) {
                    evanum += pingjia(state, emp.get("id").getAsInt(), qijian[0]).isEmpty() ? 0 : 1;
                }
                JsonObject org = bumen.deepCopy();
                org.addProperty("parentType", parentId == 0 ? 1 : 0);
                org.addProperty("evanum", evanum);
                orgs.add(org);
            }
        }
        return orgs;
    }

    /** A member's row in a review list: who, where, and this period's grade (isAssess 1 once assessed). */
    private static JsonObject hang(State state, JsonObject emp, String[] qijian) {
        int empId = emp.get("id").getAsInt();
        JsonObject bumen = state.find("departments", "id", State.str(emp, "orgId"));
        java.util.List<JsonObject> pingjia = pingjia(state, empId, qijian[0]);
        JsonObject row = new JsonObject();
        row.addProperty("id", pingjia.isEmpty() ? 0 : pingjia.get(pingjia.size() - 1).get("id").getAsInt());
        row.addProperty("empId", empId);
        row.addProperty("receiveEmpId", empId);
        row.addProperty("empName", State.str(emp, "realName"));
        row.addProperty("photo", State.str(emp, "photo"));
        row.addProperty("orgName", bumen == null ? "" : State.str(bumen, "name"));
        row.addProperty("isPrincipal", lingdao(state, emp) == null ? 0 : 1);
        row.addProperty("isAssess", pingjia.isEmpty() ? 0 : 1);
        row.addProperty("evaluate", dengji(pingjia));
        row.addProperty("beginDate", pingjia.isEmpty() ? "" : qijian[0]);
        row.addProperty("endDate", pingjia.isEmpty() ? "" : qijian[1]);
        row.addProperty("cycle", pingjia.isEmpty() ? 0 : pingjia.get(0).get("cycle").getAsInt());
        return row;
    }

    /** The assessments of a member for the period beginning on that day, oldest first. */
    private static java.util.List<JsonObject> pingjia(State state, int empId, String beginDate) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement one : state.list("assesses")) {
            JsonObject assess = one.getAsJsonObject();
            if (assess.get("receiveEmpId").getAsInt() == empId && State.str(assess, "beginDate").equals(beginDate)) {
                found.add(assess);
            }
        }
        return found;
    }

    /** A period's grade: the rounded mean of its assessments, 0 when there are none. */
    private static int dengji(java.util.List<JsonObject> pingjia) {
        int sum = 0;
        for (JsonObject one : pingjia) {
            sum += one.get("evaluate").getAsInt();
        }
        return pingjia.isEmpty() ? 0 : Math.round((float) sum / pingjia.size());
    }

    /** The member's self-review of the period beginning on that day, or null. */
    private static JsonObject ziping(State state, int empId, String beginDate) {
        for (JsonElement one : state.list("selfEvas")) {
            JsonObject eva = one.getAsJsonObject();
            if (eva.get("empId").getAsInt() == empId && State.str(eva, "beginDate").equals(beginDate)) {
                return eva;
            }
        }
        return null;
    }

    /** One row a period the member was assessed in, newest first, with its grade and last assessment's id and time. */
    private static JsonArray lishi(State state, int empId) {
        JsonArray rows = new JsonArray();
        java.util.List<String> seen = new java.util.ArrayList<>();
        JsonArray all = state.list("assesses");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject assess = all.get(i).getAsJsonObject();
            String beginDate = State.str(assess, "beginDate");
            if (assess.get("receiveEmpId").getAsInt() == empId && !seen.contains(beginDate)) {
                seen.add(beginDate);
                JsonObject row = new JsonObject();
                row.addProperty("id", assess.get("id").getAsInt());
                row.addProperty("empId", empId);
                row.addProperty("cycle", assess.get("cycle").getAsInt());
                row.addProperty("beginDate", beginDate);
                row.addProperty("endDate", State.str(assess, "endDate"));
                row.addProperty("evaluate", dengji(pingjia(state, empId, beginDate)));
                row.addProperty("createTime", State.str(assess, "createTime"));
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The member's figures for a period: tasks they are responsible for due in it (all), finished (status 5),
     * finished on time (no finishTime, or one not after the due day), late (finished after it, or unfinished
     * past it), rated excellent (degree 1, as task/assess grades), as percentages of all; points earned in it; and their self-review.
     */
    private static JsonObject xiangqing(State state, JsonObject emp, String[] qijian, int cycle) {
        int empId = emp.get("id").getAsInt();
        int all = 0, finish = 0, jishi = 0, delay = 0, yanchi = 0, excellent = 0;
        for (JsonElement one : state.list("tasks")) {
            JsonObject task = one.getAsJsonObject();
            String endDate = State.str(task, "endDate");
            endDate = endDate.length() > 10 ? endDate.substring(0, 10) : endDate;
            if (State.num(task, "responsible") != empId || endDate.compareTo(qijian[0]) < 0 || endDate.compareTo(qijian[1]) > 0) {
                continue;
            }
            all++;
            String finishTime = State.str(task, "finishTime");
            boolean late = !finishTime.isEmpty() && finishTime.substring(0, 10).compareTo(endDate) > 0;
            if (State.num(task, "status") == 5) {
                finish++;
                jishi += late ? 0 : 1;
                yanchi += late ? 1 : 0;
                delay += late ? 1 : 0;
                excellent += State.num(task, "degree") == 1 ? 1 : 0;
            } else if (State.num(task, "status") != 6 && endDate.compareTo(State.today()) < 0) {
                delay++;
            }
        }
        int integral = 0;
        for (JsonElement one : state.list("jifen")) {
            JsonObject record = one.getAsJsonObject();
            String day = State.str(record, "createTime");
            day = day.length() > 10 ? day.substring(0, 10) : day;
            if (State.num(record, "empId") == empId && day.compareTo(qijian[0]) >= 0 && day.compareTo(qijian[1]) <= 0) {
                integral += State.num(record, "score");
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("empId", empId);
        info.addProperty("realName", State.str(emp, "realName"));
        info.addProperty("photo", State.str(emp, "photo"));
        info.addProperty("cycle", cycle);
        info.addProperty("extentBeginDate", qijian[0]);
        info.addProperty("extentEndDate", qijian[1]);
        info.addProperty("all", all);
        info.addProperty("finish", finish);
        info.addProperty("jsRatio", bili(jishi, all));
        info.addProperty("excRatio", bili(excellent, all));
        info.addProperty("delay", delay);
        info.addProperty("delayRatio", bili(delay, all));
        info.addProperty("ycRatio", bili(yanchi, all));
        info.addProperty("getIntegral", integral);
        JsonObject eva = ziping(state, empId, qijian[0]);
        info.addProperty("starLevel", eva == null ? 0 : eva.get("starLevel").getAsInt());
        info.addProperty("selfEva", eva == null ? "" : State.str(eva, "selfEva"));
        return info;
    }

    private static int bili(int part, int all) {
        return all == 0 ? 0 : Math.round(part * 100f / all);
    }
}
