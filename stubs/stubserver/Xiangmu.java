package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * Projects ("projects"), stored as project/create and project/assign receive them
 * (ChuangjianxiangmuActivity, ZhipaixiangmuActivity: clientId = creator, realName, companyId,
 * projLevel 1 公司级 / 2 部门级, orgId (部门级 only), name, auditor, responsible, beginDate, endDate,
 * participates "id,id", description, priority 1 低 / 2 中 / 3 高) plus id, createTime and status:
 * 0 待接受, 1 待审核, 2 进行中, 3 驳回, 4 已截止 (closed), 5 取消. project/update (Zuzhi) edits the
 * fields. A project's tasks (its WBS) are the "tasks" whose relProjectId is its id; its records
 * ("projectRecords": projectId, content, operTime) tell what was done to it.
 */
class Xiangmu {

    private static final int PAGE = 10;

    static void register(StubServer server) {
        State state = server.state;

        server.route("target/empPermissions", req -> {
            // the default auditor: the leader of the member's department, or of the one above
            // when the member leads it
            JsonObject found = new JsonObject();
            found.addProperty("empId", 0);
            found.addProperty("empName", "");
            JsonObject emp = state.find("employees", "id", State.str(req, "clientId"));
            JsonObject dept = emp == null ? null : state.find("departments", "id", State.str(emp, "orgId"));
            while (dept != null) {
                JsonObject leader = state.find("employees", "id", State.str(dept, "leaderId"));
                if (leader != null && !State.str(dept, "leaderId").equals(State.str(req, "clientId"))) {
                    found.addProperty("empId", leader.get("id").getAsInt());
                    found.addProperty("empName", State.str(leader, "realName"));
                    break;
                }
                dept = state.find("departments", "id", State.str(dept, "parentId"));
            }
            JsonObject answer = State.ok();
            answer.add("empPermissions", found);
            return answer;
        });

        server.route("target/roleCheck", req -> {
            // 0 a member; 1 an admin or a department's leader
            JsonObject emp = state.find("employees", "id", State.str(req, "clientId"));
            JsonObject role = new JsonObject();
            role.addProperty("roleType", emp != null && (State.num(emp, "isAdmin") != 0
                    || state.find("departments", "leaderId", State.str(req, "clientId")) != null) ? 1 : 0);
            JsonObject answer = State.ok();
            answer.add("empRole", role);
            return answer;
        });

        server.route("project/create", req -> xinjian(state, req, "创建了项目"));
        server.route("project/assign", req -> xinjian(state, req, "指派了项目"));

        server.route("project/myExe", req -> liebiao(state, req, "exeProject", true));
        server.route("project/myAss", req -> liebiao(state, req, "assProject", false));

        server.route("project/accept", req -> zhuangtai(state, req, 0, 1, "接受了项目"));
        server.route("project/refuse", req -> zhuangtai(state, req, 0, 3, "拒绝了项目：" + State.str(req, "reason")));
        server.route("project/check", req -> State.num(req, "checkMark") == 1
                ? zhuangtai(state, req, 1, 2, "审核通过了项目")
                : zhuangtai(state, req, 1, 3, "驳回了项目：" + State.str(req, "reason")));
        server.route("project/cancel", req -> zhuangtai(state, req, -1, 5, "取消了项目：" + State.str(req, "reason")));
        server.route("project/republish", req -> {
            JsonObject project = state.find("projects", "id", State.str(req, "id"));
            if (project == null || project.get("status").getAsInt() != 3) {
                return State.fail(300, "只有驳回的项目可以重新发布");
            }
            project.addProperty("status", 0);
            jilu(state, project, State.str(req, "realName") + "重新发布了项目");
            return State.ok();
        });

        server.route("project/details", req -> xiangqing(state, req));
        server.route("home/projectDetails", req -> xiangqing(state, req));

        server.route("project/search", req -> {
            // the name matches a project's name or its status word; each search goes in the history
            int client = State.num(req, "clientId");
            String words = State.str(req, "name");
            boolean kept = false;
            for (JsonElement one : lishi(state, client)) {
                kept |= State.str(one.getAsJsonObject(), "content").equals(words);
            }
            if (!words.isEmpty() && State.num(req, "pageNum") <= 1 && !kept) {
                JsonObject history = new JsonObject();
                history.addProperty("clientId", client);
                history.addProperty("content", words);
                state.add("projectSearches", history);
            }
            JsonArray found = new JsonArray();
            for (JsonElement one : state.list("projects")) {
                JsonObject project = one.getAsJsonObject();
                if (project.get("companyId").getAsInt() == State.num(req, "companyId") && canyu(project, client)
                        && (State.str(project, "name").contains(words) || zhuangtaiming(project).equals(words))) {
                    found.add(shitu(state, project));
                }
            }
            JsonObject answer = State.ok();
            answer.add("list", ye(found, req));
            return answer;
        });

        server.route("project/searchHistory", req -> {
            JsonObject answer = State.ok();
            answer.add("searchHistory", lishi(state, State.num(req, "clientId")));
            return answer;
        });

        server.route("project/removeSearch", req -> {
            JsonArray kept = new JsonArray();
            for (JsonElement one : state.list("projectSearches")) {
                if (one.getAsJsonObject().get("clientId").getAsInt() != State.num(req, "clientId")) {
                    kept.add(one);
                }
            }
            state.data.add("projectSearches", kept);
            return State.ok();
        });

        server.route("project/wbs", req -> wbs(state, req, ""));
        server.route("project/searchWBS", req -> wbs(state, req, State.str(req, "keywords")));

        server.route("project/myProject", req -> {
            // the projects in progress the member runs or takes part in, to link a task to
            JsonArray found = new JsonArray();
            for (JsonElement one : state.list("projects")) {
                JsonObject project = one.getAsJsonObject();
                String client = State.str(req, "clientId");
                if (project.get("status").getAsInt() == 2 && (State.str(project, "responsible").equals(client)
                        || ("," + State.str(project, "participates") + ",").contains("," + client + ","))) {
                    found.add(shitu(state, project));
                }
            }
            JsonObject answer = State.ok();
            answer.add("projects", ye(found, req));
            return answer;
        });

        server.route("project/otherProject", req -> {
            // the projects in progress of a company (type 0), a department (1) or a member (2)
            JsonArray found = new JsonArray();
            String id = State.str(req, "id");
            int type = State.num(req, "type");
            for (JsonElement one : state.list("projects")) {
                JsonObject project = one.getAsJsonObject();
                if (project.get("status").getAsInt() == 2 && (type == 0 ? State.str(project, "companyId").equals(id)
                        : type == 1 ? State.num(project, "projLevel") == 2 && State.str(project, "orgId").equals(id)
                        : State.str(project, "responsible").equals(id))) {
                    found.add(shitu(state, project));
                }
            }
            JsonObject answer = State.ok();
            answer.add("projects", ye(found, req));
            return answer;
        });
    }

    private static JsonObject xinjian(State state, JsonObject req, String what) {
        if (State.str(req, "name").isEmpty() || State.num(req, "responsible") == 0 || State.num(req, "auditor") == 0
                || State.str(req, "beginDate").isEmpty() || State.str(req, "endDate").isEmpty()) {
            return State.fail(300, "项目信息不完整");
        }
        JsonObject project = req.deepCopy();
        project.addProperty("status", 0);
        project.addProperty("createTime", State.now());
        state.add("projects", project);
        jilu(state, project, State.str(req, "realName") + what);
        return State.ok();
    }

    /** The member's projects he runs (exe) or assigned and audits, counted and filtered by type. */
    private static JsonObject liebiao(State state, JsonObject req, String name, boolean exe) {
        String client = State.str(req, "clientId");
        int all = 0, processing = 0, closing = 0;
        JsonArray found = new JsonArray();
        for (JsonElement one : state.list("projects")) {
            JsonObject project = one.getAsJsonObject();
            boolean mine = exe ? State.str(project, "responsible").equals(client)
                    || ("," + State.str(project, "participates") + ",").contains("," + client + ",")
                    : State.str(project, "clientId").equals(client) || State.str(project, "auditor").equals(client);
            if (!mine || project.get("companyId").getAsInt() != State.num(req, "companyId")) {
                continue;
            }
            int status = project.get("status").getAsInt();
            all++;
            processing += status == 2 ? 1 : 0;
            closing += status == 4 ? 1 : 0;
            int type = State.num(req, "type");
            if (type == 0 || (type == 1 && status == 2) || (type == 2 && status == 4)) {
                found.add(shitu(state, project));
            }
        }
        JsonObject count = new JsonObject();
        count.addProperty("all", all);
        count.addProperty("processing", processing);
        count.addProperty("closing", closing);
        JsonObject list = new JsonObject();
        list.add("countProject", count);
        list.add(name, ye(found, req));
        JsonObject answer = State.ok();
        answer.add("list", list);
        return answer;
    }

    /** Moves the request's project from status "from" (-1: any but cancelled) to "to". */
    private static JsonObject zhuangtai(State state, JsonObject req, int from, int to, String what) {
        JsonObject project = state.find("projects", "id", State.str(req, "projectId"));
        if (project == null) {
            return State.fail(300, "项目不存在");
        }
        int status = project.get("status").getAsInt();
        if (from == -1 ? status == 5 : status != from) {
            return State.fail(300, "项目状态已改变");
        }
        project.addProperty("status", to);
        if (req.has("reason")) {
            project.addProperty("evaluate", State.str(req, "reason"));
        }
        jilu(state, project, State.str(req, "opEmpName") + what);
        return State.ok();
    }

    private static JsonObject xiangqing(State state, JsonObject req) {
        JsonObject project = state.find("projects", "id", State.str(req, "id"));
        if (project == null) {
            return State.fail(300, "项目不存在");
        }
        JsonArray records = new JsonArray();
        for (JsonElement record : state.list("projectRecords")) {
            if (record.getAsJsonObject().get("projectId").getAsInt() == project.get("id").getAsInt()) {
                records.add(record);
            }
        }
        JsonObject info = new JsonObject();
        info.add("projectRecord", records);
        info.add("projectInfo", shitu(state, project));
        JsonObject answer = State.ok();
        answer.add("projectInfo", info);
        return answer;
    }

    private static void jilu(State state, JsonObject project, String content) {
        JsonObject record = new JsonObject();
        record.addProperty("projectId", project.get("id").getAsInt());
        record.addProperty("content", content);
        record.addProperty("operTime", State.now());
        state.add("projectRecords", record);
    }

    private static JsonArray lishi(State state, int client) {
        JsonArray history = new JsonArray();
        for (JsonElement one : state.list("projectSearches")) {
            if (one.getAsJsonObject().get("clientId").getAsInt() == client) {
                history.add(one);
            }
        }
        return history;
    }

    /** The project's tasks, as WbsActivity lists them; any company member may look. */
    private static JsonObject wbs(State state, JsonObject req, String keywords) {
        JsonObject project = state.find("projects", "id", State.str(req, "id"));
        if (project == null) {
            return State.fail(300, "项目不存在");
        }
        JsonArray found = new JsonArray();
        for (JsonObject task : renwu(state, project)) {
            if (State.str(task, "name").contains(keywords) || State.str(task, "description").contains(keywords)) {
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

    private static java.util.List<JsonObject> renwu(State state, JsonObject project) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement one : state.list("tasks")) {
            if (State.str(one.getAsJsonObject(), "relProjectId").equals(project.get("id").getAsString())) {
                found.add(one.getAsJsonObject());
            }
        }
        return found;
    }

    /** A project as the screens read it: its record with names, dates, counts and progress. */
    private static JsonObject shitu(State state, JsonObject project) {
        JsonObject item = project.deepCopy();
        String begin = State.str(project, "beginDate");
        String end = State.str(project, "endDate");
        item.addProperty("beginTime", begin);
        item.addProperty("endTime", end);
        item.addProperty("laveDay", shengyu(end));
        item.addProperty("delayMark", project.get("status").getAsInt() == 2 && shengyu(end) < 0 ? 1 : 0);
        java.util.List<JsonObject> tasks = renwu(state, project);
        int done = 0;
        for (JsonObject task : tasks) {
            done += State.num(task, "status") == 5 ? 1 : 0;
        }
        item.addProperty("okrs", tasks.size());
        item.addProperty("kpis", 0);
        item.addProperty("priority", State.num(project, "priority"));
        item.addProperty("relTargetId", State.num(project, "relTargetId"));
        item.addProperty("evaluate", State.str(project, "evaluate"));
        // planned progress is today; actual progress is as far along the span as the share of tasks done
        item.addProperty("currentTime", State.today());
        item.addProperty("processTime", begin.length() < 10 || end.length() < 10 || tasks.isEmpty() ? begin
                : LocalDate.parse(begin).plusDays(ChronoUnit.DAYS.between(LocalDate.parse(begin), LocalDate.parse(end)) * done / tasks.size()).toString());
        ren(state, item, State.num(project, "responsible"));
        item.addProperty("resName", item.get("realName").getAsString());
        JsonObject auditor = state.find("employees", "id", State.str(project, "auditor"));
        item.addProperty("audName", auditor == null ? "" : State.str(auditor, "realName"));
        JsonObject dept = state.find("departments", "id", State.str(project, "orgId"));
        item.addProperty("orgName", dept == null ? "" : State.str(dept, "name"));
        JsonArray partics = new JsonArray();
        for (String id : State.str(project, "participates").split(",")) {
            JsonObject emp = state.find("employees", "id", id.trim());
            if (emp != null) {
                JsonObject one = new JsonObject();
                one.addProperty("participateId", emp.get("id").getAsInt());
                one.addProperty("realName", State.str(emp, "realName"));
                partics.add(one);
            }
        }
        item.add("partics", partics);
        return item;
    }

    private static boolean canyu(JsonObject project, int client) {
        String id = String.valueOf(client);
        return State.str(project, "responsible").equals(id) || State.str(project, "auditor").equals(id)
                || State.str(project, "clientId").equals(id)
                || ("," + State.str(project, "participates") + ",").contains("," + id + ",");
    }

    private static void ren(State state, JsonObject item, int empId) {
        JsonObject emp = state.find("employees", "id", String.valueOf(empId));
        item.addProperty("realName", emp == null ? "" : State.str(emp, "realName"));
        item.addProperty("photo", emp == null ? "" : State.str(emp, "photo"));
    }

    private static long shengyu(String end) {
        if (end.length() < 10) {
            return 0;
        }
        return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(end.substring(0, 10)));
    }

    private static String zhuangtaiming(JsonObject project) {
        return new String[]{"待接受", "待审核", "进行中", "驳回", "已截止", "取消"}[project.get("status").getAsInt()];
    }

    private static JsonArray ye(JsonArray all, JsonObject req) {
        return State.ye(all.asList(), req, PAGE);
    }
}
