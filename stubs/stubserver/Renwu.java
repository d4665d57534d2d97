/*
 * Registers the task routes on the stub server and keeps tasks and rewards in the shared State
 * lists "tasks", "taskRewards" and "jifen". task/create and task/assign both go through xinjian.
 * It refuses a request that lacks name, responsible, auditor or either date. Unless confirmFlag is
 * set, it also asks for confirmation when the responsible member already has a task below status 5
 * whose date strings overlap the new ones; otherwise it stores a copy of the request with status
 * 0. task/update copies the sent fields onto the stored task, and the picker routes list members
 * by comma-separated ids or by the asker's department. task/rewardEmp checks the rewarder's usable
 * points through Jifen.zongshu, then writes one positive points record and one "taskRewards" row
 * per member chosen, and one negative record of the total for the rewarder.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Creating and assigning tasks. A task ("tasks") is stored as task/create (or task/assign, which
 * adds rewardScore and level) receives it: clientId = creator, companyId, realName, name,
 * responsible, beginDate, endDate, participates and servers as "id,id", description, deliver,
 * hours, confirmFlag, auditor, relTargetId/relProjectId; plus id, createTime and status:
 * 0 待接受, 1 待审核, 2 进行中, 3 待评价, 4 驳回, 5 已完成, 6 取消.
 * Rewards are points records ("jifen": companyId, empId, score, type, reason, createTime), and
 * "taskRewards" {taskId, createDate, audtior (the rewarder's name), empName, integral, remark}.
 */
class Renwu {

    static void register(StubServer server) {
        State state = server.state;

        server.route("task/orgPrincipal", req -> {
            // the leader of the member's department, or of the one above when the member leads it
            JsonObject principal = new JsonObject();
            principal.addProperty("empId", "");
            principal.addProperty("empName", "");
            JsonObject emp = state.find("employees", "id", State.str(req, "clientId"));
            JsonObject dept = emp == null ? null : state.find("departments", "id", State.str(emp, "orgId"));
            while (dept != null) {
                if (State.num(dept, "leaderId") != 0 && !State.str(dept, "leaderId").equals(State.str(req, "clientId"))) {
                    JsonObject leader = state.find("employees", "id", State.str(dept, "leaderId"));
                    if (leader != null) {
                        principal.addProperty("empId", leader.get("id").getAsInt());
                        principal.addProperty("empName", State.str(leader, "realName"));
                    }
                    break;
                }
                dept = state.find("departments", "id", State.str(dept, "parentId"));
            }
            JsonObject answer = State.ok();
            answer.add("orgPrincipal", principal);
            return answer;
        });

        server.route("task/create", req -> xinjian(state, req));
        server.route("task/assign", req -> xinjian(state, req));

        server.route("task/update", req -> {
            // the fields sent (deliver, rewardScore, auditor, relTargetId, ...) replace the task's
            JsonObject task = state.find("tasks", "id", State.str(req, "taskId"));
            if (task == null) {
                return State.fail(300, "任务不存在");
            }
            for (String field : req.keySet()) {
                if (!Arrays.asList("taskId", "companyId", "clientId", "opEmpName").contains(field)) {
                    task.add(field, req.get(field));
                }
            }
            return State.ok();
        });

        server.route("task/findParticipate", req -> {
            JsonObject answer = State.ok();
            answer.add("partInfos", renyuan(state, State.str(req, "participates")));
            return answer;
        });

        server.route("task/findServer", req -> {
            JsonObject answer = State.ok();
            answer.add("serverInfos", renyuan(state, State.str(req, "servers")));
            return answer;
        });

        server.route("task/queryOrgEmp", req -> {
            JsonObject answer = State.ok();
            answer.add("orgEmps", bumen(state, req, State.str(req, "participates")));
            return answer;
        });

        server.route("task/queryDeptEmp", req -> {
            JsonObject answer = State.ok();
            answer.add("orgEmps", bumen(state, req, State.str(req, "servers")));
            return answer;
        });

        server.route("task/findParAndSer", req -> {
            // the task's participants and servers, each once, without the one asking
            JsonObject task = state.find("tasks", "id", State.str(req, "id"));
            if (task == null) {
                return State.fail(300, "任务不存在");
            }
            JsonArray emps = new JsonArray();
            List<String> seen = new java.util.ArrayList<>();
            seen.add(State.str(req, "clientId"));
            for (String id : (State.str(task, "participates") + "," + State.str(task, "servers")).split(",")) {
                JsonObject emp = state.find("employees", "id", id.trim());
                if (emp != null && !seen.contains(id.trim())) {
                    seen.add(id.trim());
                    JsonObject one = new JsonObject();
                    one.addProperty("id", emp.get("id").getAsInt());
                    one.addProperty("realName", State.str(emp, "realName"));
                    one.addProperty("photo", State.str(emp, "photo"));
                    emps.add(one);
                }
            }
            JsonObject answer = State.ok();
            answer.add("empList", emps);
            return answer;
        });

        server.route("task/rewardEmp", req -> {
            // each member chosen gets the points, paid from the rewarder's own
            JsonObject task = state.find("tasks", "id", State.str(req, "taskId"));
            String[] emps = State.str(req, "emps").split(",");
            int integral = State.num(req, "integral");
            if (task == null || State.str(req, "emps").isEmpty() || State.str(req, "emps").equals("0")) {
                return State.shown("请选择打赏对象");
            }
            if (integral <= 0) {
                return State.shown("打赏积分必须大于0");
            }
            if (Jifen.zongshu(state, State.str(req, "clientId"), false) < integral * emps.length) {
                return State.shown("可用积分不足");
            }
            String reason = "任务打赏：" + State.str(task, "name") + " " + State.str(req, "remark");
            for (String emp : emps) {
                jilu(state, req, Integer.parseInt(emp.trim()), integral, reason.trim());
                // the reward as the task's details list it (Renwuxiangqing1)
                JsonObject reward = new JsonObject();
                reward.add("taskId", task.get("id"));
                reward.addProperty("createDate", State.now());
                reward.addProperty("audtior", State.str(state.find("employees", "id", State.str(req, "clientId")), "realName"));
                reward.addProperty("empName", State.str(state.find("employees", "id", emp.trim()), "realName"));
                reward.addProperty("integral", integral);
                reward.addProperty("remark", State.str(req, "remark"));
                state.add("taskRewards", reward);
            }
            jilu(state, req, State.num(req, "clientId"), -integral * emps.length, reason.trim());
            return State.ok();
        });
    }

    /** A new task from task/create or task/assign; the responsible's overlapping open task asks to confirm first. */
    private static JsonObject xinjian(State state, JsonObject req) {
        if (State.str(req, "name").isEmpty() || State.num(req, "responsible") == 0 || State.num(req, "auditor") == 0
                || State.str(req, "beginDate").isEmpty() || State.str(req, "endDate").isEmpty()) {
            return State.fail(400, "任务信息不完整");
        }
        if (State.num(req, "confirmFlag") == 0) {
            for (JsonElement one : state.list("tasks")) {
                JsonObject other = one.getAsJsonObject();
                if (State.str(other, "responsible").equals(State.str(req, "responsible")) && State.num(other, "status") < 5
                        && State.str(other, "beginDate").compareTo(State.str(req, "endDate")) <= 0
                        && State.str(other, "endDate").compareTo(State.str(req, "beginDate")) >= 0) {
                    return State.shown("责任人在此期间已有任务，确定要继续吗？");
                }
            }
        }
        JsonObject task = req.deepCopy();
        task.addProperty("createTime", State.now());
        task.addProperty("status", 0);
        state.add("tasks", task);
        return State.ok();
    }

    /** The members of the ids "1,2", as the pickers show them. */
    private static JsonArray renyuan(State state, String ids) {
        JsonArray found = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject emp = state.find("employees", "id", id.trim());
            if (emp != null) {
                JsonObject one = new JsonObject();
                one.addProperty("empId", emp.get("id").getAsInt());
                one.addProperty("empName", State.str(emp, "realName"));
                one.addProperty("photo", State.str(emp, "photo"));
                JsonObject dept = state.find("departments", "id", State.str(emp, "orgId"));
                one.addProperty("orgName", dept == null ? "" : State.str(dept, "name"));
                found.add(one);
            }
        }
        return found;
    }

    /** The asking member's department, each marked 2 (the responsible), 1 (chosen already) or 0. */
    private static JsonArray bumen(State state, JsonObject req, String chosen) {
        JsonObject me = state.find("employees", "id", State.str(req, "clientId"));
        List<String> ids = Arrays.asList(chosen.split(","));
        JsonArray found = new JsonArray();
        for (JsonElement one : state.list("employees")) {
            JsonObject emp = one.getAsJsonObject();
            if (me != null && State.str(emp, "orgId").equals(State.str(me, "orgId")) && State.num(emp, "empStatus") == 0) {
                JsonObject row = new JsonObject();
                row.addProperty("empId", emp.get("id").getAsInt());
                row.addProperty("empName", State.str(emp, "realName"));
                row.addProperty("photo", State.str(emp, "photo"));
                String id = State.str(emp, "id");
                row.addProperty("selectStatus", id.equals(State.str(req, "responsible")) ? 2 : ids.contains(id) ? 1 : 0);
                found.add(row);
            }
        }
        return found;
    }

    private static void jilu(State state, JsonObject req, int empId, int score, String reason) {
        JsonObject record = new JsonObject();
        record.addProperty("companyId", State.num(req, "companyId"));
        record.addProperty("empId", empId);
        record.addProperty("score", score);
        record.addProperty("type", 5); // 打赏, as Jifen types the usable points
        record.addProperty("reason", reason);
        record.addProperty("createTime", State.now());
        state.add("jifen", record);
    }
}
