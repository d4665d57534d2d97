/*
 * Registers the home-statistics routes, which read the shared State lists "tasks", "targets",
 * "projects" and "targetHistory" on each request; only the history routes write to State. Most
 * routes first turn the request into a date range through fanwei, which falls back to the current
 * month. They then keep the records whose begin and end strings overlap that range (jiaocha) and
 * shape rows through tongji, wancheng, renwuhang, xiangmu or Mubiao.shitu. Days-left and delay
 * figures come from shengyu, measured against today's date, so the same data can give different
 * answers on different days. Department trees come from Zuzhi.xiaji and Zuzhi.yuangong, with
 * renyuan collecting a department's members and those of every department under it. Lists are cut
 * into pages by fenye only when the request carries pageNum; otherwise the whole list is returned.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * The home statistics, computed from "tasks" (status 0 待接受 .. 6 取消), "targets" (Mubiao.java) and
 * "projects" (as project/create receives them, plus id, createTime and status: 0 待接受, 1 待审核,
 * 2 进行中, 3 驳回, 4 已截止, 5 取消) for the date range asked (default: this month). A task counts in a
 * range when its dates overlap it; it is delayed while open (2, 3) past its endDate, done at 5, on
 * time when its finishTime (if set) is not after endDate, excellent with degree 1.
 * Target searches are kept as "targetHistory" {empId, type, scope, content}.
 */
class Shouye {

    private static final int PAGE = 10;

    static void register(StubServer server) {
        State state = server.state;

        server.route("home/taskData", req -> {
            String[] range = fanwei(req);
            int companyId = State.num(req, "companyId");
            int parentId = State.num(req, "id");
            JsonArray orgDatas = new JsonArray();
            for (JsonObject dept : Zuzhi.xiaji(state, companyId, parentId)) {
                JsonObject row = tongji(state, renyuan(state, companyId, dept.get("id").getAsInt()), range);
                row.add("id", dept.get("id"));
                row.add("name", dept.get("name"));
                orgDatas.add(row);
            }
            JsonArray empDatas = new JsonArray();
            for (JsonObject emp : Zuzhi.yuangong(state, companyId, parentId)) {
                List<Integer> one = new ArrayList<>();
                one.add(emp.get("id").getAsInt());
                JsonObject row = tongji(state, one, range);
                row.add("empId", emp.get("id"));
                row.addProperty("empName", State.str(emp, "realName"));
                row.addProperty("posName", State.str(emp, "position"));
                row.addProperty("photo", State.str(emp, "photo"));
                empDatas.add(row);
            }
            JsonObject taskData = new JsonObject();
            taskData.add("dateMap", riqi(range));
            taskData.add("orgDatas", orgDatas);
            taskData.add("empDatas", empDatas);
            JsonObject answer = State.ok();
            answer.add("taskData", taskData);
            return answer;
        });

        server.route("home/checkViewAut", req -> {
            // admins see everyone; a leader sees the members of the departments they lead and below
            JsonObject me = state.find("employees", "id", State.str(req, "clientId"));
            JsonObject emp = state.find("employees", "id", State.str(req, "empId"));
            if (me == null || emp == null) {
                return State.fail(300, "员工不存在");
            }
            if (State.num(me, "isAdmin") == 1 || me.get("id").equals(emp.get("id"))) {
                return State.ok();
            }
            JsonObject dept = state.find("departments", "id", State.str(emp, "orgId"));
            while (dept != null) {
                if (State.str(dept, "leaderId").equals(State.str(me, "id"))) {
                    return State.ok();
                }
                dept = state.find("departments", "id", State.str(dept, "parentId"));
            }
            return State.fail(300, "无权限查看");
        });

        server.route("home/personalAll", req -> {
            String[] range = fanwei(req);
            List<JsonObject> tasks = renwu(state, State.num(req, "empId"), range);
            int delay = 0, processing = 0, finish = 0;
            for (JsonObject task : tasks) {
                delay += yanchi(task) ? 1 : 0;
                processing += State.num(task, "status") == 2 ? 1 : 0;
                finish += State.num(task, "status") == 5 ? 1 : 0;
            }
            JsonObject count = wancheng(tasks);
            count.addProperty("all", tasks.size());
            count.addProperty("delay", delay);
            count.addProperty("processing", processing);
            count.addProperty("finish", finish);
            count.add("timelyFin", count.get("timely"));
            count.add("excellentFin", count.get("excellent"));
            JsonObject list = new JsonObject();
            list.add("countTask", count);
            list.add("personalAll", ye(state, tasks, req));
            JsonObject answer = State.ok();
            answer.add("list", list);
            return answer;
        });

        server.route("home/personalPro", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject task : renwu(state, State.num(req, "empId"), fanwei(req))) {
                if (State.num(task, "status") == 2) {
                    found.add(task);
                }
            }
            JsonObject answer = State.ok();
            answer.add("list", ye(state, found, req));
            return answer;
        });

        server.route("home/personalFinish", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject task : renwu(state, State.num(req, "empId"), fanwei(req))) {
                if (State.num(task, "status") == 5) {
                    found.add(task);
                }
            }
            JsonObject list = new JsonObject();
            list.add("finRatio", wancheng(found));
            list.add("finTasks", yanchiye(ye(state, found, req)));
            JsonObject answer = State.ok();
            answer.add("list", list);
            return answer;
        });

        server.route("home/personalDel", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject task : renwu(state, State.num(req, "empId"), fanwei(req))) {
                if (yanchi(task)) {
                    found.add(task);
                }
            }
            JsonObject answer = State.ok();
            answer.add("list", yanchiye(ye(state, found, req)));
            return answer;
        });

        server.route("home/alarmDatas", req -> {
            // the member's delayed tasks (type 0) or projects (type 1), by name; mark 1 when
            // projects are delayed too
            int client = State.num(req, "clientId");
            String name = State.str(req, "name");
            List<JsonObject> tasks = new ArrayList<>();
            for (JsonElement one : state.list("tasks")) {
                JsonObject task = one.getAsJsonObject();
                if (State.num(task, "responsible") == client && yanchi(task) && State.str(task, "name").contains(name)) {
                    tasks.add(task);
                }
            }
            JsonArray projects = new JsonArray();
            for (JsonElement one : state.list("projects")) {
                JsonObject project = one.getAsJsonObject();
                if ((State.num(project, "responsible") == client || State.num(project, "auditor") == client)
                        && State.num(project, "status") == 2 && shengyu(State.str(project, "endDate")) < 0
                        && State.str(project, "name").contains(name)) {
                    projects.add(xiangmu(state, project));
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("mark", projects.size() > 0 ? 1 : 0);
            result.add("list", State.num(req, "type") == 1 ? projects : ye(state, tasks, new JsonObject()));
            JsonObject answer = State.ok();
            answer.add("result", result);
            return answer;
        });

        server.route("home/targetData", req -> {
            String[] range = fanwei(req);
            int companyId = State.num(req, "companyId");
            String[] names = {"finance", "client", "interior", "study"};
            JsonObject reach = new JsonObject();
            for (int classify = 0; classify < 4; classify++) {
                int sum = 0, count = 0;
                for (JsonObject target : mubiao(state, companyId, State.str(req, "id"), "", range)) {
                    if (State.num(target, "classify") == classify) {
                        sum += Mubiao.dachenglv(state, target);
                        count++;
                    }
                }
                reach.addProperty(names[classify], count == 0 ? 0 : Math.round((float) sum / count));
            }
            JsonObject company = state.find("companies", "id", String.valueOf(companyId));
            JsonObject dept = state.find("departments", "id", State.str(req, "id"));
            JsonObject targetData = new JsonObject();
            targetData.addProperty("name", dept != null ? State.str(dept, "name") : company == null ? "" : State.str(company, "name"));
            targetData.add("dateMap", riqi(range));
            targetData.add("reachRate", reach);
            JsonObject answer = State.ok();
            answer.add("targetData", targetData);
            return answer;
        });

        server.route("home/classifyData", req -> mubiaoye(state, req,
                mubiao(state, State.num(req, "companyId"), State.str(req, "id"), "", fanwei(req)), State.str(req, "classify")));
        server.route("home/allData", req -> mubiaoye(state, req,
                mubiao(state, State.num(req, "companyId"), State.str(req, "id"), "", fanwei(req)), ""));
        server.route("home/empTarget", req -> mubiaoye(state, req,
                mubiao(state, State.num(req, "companyId"), "", State.str(req, "empId"), fanwei(req)), ""));

        server.route("home/seaTarget", req -> {
            // type 2 the company's, 1 a department's (orgId), 0 a member's (receiveEmpId) targets
            String keywords = State.str(req, "keywords");
            if (!keywords.isEmpty() && !req.has("pageNum")) {
                JsonObject record = new JsonObject();
                record.addProperty("empId", State.num(req, "empId"));
                record.addProperty("scope", fanweiming(req));
                record.addProperty("content", keywords);
                state.add("targetHistory", record);
            }
            int type = State.num(req, "type");
            JsonArray found = new JsonArray();
            for (JsonObject target : mubiao(state, State.num(req, "companyId"), type == 1 ? State.str(req, "orgId") : "",
                    type == 0 ? State.str(req, "receiveEmpId") : "", fanwei(req))) {
                if (State.str(target, "name").contains(keywords)
                        && (type == 0 || State.str(target, "classify").equals(State.str(req, "classify")))) {
                    found.add(Mubiao.shitu(state, target, State.num(req, "empId")));
                }
            }
            JsonObject answer = State.ok();
            answer.add("list", fenye(found, req));
            return answer;
        });

        server.route("home/targetHistory", req -> {
            JsonArray found = new JsonArray();
            for (JsonElement one : state.list("targetHistory")) {
                JsonObject record = one.getAsJsonObject();
                if (State.num(record, "empId") == State.num(req, "empId") && State.str(record, "scope").equals(fanweiming(req))) {
                    found.add(record);
                }
            }
            JsonObject answer = State.ok();
            answer.add("targetHistory", found);
            return answer;
        });

        server.route("home/removeHistory", req -> {
            JsonArray kept = new JsonArray();
            for (JsonElement one : state.list("targetHistory")) {
                JsonObject record = one.getAsJsonObject();
                if (State.num(record, "empId") != State.num(req, "empId") || !State.str(record, "scope").equals(fanweiming(req))) {
                    kept.add(record);
                }
            }
            state.data.add("targetHistory", kept);
            return State.ok();
        });

        server.route("home/companyProject", req -> xiangmuye(state, req, State.num(req, "companyId"), ""));
        server.route("home/deptProject", req -> {
            JsonObject dept = state.find("departments", "id", State.str(req, "id"));
            return dept == null ? State.fail(300, "部门不存在") : xiangmuye(state, req, State.num(dept, "companyId"), State.str(req, "id"));
        });

        server.route("home/searchProject", req -> {
            // type 0 the company's projects, 1 a department's (orgId), by name
            JsonArray found = new JsonArray();
            for (JsonElement one : state.list("projects")) {
                JsonObject project = one.getAsJsonObject();
                boolean scope = State.num(req, "type") == 0 ? State.num(project, "companyId") == State.num(req, "companyId")
                        : State.str(project, "orgId").equals(State.str(req, "orgId"));
                if (scope && State.str(project, "name").contains(State.str(req, "keywords"))) {
                    found.add(xiangmu(state, project));
                }
            }
            JsonObject answer = State.ok();
            answer.add("list", fenye(found, req));
            return answer;
        });
    }

    /** The range asked, or this month. */
    private static String[] fanwei(JsonObject req) {
        String begin = State.str(req, "beginDate");
        String end = State.str(req, "endDate");
        if (begin.isEmpty() || end.isEmpty()) {
            LocalDate today = LocalDate.now();
            return new String[]{today.withDayOfMonth(1).toString(), today.withDayOfMonth(today.lengthOfMonth()).toString()};
        }
        return new String[]{begin, end};
    }

    private static JsonObject riqi(String[] range) {
        JsonObject dateMap = new JsonObject();
        dateMap.addProperty("beginDate", range[0]);
        dateMap.addProperty("endDate", range[1]);
        return dateMap;
    }

    private static boolean jiaocha(String begin, String end, String[] range) {
        return !begin.isEmpty() && !end.isEmpty() && begin.compareTo(range[1]) <= 0 && end.compareTo(range[0]) >= 0;
    }

    /** The ids of the members of a department and of everything under it. */
    private static List<Integer> renyuan(State state, int companyId, int deptId) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject emp : Zuzhi.yuangong(state, companyId, deptId)) {
            ids.add(emp.get("id").getAsInt());
        }
        for (JsonObject child : Zuzhi.xiaji(state, companyId, deptId)) {
            ids.addAll(renyuan(state, companyId, child.get("id").getAsInt()));
        }
        return ids;
    }

    private static boolean yanchi(JsonObject task) {
        int status = State.num(task, "status");
        return (status == 2 || status == 3) && shengyu(State.str(task, "endDate")) < 0;
    }

    private static long shengyu(String end) {
        return end.isEmpty() ? 0 : ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(end.substring(0, 10)));
    }

    /** Days a finished task was late (0 when on time or its finishTime is unknown). */
    private static long yanchitian(JsonObject task) {
        String finish = State.str(task, "finishTime");
        return finish.length() < 10 ? 0 : Math.max(0, ChronoUnit.DAYS.between(
                LocalDate.parse(State.str(task, "endDate")), LocalDate.parse(finish.substring(0, 10))));
    }

    /** A share in percent, one decimal (0 with none). */
    private static void lv(JsonObject row, String field, int part, int whole) {
        if (whole == 0 || part == 0) {
            row.addProperty(field, 0);
        } else {
            row.addProperty(field, Math.round(part * 1000.0 / whole) / 10.0);
        }
    }

    /** On-time and excellent counts and shares of the finished ones among the tasks. */
    private static JsonObject wancheng(List<JsonObject> tasks) {
        int finish = 0, timely = 0, excellent = 0;
        for (JsonObject task : tasks) {
            if (State.num(task, "status") == 5) {
                finish++;
                timely += yanchitian(task) == 0 ? 1 : 0;
                excellent += State.num(task, "degree") == 1 ? 1 : 0;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("timely", timely);
        row.addProperty("excellent", excellent);
        lv(row, "jsRatio", timely, finish);
        lv(row, "yxRatio", excellent, finish);
        return row;
    }

    /** Task statistics of some members over a range, as the home lists show a row. */
    private static JsonObject tongji(State state, List<Integer> members, String[] range) {
        List<JsonObject> tasks = new ArrayList<>();
        int processing = 0, finish = 0, delay = 0;
        for (JsonElement one : state.list("tasks")) {
            JsonObject task = one.getAsJsonObject();
            int status = State.num(task, "status");
            if (members.contains(State.num(task, "responsible")) && (status == 2 || status == 3 || status == 5)
                    && jiaocha(State.str(task, "beginDate"), State.str(task, "endDate"), range)) {
                tasks.add(task);
                if (status == 5) {
                    finish++;
                } else if (yanchi(task)) {
                    delay++;
                } else {
                    processing++;
                }
            }
        }
        JsonObject row = wancheng(tasks);
        int all = tasks.size();
        row.addProperty("processing", processing);
        row.addProperty("finish", finish);
        row.addProperty("delay", delay);
        row.addProperty("finishNum", finish);
        row.addProperty("finRatio", all == 0 ? 0 : finish * 100 / all);
        row.addProperty("delRatio", all == 0 ? 0 : delay * 100 / all);
        row.addProperty("proRatio", all == 0 ? 0 : processing * 100 / all);
        return row;
    }

    /** A member's tasks (responsible) overlapping the range. */
    private static List<JsonObject> renwu(State state, int empId, String[] range) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement one : state.list("tasks")) {
            JsonObject task = one.getAsJsonObject();
            if (State.num(task, "responsible") == empId && jiaocha(State.str(task, "beginDate"), State.str(task, "endDate"), range)) {
                found.add(task);
            }
        }
        return found;
    }

    /** A task as the lists show it. */
    private static JsonObject renwuhang(State state, JsonObject task) {
        JsonObject item = task.deepCopy();
        item.addProperty("beginTime", State.str(task, "beginDate"));
        item.addProperty("endTime", State.str(task, "endDate"));
        item.addProperty("laveDay", shengyu(State.str(task, "endDate")));
        item.addProperty("delayDay", State.num(task, "status") == 5 ? yanchitian(task) : Math.max(0, -shengyu(State.str(task, "endDate"))));
        item.addProperty("hours", State.str(task, "hours").isEmpty() ? 0.0 : Double.parseDouble(State.str(task, "hours")));
        ren(state, item, State.str(task, "responsible"));
        JsonObject target = state.find("targets", "id", State.str(task, "relTargetId"));
        item.addProperty("relTargetName", target == null ? "" : State.str(target, "name"));
        JsonObject project = state.find("projects", "id", State.str(task, "relProjectId"));
        item.addProperty("relProjectName", project == null ? "" : State.str(project, "name"));
        return item;
    }

    private static void ren(State state, JsonObject item, String empId) {
        JsonObject emp = state.find("employees", "id", empId);
        item.addProperty("realName", emp == null ? "" : State.str(emp, "realName"));
        item.addProperty("photo", emp == null ? "" : State.str(emp, "photo"));
    }

    /** One page (pageNum, from 1) of task rows. */
    private static JsonArray ye(State state, List<JsonObject> tasks, JsonObject req) {
        JsonArray rows = new JsonArray();
        for (JsonObject task : tasks) {
            rows.add(renwuhang(state, task));
        }
        return fenye(rows, req);
    }

    /** Rows as GerenActivity's finished and delayed tabs read them: laveDay the days late (delayDay). */
    private static JsonArray yanchiye(JsonArray rows) {
        rows.forEach(row -> row.getAsJsonObject().add("laveDay", row.getAsJsonObject().get("delayDay")));
        return rows;
    }

    private static JsonArray fenye(JsonArray all, JsonObject req) {
        if (!req.has("pageNum")) {
            return all;
        }
        return State.ye(all.asList(), req, PAGE);
    }

    /** Targets over the range: a member's (empId), a department's (deptId) or the company's. */
    private static List<JsonObject> mubiao(State state, int companyId, String deptId, String empId, String[] range) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement one : state.list("targets")) {
            JsonObject target = one.getAsJsonObject();
            boolean scope = !empId.isEmpty() ? State.num(target, "type") == 0 && State.str(target, "responsible").equals(empId)
                    : !deptId.isEmpty() ? State.num(target, "type") == 1 && State.str(target, "orgId").equals(deptId)
                    : State.num(target, "type") == 2 && State.num(target, "companyId") == companyId;
            if (scope && jiaocha(State.str(target, "beginTime"), State.str(target, "endTime"), range)) {
                found.add(target);
            }
        }
        return found;
    }

    /** Targets in the tabs' shape: counts, then the tab asked (type 0 all, 1 进行中, 2 已完成). */
    private static JsonObject mubiaoye(State state, JsonObject req, List<JsonObject> targets, String classify) {
        JsonArray all = new JsonArray(), processing = new JsonArray(), end = new JsonArray();
        for (JsonObject target : targets) {
            if (!classify.isEmpty() && !State.str(target, "classify").equals(classify)) {
                continue;
            }
            JsonObject row = Mubiao.shitu(state, target, 0);
            all.add(row);
            int status = State.num(target, "status");
            (status == 2 ? processing : status == 5 ? end : new JsonArray()).add(row);
        }
        JsonObject count = new JsonObject();
        count.addProperty("all", all.size());
        count.addProperty("processing", processing.size());
        count.addProperty("closing", end.size());
        JsonObject list = new JsonObject();
        list.add("countTarget", count);
        int type = State.num(req, "type");
        list.add("all", type == 0 ? fenye(all, req) : new JsonArray());
        list.add("processing", type == 1 ? fenye(processing, req) : new JsonArray());
        list.add("end", type == 2 ? fenye(end, req) : new JsonArray());
        JsonObject answer = State.ok();
        answer.add("list", list);
        return answer;
    }

    private static String fanweiming(JsonObject req) {
        int type = State.num(req, "type");
        return type + ":" + (type == 0 ? State.str(req, "receiveEmpId") : State.str(req, "classify") + ":" + State.str(req, "orgId"));
    }

    /** A project as the lists show it: WBS tasks (okrs), progress dates, days left. */
    private static JsonObject xiangmu(State state, JsonObject project) {
        JsonObject item = project.deepCopy();
        String begin = State.str(project, "beginDate"), end = State.str(project, "endDate");
        item.addProperty("beginTime", begin);
        item.addProperty("endTime", end);
        item.addProperty("currentTime", LocalDate.now().toString());
        long lave = shengyu(end);
        item.addProperty("laveDay", lave);
        item.addProperty("delayMark", State.num(project, "status") == 2 && lave < 0 ? 1 : 0);
        int okrs = 0, done = 0;
        for (JsonElement one : state.list("tasks")) {
            JsonObject task = one.getAsJsonObject();
            if (State.str(task, "relProjectId").equals(State.str(project, "id"))) {
                okrs++;
                done += State.num(task, "status") == 5 ? 1 : 0;
            }
        }
        item.addProperty("okrs", okrs);
        LocalDate from = LocalDate.parse(begin);
        long days = ChronoUnit.DAYS.between(from, LocalDate.parse(end));
        item.addProperty("processTime", from.plusDays(okrs == 0 ? 0 : days * done / okrs).toString());
        ren(state, item, State.str(project, "responsible"));
        return item;
    }

    /** Projects of a company or department: counts, then the tab asked (0 all, 1 进行中, 2 已截止). */
    private static JsonObject xiangmuye(State state, JsonObject req, int companyId, String deptId) {
        JsonArray shown = new JsonArray();
        int all = 0, processing = 0, closing = 0;
        int type = State.num(req, "type");
        for (JsonElement one : state.list("projects")) {
            JsonObject project = one.getAsJsonObject();
            boolean scope = deptId.isEmpty() ? State.num(project, "companyId") == companyId && State.num(project, "projLevel") == 1
                    : State.str(project, "orgId").equals(deptId);
            if (!scope) {
                continue;
            }
            int status = State.num(project, "status");
            all++;
            processing += status == 2 ? 1 : 0;
            closing += status == 4 ? 1 : 0;
            if (type == 0 || (type == 1 && status == 2) || (type == 2 && status == 4)) {
                shown.add(xiangmu(state, project));
            }
        }
        JsonObject count = new JsonObject();
        count.addProperty("all", all);
        count.addProperty("processing", processing);
        count.addProperty("closing", closing);
        JsonObject company = state.find("companies", "id", String.valueOf(companyId));
        JsonObject result = new JsonObject();
        result.addProperty("name", company == null ? "" : State.str(company, "name"));
        result.add("count", count);
        result.add("project", fenye(shown, req));
        JsonObject answer = State.ok();
        answer.add("result", result);
        return answer;
    }
}
