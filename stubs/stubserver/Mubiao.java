/*
 * Registers in-memory handlers for the target routes and one task route on a StubServer, and they
 * read and change the shared State lists "targets", "tasks", "targetRecords", "targetSearches",
 * "employees" and "departments". Creating, accepting, refusing, reviewing, cancelling and
 * unlinking targets change a stored target and then add an entry to "targetRecords" through jilu;
 * the status moves fail with code 300 when the target is missing or its status does not allow the
 * move. Read routes pass each target through shitu, which works on a copy and adds counts of
 * linked tasks and child targets, names, days left counted from the local date, and a reach rate.
 * dachenglv computes that rate by averaging the linked tasks and child targets, recursing into any
 * child that is not done. Most lists are paged through State.ye at ten per page, but
 * target/subordinate uses three.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * Targets ("targets"), stored as target/create receives them (ChuangjianmubiaoActivity: clientId =
 * creator, companyId, name, type 0 personal / 1 department / 2 company, classify 0-3, responsible,
 * auditor, orgId, beginTime, endTime, description, value, weight, relValue, flatValue, dareValue,
 * progress, relTargetId = the upper target) plus id, createTime and status: 0 待接受, 1 待审核,
 * 2 进行中, 3 驳回, 4 取消, 5 已完成. A target's tasks are the "tasks" whose relTargetId is its id,
 * its KPIs the targets whose relTargetId is its id; its reach rate is the share of those done.
 */
class Mubiao {

    private static final int PAGE = 10;

    static void register(StubServer server) {
        State state = server.state;

        server.route("target/create", req -> {
            JsonObject target = new JsonObject();
            for (String field : new String[]{"clientId", "companyId", "type", "classify", "responsible", "auditor", "orgId", "progress", "relTargetId"}) {
                target.addProperty(field, State.num(req, field));
            }
            for (String field : new String[]{"name", "beginTime", "endTime", "description"}) {
                target.addProperty(field, State.str(req, field));
            }
            for (String field : new String[]{"value", "weight", "relValue", "flatValue", "dareValue"}) {
                String value = State.str(req, field);
                target.addProperty(field, value.isEmpty() ? 0.0 : Double.parseDouble(value));
            }
            target.addProperty("status", 0);
            target.addProperty("evaluate", "");
            target.addProperty("createTime", State.now());
            state.add("targets", target);
            jilu(state, target, State.str(req, "opEmpName") + "创建了目标");
            return State.ok();
        });

        server.route("target/personalTarget", req -> {
            // the member's targets (responsible or auditor): type 0 all, 1 in progress, 2 done
            int client = State.num(req, "clientId");
            int all = 0, processing = 0, closing = 0;
            JsonArray found = new JsonArray();
            for (JsonElement one : state.list("targets")) {
                JsonObject target = one.getAsJsonObject();
                if (target.get("responsible").getAsInt() != client && target.get("auditor").getAsInt() != client) {
                    continue;
                }
                int status = target.get("status").getAsInt();
                all++;
                processing += status == 2 ? 1 : 0;
                closing += status == 5 ? 1 : 0;
                int type = State.num(req, "type");
                if (type == 0 || (type == 1 && status == 2) || (type == 2 && status == 5)) {
                    found.add(shitu(state, target, client));
                }
            }
            JsonObject count = new JsonObject();
            count.addProperty("all", all);
            count.addProperty("processing", processing);
            count.addProperty("closing", closing);
            JsonObject list = new JsonObject();
            list.add("countTarget", count);
            list.add("personal", ye(found, req));
            JsonObject answer = State.ok();
            answer.add("list", list);
            return answer;
        });

        server.route("target/accept", req -> zhuangtai(state, req, 0, 1, "接受了目标"));
        server.route("target/refuse", req -> zhuangtai(state, req, 0, 3, "拒绝了目标"));
        server.route("target/check", req -> State.num(req, "checkMark") == 1
                ? zhuangtai(state, req, 1, 2, "审核通过了目标")
                : zhuangtai(state, req, 1, 3, "驳回了目标"));
        server.route("target/cancel", req -> zhuangtai(state, req, -1, 4, "取消了目标"));

        server.route("target/details", req -> {
            JsonObject target = state.find("targets", "id", State.str(req, "id"));
            if (target == null) {
                return State.fail(300, "目标不存在");
            }
            int client = State.num(req, "clientId");
            JsonObject info = new JsonObject();
            JsonObject parent = state.find("targets", "id", target.get("relTargetId").getAsString());
            info.add("parentTarget", parent == null ? null : shitu(state, parent, client));
            JsonArray subordinates = xiaji(state, target, client);
            JsonArray first = new JsonArray();
            for (int i = 0; i < Math.min(3, subordinates.size()); i++) {
                first.add(subordinates.get(i));
            }
            info.add("subordinates", first);
            JsonArray records = new JsonArray();
            for (JsonElement record : state.list("targetRecords")) {
                if (record.getAsJsonObject().get("targetId").getAsInt() == target.get("id").getAsInt()) {
                    records.add(record);
                }
            }
            info.add("targetRecord", records);
            info.add("targetInfo", shitu(state, target, client));
            JsonObject answer = State.ok();
            answer.add("targetInfo", info);
            return answer;
        });

        server.route("target/subordinate", req -> {
            // the KPIs after the three target/details shows, three a page from page 2
            JsonObject target = state.find("targets", "id", State.str(req, "id"));
            JsonArray all = target == null ? new JsonArray() : xiaji(state, target, 0);
            JsonObject answer = State.ok();
            answer.add("subordinate", State.ye(all.asList(), req, 3));
            return answer;
        });

        server.route("target/tasks", req -> renwu(state, req, ""));
        server.route("target/searchTasks", req -> renwu(state, req, State.str(req, "keywords")));
        server.route("target/kpis", req -> kpi(state, req, ""));
        server.route("target/searchKPIs", req -> kpi(state, req, State.str(req, "keywords")));

        server.route("target/getTargetYieldRate", req -> {
            JsonObject target = state.find("targets", "id", State.str(req, "id"));
            if (target == null) {
                return State.fail(300, "目标不存在");
            }
            JsonObject result = new JsonObject();
            result.addProperty("reachRate", dachenglv(state, target));
            JsonObject answer = State.ok();
            answer.add("result", result);
            return answer;
        });

        server.route("target/relieveTargetRel", req -> {
            JsonObject target = state.find("targets", "id", State.str(req, "id"));
            if (target == null || target.get("relTargetId").getAsInt() == 0) {
                return State.fail(300, "没有关联的目标");
            }
            JsonObject parent = state.find("targets", "id", target.get("relTargetId").getAsString());
            target.addProperty("relTargetId", 0);
            jilu(state, target, State.str(req, "opEmpName") + "解除了与上级目标的关联");
            if (parent != null) {
                jilu(state, parent, State.str(req, "opEmpName") + "解除了目标“" + target.get("name").getAsString() + "”的关联");
            }
            return State.ok();
        });

        server.route("target/search", req -> {
            // keywords match a name or a status word; each search is kept in the member's history
            int client = State.num(req, "clientId");
            String keywords = State.str(req, "keywords");
            if (!keywords.isEmpty() && State.num(req, "pageNum") <= 1) {
                JsonObject history = null;
                for (JsonElement one : state.list("targetSearches")) {
                    JsonObject old = one.getAsJsonObject();
                    if (old.get("clientId").getAsInt() == client && old.get("type").getAsInt() == State.num(req, "type")
                            && old.get("content").getAsString().equals(keywords)) {
                        history = old;
                    }
                }
                if (history == null) {
                    history = new JsonObject();
                    history.addProperty("clientId", client);
                    history.addProperty("type", State.num(req, "type"));
                    history.addProperty("content", keywords);
                    state.add("targetSearches", history);
                }
            }
            JsonArray found = new JsonArray();
            for (JsonElement one : state.list("targets")) {
                JsonObject target = one.getAsJsonObject();
                boolean own = target.get("responsible").getAsInt() == client || target.get("auditor").getAsInt() == client;
                if (target.get("companyId").getAsInt() == State.num(req, "companyId") && (own || State.num(req, "type") != 0)
                        && (target.get("name").getAsString().contains(keywords) || zhuangtaiming(target).equals(keywords))) {
                    found.add(shitu(state, target, client));
                }
            }
            JsonObject answer = State.ok();
            answer.add("list", ye(found, req));
            return answer;
        });

        server.route("target/searchHistory", req -> {
            JsonArray history = new JsonArray();
            for (JsonElement one : state.list("targetSearches")) {
                JsonObject old = one.getAsJsonObject();
                if (old.get("clientId").getAsInt() == State.num(req, "clientId") && old.get("type").getAsInt() == State.num(req, "type")) {
                    history.add(old);
                }
            }
            JsonObject answer = State.ok();
            answer.add("searchHistory", history);
            return answer;
        });

        server.route("target/removeSearch", req -> {
            JsonArray kept = new JsonArray();
            for (JsonElement one : state.list("targetSearches")) {
                JsonObject old = one.getAsJsonObject();
                if (old.get("clientId").getAsInt() != State.num(req, "clientId") || old.get("type").getAsInt() != State.num(req, "type")) {
                    kept.add(old);
                }
            }
            state.data.add("targetSearches", kept);
            return State.ok();
        });

        // the targets in progress a task or target may be linked to: a person's, the departments', the company's
        server.route("target/personageList", req -> guanlian(state, req, 0, State.num(req, "empId")));
        server.route("target/deptList", req -> guanlian(state, req, 1, 0));
        server.route("target/companyList", req -> guanlian(state, req, 2, 0));

        server.route("task/findOrgEmp", req -> {
            // the member's colleagues in the same department
            JsonObject me = state.find("employees", "id", State.str(req, "clientId"));
            JsonArray emps = new JsonArray();
            for (JsonElement one : state.list("employees")) {
                JsonObject emp = one.getAsJsonObject();
                if (me != null && emp.get("orgId").getAsInt() == me.get("orgId").getAsInt() && emp.get("id").getAsInt() != me.get("id").getAsInt()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("empId", emp.get("id").getAsInt());
                    item.addProperty("empName", emp.get("realName").getAsString());
                    item.addProperty("photo", State.str(emp, "photo"));
                    emps.add(item);
                }
            }
            JsonObject answer = State.ok();
            answer.add("orgEmps", emps);
            return answer;
        });
    }

    /** Moves the request's target from status "from" (-1: any but cancelled) to "to", keeping the evaluation. */
    private static JsonObject zhuangtai(State state, JsonObject req, int from, int to, String what) {
        JsonObject target = state.find("targets", "id", State.str(req, "targetId"));
        if (target == null) {
            return State.fail(300, "目标不存在");
        }
        int status = target.get("status").getAsInt();
        if (from == -1 ? status == 4 : status != from) {
            return State.fail(300, "目标状态已改变");
        }
        target.addProperty("status", to);
        if (req.has("evaluate")) {
            target.addProperty("evaluate", State.str(req, "evaluate"));
        }
        jilu(state, target, State.str(req, "opEmpName") + what);
        return State.ok();
    }

    private static void jilu(State state, JsonObject target, String content) {
        JsonObject record = new JsonObject();
        record.addProperty("targetId", target.get("id").getAsInt());
        record.addProperty("content", content);
        record.addProperty("operTime", State.now());
        state.add("targetRecords", record);
    }

    /** The tasks linked to the target, as JiechuguanlianActivity lists them. */
    private static JsonObject renwu(State state, JsonObject req, String keywords) {
        JsonObject target = state.find("targets", "id", State.str(req, "id"));
        // target/tasks, also the screens' check before opening the list, asks as a member of a company;
        // target/searchTasks sends only the target and the words
        if (target == null || (req.has("companyId") && target.get("companyId").getAsInt() != State.num(req, "companyId"))) {
            return State.fail(300, "没有查看权限");
        }
        JsonArray found = new JsonArray();
        for (JsonElement one : state.list("tasks")) {
            JsonObject task = one.getAsJsonObject();
            if (State.str(task, "relTargetId").equals(target.get("id").getAsString())
                    && (State.str(task, "name").contains(keywords) || State.str(task, "description").contains(keywords))) {
                JsonObject item = task.deepCopy();
                item.addProperty("beginTime", State.str(task, "beginDate"));
                item.addProperty("endTime", State.str(task, "endDate"));
                item.addProperty("laveDay", shengyu(State.str(task, "endDate")));
                // read as a decimal ("8.0")
                item.addProperty("hours", State.str(task, "hours").isEmpty() ? 0.0 : Double.parseDouble(State.str(task, "hours")));
                ren(state, item, State.num(task, "responsible"));
                found.add(item);
            }
        }
        JsonObject answer = State.ok();
        answer.add("list", ye(found, req));
        return answer;
    }

    /** The target's KPIs (the targets linked below it), as KPIsActivity and JiechuguanlianActivity1 list them. */
    private static JsonObject kpi(State state, JsonObject req, String keywords) {
        JsonObject target = state.find("targets", "id", State.str(req, "id"));
        if (target == null) {
            return State.fail(300, "目标不存在");
        }
        JsonArray found = new JsonArray();
        for (JsonElement one : xiaji(state, target, State.num(req, "clientId"))) {
            if (one.getAsJsonObject().get("name").getAsString().contains(keywords)) {
                found.add(one);
            }
        }
        JsonObject answer = State.ok();
        answer.add("list", ye(found, req));
        return answer;
    }

    private static JsonObject guanlian(State state, JsonObject req, int type, int empId) {
        JsonArray found = new JsonArray();
        for (JsonElement one : state.list("targets")) {
            JsonObject target = one.getAsJsonObject();
            if (target.get("companyId").getAsInt() == State.num(req, "companyId") && target.get("type").getAsInt() == type
                    && target.get("status").getAsInt() == 2 && (type != 0 || target.get("responsible").getAsInt() == empId)
                    && (type != 1 || !req.has("orgId") || State.num(target, "orgId") == State.num(req, "orgId"))
                    && !target.get("id").getAsString().equals(State.str(req, "id"))) {
                found.add(shitu(state, target, State.num(req, "clientId")));
            }
        }
        JsonObject answer = State.ok();
        answer.add("targets", found);
        return answer;
    }

    private static JsonArray xiaji(State state, JsonObject target, int client) {
        JsonArray found = new JsonArray();
        for (JsonElement one : state.list("targets")) {
            JsonObject child = one.getAsJsonObject();
            if (child.get("relTargetId").getAsInt() == target.get("id").getAsInt()) {
                JsonObject item = shitu(state, child, client);
                // the upper target's responsible or auditor may unlink it
                item.addProperty("dissociated", target.get("responsible").getAsInt() == client || target.get("auditor").getAsInt() == client ? 1 : 0);
                found.add(item);
            }
        }
        return found;
    }

    /** A target as the screens read it: its record with names, counts, days left and reach rate. */
    static JsonObject shitu(State state, JsonObject target, int client) {
        JsonObject item = target.deepCopy();
        int id = target.get("id").getAsInt();
        int okrs = 0, kpis = 0;
        for (JsonElement task : state.list("tasks")) {
            okrs += State.str(task.getAsJsonObject(), "relTargetId").equals(String.valueOf(id)) ? 1 : 0;
        }
        for (JsonElement child : state.list("targets")) {
            kpis += child.getAsJsonObject().get("relTargetId").getAsInt() == id ? 1 : 0;
        }
        item.addProperty("okrs", okrs);
        item.addProperty("kpis", kpis);
        item.addProperty("reachRate", dachenglv(state, target));
        item.addProperty("laveDay", shengyu(target.get("endTime").getAsString()));
        ren(state, item, target.get("responsible").getAsInt());
        item.addProperty("resName", item.get("realName").getAsString());
        JsonObject auditor = state.find("employees", "id", target.get("auditor").getAsString());
        item.addProperty("audName", auditor == null ? "" : auditor.get("realName").getAsString());
        JsonObject dept = state.find("departments", "id", target.get("orgId").getAsString());
        item.addProperty("orgName", dept == null ? "" : dept.get("name").getAsString());
        JsonObject parent = state.find("targets", "id", target.get("relTargetId").getAsString());
        item.addProperty("relTargetName", parent == null ? "" : parent.get("name").getAsString());
        item.addProperty("targetName", parent == null ? "" : parent.get("name").getAsString());
        item.add("partics", new JsonArray());
        return item;
    }

    /** The share (0-100) of the target's tasks done and KPIs' reach, 0 with none. */
    static int dachenglv(State state, JsonObject target) {
        double sum = 0;
        int count = 0;
        for (JsonElement one : state.list("tasks")) {
            JsonObject task = one.getAsJsonObject();
            if (State.str(task, "relTargetId").equals(target.get("id").getAsString())) {
                sum += State.num(task, "status") == 5 ? 100 : 0;
                count++;
            }
        }
        for (JsonElement one : state.list("targets")) {
            JsonObject child = one.getAsJsonObject();
            if (child.get("relTargetId").getAsInt() == target.get("id").getAsInt()) {
                sum += child.get("status").getAsInt() == 5 ? 100 : dachenglv(state, child);
                count++;
            }
        }
        return count == 0 ? 0 : (int) Math.round(sum / count);
    }

    private static void ren(State state, JsonObject item, int empId) {
        JsonObject emp = state.find("employees", "id", String.valueOf(empId));
        item.addProperty("realName", emp == null ? "" : emp.get("realName").getAsString());
        item.addProperty("photo", emp == null ? "" : State.str(emp, "photo"));
    }

    private static long shengyu(String end) {
        if (end.length() < 10) {
            return 0;
        }
        return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(end.substring(0, 10)));
    }

    private static String zhuangtaiming(JsonObject target) {
        int status = target.get("status").getAsInt();
        if (status == 2 && shengyu(target.get("endTime").getAsString()) < 0) {
            return "已截止";
        }
        return new String[]{"待接受", "待审核", "进行中", "驳回", "取消", "已完成"}[status];
    }

    private static JsonArray ye(JsonArray all, JsonObject req) {
        return State.ye(all.asList(), req, PAGE);
    }
}
