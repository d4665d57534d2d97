package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * Pending work and task handling, on the "tasks" records (see Renwu): status 0 待接受, 1 待审核,
 * 2 进行中, 3 待评价, 4 驳回, 5 已完成, 6 取消. The responsible accepts (0 → 1) or refuses (0 → 4)
 * a task; its auditor checks it (pass 1 → 2 with a star level, fail 1 → 4); the responsible
 * finishes it (2 → 3); the auditor assesses it (3 → 5 with degree and points as a "jifen" record of
 * type 0, or back to 2 to redo). Each step adds a "taskRecords" entry {taskId, opEmpName, operTime,
 * content}; notes are "taskPostils" {taskId, empId, realName, postil, createTime}; searches typed
 * are "taskSearches" {empId, content}; the company's points per degree are "taskSets"
 * {companyId, excellent, good, qualified, improved}. Pending targets and projects are the
 * "targets"/"projects" records waiting on the member: to accept (0) or to check (1).
 */
class Daichuli {

    private static final int PAGE = 10;
    private static final String[] ZHUANGTAI = {"待接受", "待审核", "进行中", "待评价", "驳回", "已完成", "取消"};

    static void register(StubServer server) {
        State state = server.state;

        server.route("task/waitHandlingTask", req -> {
            // type 0 to finish, 1 to accept (the responsible's), 2 to check, 3 to assess (the auditor's)
            JsonArray found = new JsonArray();
            for (JsonElement one : state.list("tasks")) {
                JsonObject task = one.getAsJsonObject();
                if (daichuli(task, req) == State.num(req, "type")) {
                    found.add(shitu(state, task));
                }
            }
            return fenye(found, req);
        });

        server.route("task/sreachWaitHandlingDatas", req -> {
            JsonArray found = new JsonArray();
            for (JsonElement one : state.list("tasks")) {
                JsonObject task = one.getAsJsonObject();
                if (daichuli(task, req) >= 0 && State.str(task, "name").contains(State.str(req, "name"))) {
                    found.add(shitu(state, task));
                }
            }
            return fenye(found, req);
        });

        server.route("task/search", req -> {
            // the member's tasks (made, responsible, auditor or taking part) by a status label or a name
            String name = State.str(req, "name");
            String client = State.str(req, "clientId");
            int status = java.util.Arrays.asList(ZHUANGTAI).indexOf(name);
            JsonArray all = new JsonArray();
            for (JsonElement one : state.list("tasks")) {
                JsonObject task = one.getAsJsonObject();
                boolean mine = State.str(task, "clientId").equals(client) || State.str(task, "responsible").equals(client)
                        || State.str(task, "auditor").equals(client) || ids(task.get("participates")).contains("," + client + ",");
                if (mine && State.str(task, "companyId").equals(State.str(req, "companyId"))
                        && (status >= 0 ? State.num(task, "status") == status : State.str(task, "name").contains(name))) {
                    all.add(shitu(state, task));
                }
            }
            if (status < 0 && !name.isEmpty() && State.num(req, "pageNum") <= 1) {
                JsonObject search = new JsonObject();
                search.addProperty("empId", State.num(req, "clientId"));
                search.addProperty("content", name);
                state.list("taskSearches").remove(lishi(state, client, name));
                state.add("taskSearches", search);
            }
            JsonObject answer = State.ok();
            answer.add("list", fenye(all, req).getAsJsonObject("list").get("list"));
            return answer;
        });

        server.route("task/searchHistory", req -> {
            JsonArray history = new JsonArray();
            JsonArray searches = state.list("taskSearches");
            for (int i = searches.size() - 1; i >= 0; i--) {
                if (State.str(searches.get(i).getAsJsonObject(), "empId").equals(State.str(req, "clientId"))) {
                    history.add(searches.get(i).deepCopy());
                }
            }
            JsonObject answer = State.ok();
            answer.add("searchHistory", history);
            return answer;
        });

        server.route("task/removeSearch", req -> {
            JsonArray searches = state.list("taskSearches");
            for (int i = searches.size() - 1; i >= 0; i--) {
                if (State.str(searches.get(i).getAsJsonObject(), "empId").equals(State.str(req, "clientId"))) {
                    searches.remove(i);
                }
            }
            return State.ok();
        });

        server.route("task/accept", req -> buzhou(state, req, 0, "responsible", 1, "接受了任务"));

        server.route("task/refuse", req -> {
            JsonObject answer = buzhou(state, req, 0, "responsible", 4, "拒绝了任务：" + State.str(req, "evaluate"));
            if (answer.get("code").getAsInt() == 200) {
                state.find("tasks", "id", State.str(req, "taskId")).addProperty("evaluate", State.str(req, "evaluate"));
            }
            return answer;
        });

        server.route("task/check", req -> {
            boolean pass = State.num(req, "checkMark") == 1;
            JsonObject answer = buzhou(state, req, 1, "auditor", pass ? 2 : 4,
                    pass ? "审核通过了任务" : "审核驳回了任务：" + State.str(req, "evaluate"));
            if (answer.get("code").getAsInt() == 200) {
                JsonObject task = state.find("tasks", "id", State.str(req, "taskId"));
                if (pass) {
                    task.addProperty("level", State.num(req, "level"));
                } else {
                    task.addProperty("evaluate", State.str(req, "evaluate"));
                }
            }
            return answer;
        });

        server.route("task/finish", req -> {
            JsonObject answer = buzhou(state, req, 2, "responsible", 3, "完成了任务");
            if (answer.get("code").getAsInt() == 200) {
                JsonObject task = state.find("tasks", "id", State.str(req, "taskId"));
                // the pending tab sends the note as "explanation", the list and WBS screens as "performance"
                task.addProperty("explanation", req.has("explanation") ? State.str(req, "explanation") : State.str(req, "performance"));
                task.addProperty("finishTime", State.today());
                for (String field : new String[]{"deliver", "relValue"}) {
                    if (req.has(field)) {
                        task.add(field, req.get(field));
                    }
                }
            }
            return answer;
        });

        server.route("task/assess", req -> {
            boolean pass = State.num(req, "assessMark") == 1;
            JsonObject answer = buzhou(state, req, 3, "auditor", pass ? 5 : 2,
                    pass ? "评价了任务" : "退回了任务：" + State.str(req, "evaluate"));
            if (answer.get("code").getAsInt() == 200) {
                JsonObject task = state.find("tasks", "id", State.str(req, "taskId"));
                task.addProperty("evaluate", State.str(req, "evaluate"));
                if (pass) {
                    task.addProperty("degree", State.num(req, "degree"));
                    task.addProperty("rewardScore", State.num(req, "rewardScore"));
                    if (State.num(req, "rewardScore") != 0) {
                        JsonObject jifen = new JsonObject();
                        jifen.addProperty("companyId", State.num(task, "companyId"));
                        jifen.addProperty("empId", State.num(task, "responsible"));
                        jifen.addProperty("score", State.num(req, "rewardScore"));
                        jifen.addProperty("type", 0);
                        jifen.addProperty("reason", "完成任务：" + State.str(task, "name"));
                        jifen.addProperty("createTime", shijian());
                        state.add("jifen", jifen);
                    }
                }
            }
            return answer;
        });

        server.route("task/toTaskSetPage", req -> {
            JsonObject attrs = new JsonObject();
            JsonObject set = state.find("taskSets", "companyId", State.str(req, "companyId"));
            if (set != null) {
                for (String field : new String[]{"excellent", "good", "qualified", "improved"}) {
                    attrs.add(field, set.get(field));
                }
            }
            JsonObject taskSet = new JsonObject();
            taskSet.add("attrs", attrs);
            JsonObject answer = State.ok();
            answer.add("taskSet", taskSet);
            return answer;
        });

        server.route("task/taskSet", req -> {
            JsonObject emp = state.find("employees", "id", State.str(req, "clientId"));
            if (emp == null || State.num(emp, "isAdmin") != 1) {
                return State.fail(300, "没有权限");
            }
            JsonObject set = state.find("taskSets", "companyId", State.str(req, "companyId"));
            if (set == null) {
                set = new JsonObject();
                set.addProperty("companyId", State.num(req, "companyId"));
                state.add("taskSets", set);
            }
            for (String field : new String[]{"excellent", "good", "qualified", "improved"}) {
                set.addProperty(field, State.num(req, field));
            }
            return State.ok();
        });

        server.route("home/taskDetails", req -> {
            JsonObject task = state.find("tasks", "id", State.str(req, "id"));
            if (task == null) {
                return State.fail(300, "任务不存在");
            }
            JsonObject info = shitu(state, task);
            info.add("partics", renming(state, task.get("participates"), null));
            info.add("servers", renming(state, task.get("servers"), "serverId"));
            JsonObject taskInfo = new JsonObject();
            taskInfo.add("taskInfo", info);
            taskInfo.add("taskPostil", youguan(state, "taskPostils", task));
            taskInfo.add("taskReward", youguan(state, "taskRewards", task));
            taskInfo.add("taskDeliverable", youguan(state, "taskDeliverables", task));
            JsonObject answer = State.ok();
            answer.add("taskInfo", taskInfo);
            return answer;
        });

        server.route("task/findTaskRecord", req -> {
            JsonObject answer = State.ok();
            answer.add("taskRecord", youguan(state, "taskRecords", state.find("tasks", "id", State.str(req, "id"))));
            return answer;
        });

        server.route("task/saveTaskPostil", req -> {
            JsonObject emp = state.find("employees", "id", State.str(req, "clientId"));
            if (state.find("tasks", "id", State.str(req, "taskId")) == null || emp == null) {
                return State.shown("任务不存在");
            }
            JsonObject postil = new JsonObject();
            postil.addProperty("taskId", State.num(req, "taskId"));
            postil.addProperty("empId", State.num(req, "clientId"));
            postil.addProperty("realName", State.str(emp, "realName"));
            postil.addProperty("postil", State.str(req, "postil"));
            postil.addProperty("createTime", shijian());
            state.add("taskPostils", postil);
            return State.ok();
        });

        server.route("task/withdrawTaskPostil", req -> {
            JsonObject postil = state.find("taskPostils", "id", State.str(req, "id"));
            if (postil == null) {
                return State.shown("批注不存在");
            }
            if (!State.str(postil, "empId").equals(State.str(req, "clientId"))) {
                return State.shown("只能撤回自己的批注");
            }
            state.list("taskPostils").remove(postil);
            return State.ok();
        });

        server.route("target/relieveTaskRel", req -> jiechu(state, req, "relTargetId"));
        server.route("project/relieveTaskRel", req -> jiechu(state, req, "relProjectId"));

        server.route("target/waitHandlingTarget", req -> daichuli(state, "targets", "beginTime", "endTime", req));
        server.route("project/waitHandlingProject", req -> daichuli(state, "projects", "beginDate", "endDate", req));
    }

    /** Which pending list of the member the task is on (the waitHandlingTask type), or -1. */
    private static int daichuli(JsonObject task, JsonObject req) {
        if (!State.str(task, "companyId").equals(State.str(req, "companyId"))) {
            return -1;
        }
        String client = State.str(req, "clientId");
        int status = State.num(task, "status");
        if (State.str(task, "responsible").equals(client) && (status == 2 || status == 0)) {
            return status == 2 ? 0 : 1;
        }
        if (State.str(task, "auditor").equals(client) && (status == 1 || status == 3)) {
            return status == 1 ? 2 : 3;
        }
        return -1;
    }

    /** One step of a task: from a status, by the member in that role, to the next status, recorded. */
    private static JsonObject buzhou(State state, JsonObject req, int from, String role, int to, String content) {
        JsonObject task = state.find("tasks", "id", State.str(req, "taskId"));
        if (task == null) {
            return State.fail(300, "任务不存在");
        }
        if (State.num(task, "status") != from) {
            return State.fail(300, "任务已是" + ZHUANGTAI[State.num(task, "status")] + "状态");
        }
        if (!State.str(task, role).equals(State.str(req, "clientId"))) {
            return State.fail(300, "没有权限");
        }
        task.addProperty("status", to);
        JsonObject record = new JsonObject();
        record.addProperty("taskId", task.get("id").getAsInt());
        record.addProperty("opEmpName", State.str(req, "opEmpName"));
        record.addProperty("operTime", shijian());
        record.addProperty("content", content);
        state.add("taskRecords", record);
        return State.ok();
    }

    /** A task as the lists and details read it: with its people's names, dates, days left and links. */
    private static JsonObject shitu(State state, JsonObject task) {
        JsonObject view = task.deepCopy();
        JsonObject responsible = state.find("employees", "id", State.str(task, "responsible"));
        JsonObject auditor = state.find("employees", "id", State.str(task, "auditor"));
        view.addProperty("realName", responsible == null ? "" : State.str(responsible, "realName"));
        view.addProperty("photo", responsible == null ? "" : State.str(responsible, "photo"));
        view.addProperty("resName", responsible == null ? "" : State.str(responsible, "realName"));
        view.addProperty("audName", auditor == null ? "" : State.str(auditor, "realName"));
        view.addProperty("beginTime", State.str(task, "beginDate"));
        view.addProperty("endTime", State.str(task, "endDate"));
        view.addProperty("hours", State.str(task, "hours").isEmpty() ? 0.0 : Double.parseDouble(State.str(task, "hours")));
        view.addProperty("rewardScore", State.num(task, "rewardScore"));
        LocalDate end = riqi(State.str(task, "endDate"));
        view.addProperty("laveDay", end == null ? 0 : ChronoUnit.DAYS.between(LocalDate.now(), end));
        LocalDate done = riqi(State.str(task, "finishTime"));
        view.addProperty("delayDay", end == null || done == null ? 0 : Math.max(0, ChronoUnit.DAYS.between(end, done)));
        guanlian(state, view, "relTargetId", "relTargetName", "targets");
        guanlian(state, view, "relProjectId", "relProjectName", "projects");
        return view;
    }

    /** Names the linked target or project, or drops an empty link. */
    private static void guanlian(State state, JsonObject view, String idField, String nameField, String kind) {
        JsonObject linked = State.num(view, idField) == 0 ? null : state.find(kind, "id", State.str(view, idField));
        if (linked == null) {
            view.remove(idField);
        } else {
            view.addProperty(nameField, State.str(linked, "name"));
        }
    }

    private static JsonObject jiechu(State state, JsonObject req, String field) {
        JsonObject task = state.find("tasks", "id", State.str(req, "id"));
        if (task == null || State.num(task, field) == 0) {
            return State.fail(300, "任务没有这个关联");
        }
        task.remove(field);
        JsonObject record = new JsonObject();
        JsonObject emp = state.find("employees", "id", State.str(req, "clientId"));
        record.addProperty("taskId", task.get("id").getAsInt());
        record.addProperty("opEmpName", emp == null ? "" : State.str(emp, "realName"));
        record.addProperty("operTime", shijian());
        record.addProperty("content", "解除了关联");
        state.add("taskRecords", record);
        return State.ok();
    }

    /** Targets or projects waiting on the member: to accept as responsible (0) or to check as auditor (1). */
    private static JsonObject daichuli(State state, String kind, String begin, String end, JsonObject req) {
        String client = State.str(req, "clientId");
        JsonArray found = new JsonArray();
        for (JsonElement one : state.list(kind)) {
            JsonObject record = one.getAsJsonObject();
            int status = State.num(record, "status");
            if (State.str(record, "companyId").equals(State.str(req, "companyId"))
                    && (status == 0 && State.str(record, "responsible").equals(client)
                    || status == 1 && State.str(record, "auditor").equals(client))) {
                JsonObject view = record.deepCopy();
                JsonObject responsible = state.find("employees", "id", State.str(record, "responsible"));
                view.addProperty("resName", responsible == null ? "" : State.str(responsible, "realName"));
                view.addProperty("beginTime", State.str(record, begin));
                view.addProperty("endTime", State.str(record, end));
                found.add(view);
            }
        }
        return fenye(found, req);
    }

    /** A page of ten (pageNum, 1 when absent) as {list: {list: [...]}}. */
    private static JsonObject fenye(JsonArray all, JsonObject req) {
        JsonObject inner = new JsonObject();
        inner.add("list", State.ye(all.asList(), req, PAGE));
        JsonObject answer = State.ok();
        answer.add("list", inner);
        return answer;
    }

    /** The records of a kind about the task, in order. */
    private static JsonArray youguan(State state, String kind, JsonObject task) {
        JsonArray found = new JsonArray();
        for (JsonElement one : state.list(kind)) {
            if (task != null && State.str(one.getAsJsonObject(), "taskId").equals(State.str(task, "id"))) {
                found.add(one.deepCopy());
            }
        }
        return found;
    }

    /** The people named by ids ("1,2" or an array) as [{realName, idField}]. */
    private static JsonArray renming(State state, JsonElement ids, String idField) {
        JsonArray people = new JsonArray();
        for (String id : ids(ids).split(",")) {
            JsonObject emp = id.isEmpty() ? null : state.find("employees", "id", id);
            if (emp != null) {
                JsonObject one = new JsonObject();
                one.addProperty("realName", State.str(emp, "realName"));
                if (idField != null) {
                    one.addProperty(idField, emp.get("id").getAsInt());
                }
                people.add(one);
            }
        }
        return people;
    }

    /** Ids as ",1,2," whether stored as "1,2" or as an array. */
    private static String ids(JsonElement ids) {
        StringBuilder all = new StringBuilder(",");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                all.append(id.getAsString()).append(",");
            }
        } else if (ids != null && !ids.isJsonNull()) {
            all.append(ids.getAsString().replace("[", "").replace("]", "").replace(" ", "")).append(",");
        }
        return all.toString();
    }

    private static JsonObject lishi(State state, String client, String content) {
        for (JsonElement one : state.list("taskSearches")) {
            JsonObject search = one.getAsJsonObject();
            if (State.str(search, "empId").equals(client) && State.str(search, "content").equals(content)) {
                return search;
            }
        }
        return null;
    }

    private static LocalDate riqi(String day) {
        return day.length() < 10 ? null : LocalDate.parse(day.substring(0, 10));
    }

    private static String shijian() {
        return State.now();
    }
}
