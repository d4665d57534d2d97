package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Staff: the company's members for the pickers (selectStatus 1 already picked, 2 not to be picked),
 * a member's profile, editing, removing and resetting a member, admins (isAdmin 1 the company's
 * admin, 2 the admins added beside it), gifting and handing out points ("jifen" records), reminding
 * a member who has not activated the account, and who takes part in a task, target or project.
 */
class Yuangong {

    /** A reset password, stored as the app sends 123456 (as data.json stores it). */
    private static final String CHUSHI_MIMA = "V0tEQHBiYzEyMzQ1Ng==";

    static void register(StubServer server) {
        State state = server.state;

        server.route("employee/employees", req -> {
            JsonObject answer = State.ok();
            answer.add("employees", members(state, State.str(req, "companyId"), ""));
            return answer;
        });

        server.route("employee/findEmployee", req -> {
            JsonObject answer = State.ok();
            answer.add("employees", members(state, State.str(req, "companyId"), State.str(req, "realName")));
            return answer;
        });

        server.route("org/findComEmp", req -> {
            JsonArray comEmps = new JsonArray();
            for (JsonElement one : members(state, State.str(req, "companyId"), "")) {
                // a member picked from the search: the list shows that member alone
                if (!req.has("empId") || one.getAsJsonObject().get("id").getAsString().equals(State.str(req, "empId"))) {
                    comEmps.add(picked(one, 0));
                }
            }
            JsonObject answer = State.ok();
            answer.add("comEmps", comEmps);
            return answer;
        });

        server.route("org/queryComEmp", req -> {
            // adminId: the company's admin; commonIds: those already admins or just picked
            List<String> common = ids(State.str(req, "commonIds"));
            JsonArray comEmps = new JsonArray();
            for (JsonElement one : members(state, State.str(req, "companyId"), "")) {
                String id = one.getAsJsonObject().get("id").getAsString();
                comEmps.add(picked(one, id.equals(State.str(req, "adminId")) ? 2 : common.contains(id) ? 1 : 0));
            }
            JsonObject answer = State.ok();
            answer.add("comEmps", comEmps);
            return answer;
        });

        server.route("task/queryComEmp", req -> {
            // the one responsible can't be among those taking part
            JsonArray comEmps = new JsonArray();
            for (JsonElement one : members(state, State.str(req, "companyId"), "")) {
                String id = one.getAsJsonObject().get("id").getAsString();
                comEmps.add(picked(one, id.equals(State.str(req, "responsible")) ? 2 : 0));
            }
            JsonObject answer = State.ok();
            answer.add("comEmps", comEmps);
            return answer;
        });

        server.route("org/queryOrgEmp", req -> {
            // the members of one department; empId is the one picked before
            JsonArray emps = new JsonArray();
            JsonObject department = state.find("departments", "id", State.str(req, "id"));
            for (JsonElement record : state.list("employees")) {
                JsonObject employee = record.getAsJsonObject();
                if (department != null && employee.get("orgId").getAsString().equals(State.str(req, "id"))) {
                    JsonObject emp = new JsonObject();
                    emp.add("empId", employee.get("id"));
                    emp.add("empName", employee.get("realName"));
                    emp.add("orgName", department.get("name"));
                    emp.add("photo", employee.get("photo"));
                    emp.addProperty("selectStatus", employee.get("id").getAsString().equals(State.str(req, "empId")) ? 1 : 0);
                    emps.add(emp);
                }
            }
            JsonObject answer = State.ok();
            answer.add("emps", emps);
            return answer;
        });

        server.route("org/orgs", req -> {
            // the company's top level, or the department whose id is given: its departments and members
            JsonObject level = new JsonObject();
            String parentId;
            JsonObject company;
            if (req.has("id")) {
                JsonObject department = state.find("departments", "id", State.str(req, "id"));
                if (department == null) {
                    return State.fail(300, "部门不存在");
                }
                parentId = department.get("id").getAsString();
                company = state.find("companies", "id", department.get("companyId").getAsString());
                JsonObject attrs = new JsonObject();
                attrs.add("id", department.get("id"));
                attrs.add("name", department.get("name"));
                // GuanlianxiangmuActivity1 reads the department's own parent too
                JsonObject above = state.find("departments", "id", department.get("parentId").getAsString());
                attrs.addProperty("parentName", above == null ? State.str(company, "name") : above.get("name").getAsString());
                attrs.addProperty("parentType", above == null ? 1 : 0);
                JsonObject orgInfo = new JsonObject();
                orgInfo.add("attrs", attrs);
                level.add("orgInfo", orgInfo);
            } else {
                parentId = "0";
                company = state.find("companies", "id", State.str(req, "companyId"));
                if (company == null) {
                    return State.fail(300, "企业不存在");
                }
            }
            JsonObject shown = new JsonObject();
            shown.add("id", company.get("id"));
            shown.add("name", company.get("name"));
            shown.add("companyId", company.get("id"));
            level.add("company", shown);
            JsonArray orgs = new JsonArray();
            for (JsonElement record : state.list("departments")) {
                JsonObject department = record.getAsJsonObject();
                if (department.get("companyId").getAsString().equals(company.get("id").getAsString())
                        && department.get("parentId").getAsString().equals(parentId)) {
                    JsonObject org = department.deepCopy();
                    JsonObject parent = state.find("departments", "id", parentId);
                    org.addProperty("parentName", parent == null ? company.get("name").getAsString() : parent.get("name").getAsString());
                    // 1: under the company itself, 0: under a department
                    org.addProperty("parentType", parent == null ? 1 : 0);
                    orgs.add(org);
                }
            }
            JsonArray emps = new JsonArray();
            for (JsonElement record : state.list("employees")) {
                JsonObject employee = record.getAsJsonObject();
                if (employee.get("companyId").getAsString().equals(company.get("id").getAsString())
                        && employee.get("orgId").getAsString().equals(parentId)) {
                    JsonObject emp = new JsonObject();
                    emp.add("empId", employee.get("id"));
                    emp.add("empName", employee.get("realName"));
                    emp.add("photo", employee.get("photo"));
                    emps.add(emp);
                }
            }
            level.add("orgs", orgs);
            level.add("emps", emps);
            JsonArray orgInfo = new JsonArray();
            orgInfo.add(level);
            JsonObject answer = State.ok();
            answer.add("orgInfo", orgInfo);
            return answer;
        });

        server.route("employee/findEmpInfo", req -> {
            JsonObject employee = state.find("employees", "id", State.str(req, "empId"));
            JsonObject viewer = state.find("employees", "id", State.str(req, "clientId"));
            if (employee == null) {
                return State.fail(300, "没有这个员工");
            }
            JsonObject empInfo = employee.deepCopy();
            empInfo.remove("password");
            empInfo.remove("loginLog");
            JsonObject department = state.find("departments", "id", employee.get("orgId").getAsString());
            JsonObject company = state.find("companies", "id", employee.get("companyId").getAsString());
            empInfo.addProperty("orgName", department != null ? department.get("name").getAsString()
                    : company != null ? company.get("name").getAsString() : "");
            empInfo.addProperty("name", company == null ? "" : company.get("name").getAsString());
            empInfo.addProperty("posName", State.str(employee, "position"));
            empInfo.addProperty("isActivation", activated(employee));
            boolean self = employee == viewer;
            boolean admin = viewer != null && viewer.get("isAdmin").getAsInt() != 0;
            if (!self && !admin && employee.has("hiddenPhone") && employee.get("hiddenPhone").getAsInt() == 1) {
                empInfo.addProperty("phone", "");
            }
            int tasks = 0;
            int finished = 0;
            for (JsonElement record : state.list("tasks")) {
                JsonObject task = record.getAsJsonObject();
                if (State.str(task, "responsible").equals(employee.get("id").getAsString())) {
                    tasks++;
                    if (task.get("status").getAsInt() == 5) {
                        finished++;
                    }
                }
            }
            empInfo.addProperty("finishTask", finished);
            empInfo.addProperty("getIntegral", Jifen.zongshu(state, employee.get("id").getAsString()));
            empInfo.addProperty("excRatio", (tasks == 0 ? 0 : finished * 100 / tasks) + "%");
            JsonObject answer = State.ok();
            answer.add("empInfo", empInfo);
            return answer;
        });

        server.route("employee/handselIntegral", req -> {
            // gifting one's own points: the giver's go down by what the other's go up
            String giver = State.str(req, "clientId");
            String receiver = State.str(req, "empId");
            int integral = State.num(req, "integral");
            if (giver.equals(receiver)) {
                return State.fail(300, "不能赠送自己");
            }
            if (state.find("employees", "id", receiver) == null) {
                return State.fail(300, "没有这个员工");
            }
            if (integral <= 0 || Jifen.zongshu(state, giver, false) < integral) {
                return State.fail(300, "您的积分不足！");
            }
            jifen(state, giver, -integral, 2, "赠送积分", receiver);
            jifen(state, receiver, integral, 1, "获赠积分", giver);
            return State.ok();
        });

        server.route("employee/assignableIntegral", req -> {
            // points handed out: the member gets them, from the assigner's assignable points
            String assigner = State.str(req, "clientId");
            JsonObject employee = state.find("employees", "id", State.str(req, "empId"));
            int integral = State.num(req, "integral");
            if (employee == null) {
                return State.fail(300, "没有这个员工");
            }
            if (assigner.equals(State.str(req, "empId"))) {
                return State.fail(300, "不能分配给自己");
            }
            if (integral <= 0) {
                return State.fail(300, "积分必须大于0");
            }
            if (Jifen.zongshu(state, assigner, true) < integral) {
                return State.fail(300, "您的可分配积分不足");
            }
            jifen(state, assigner, -integral, 14, "分配积分", employee.get("id").getAsString());
            jifen(state, employee.get("id").getAsString(), integral, 15, "分配积分", assigner);
            return State.ok();
        });

        server.route("employee/sendNoteRemindActivate", req -> {
            JsonObject employee = state.find("employees", "id", State.str(req, "id"));
            if (employee == null) {
                return State.shown("没有这个员工");
            }
            if (activated(employee) == 1) {
                return State.shown("该员工已激活");
            }
            if (State.num(req, "type") == 2) {
                if (State.str(employee, "email").isEmpty()) {
                    return State.shown("该员工没有邮箱");
                }
                // This stub only prints the reminder to standard output, for mail here and for a
                // text message below, where the app's server would send it to the member.
                System.out.println("mail to " + State.str(employee, "email") + ": 请激活您的账号");
            } else {
                System.out.println("text message to " + State.str(employee, "phone") + ": 请激活您的账号");
            }
            return State.ok();
        });

        server.route("org/editEmployee", req -> {
            JsonObject employee = state.find("employees", "id", State.str(req, "id"));
            if (employee == null || !employee.get("companyId").getAsString().equals(State.str(req, "companyId"))) {
                return State.shown("没有这个员工");
            }
            String phone = State.str(req, "phone");
            JsonObject owner = state.find("employees", "phone", phone);
            if (owner != null && owner != employee) {
                return State.shown("该手机号已被注册");
            }
            if (!phone.equals(State.str(employee, "phone"))) {
                // a new phone is a new login: the password goes back to the initial one
                employee.addProperty("password", CHUSHI_MIMA);
            }
            employee.addProperty("realName", State.str(req, "realName"));
            employee.addProperty("phone", phone);
            employee.addProperty("position", State.str(req, "posName"));
            // orgType 1: the company itself, which members' orgId 0 stands for
            employee.addProperty("orgId", State.num(req, "orgType") == 1 ? 0 : State.num(req, "orgId"));
            for (String field : new String[] {"hiddenTask", "hiddenPhone"}) {
                if (req.has(field)) {
                    employee.addProperty(field, State.num(req, field));
                }
            }
            return State.ok();
        });

        server.route("org/delEmployee", req -> {
            JsonObject employee = state.find("employees", "id", State.str(req, "id"));
            if (employee == null || !employee.get("companyId").getAsString().equals(State.str(req, "companyId"))) {
                return State.shown("没有这个员工");
            }
            if (State.str(req, "id").equals(State.str(req, "clientId"))) {
                return State.shown("不能删除自己");
            }
            state.list("employees").remove(employee);
            return State.ok();
        });

        server.route("employee/resetPwd", req -> {
            JsonObject employee = state.find("employees", "id", State.str(req, "empId"));
            if (employee == null || !employee.get("companyId").getAsString().equals(State.str(req, "companyId"))) {
                return State.fail(300, "没有这个员工");
            }
            employee.addProperty("password", CHUSHI_MIMA);
            JsonObject answer = State.ok();
            answer.addProperty("msg", "密码已重置为123456");
            return answer;
        });

        server.route("org/setAdmins", req -> {
            // adds admins; the company's admin stays as it is
            for (String id : ids(State.str(req, "commonIds"))) {
                JsonObject employee = state.find("employees", "id", id);
                if (employee != null && employee.get("companyId").getAsString().equals(State.str(req, "companyId"))
                        && employee.get("isAdmin").getAsInt() == 0) {
                    employee.addProperty("isAdmin", 2);
                }
            }
            return State.ok();
        });

        server.route("org/transferAdmin", req -> {
            JsonObject admin = state.find("employees", "id", State.str(req, "clientId"));
            JsonObject next = state.find("employees", "id", State.str(req, "empId"));
            if (admin == null || admin.get("isAdmin").getAsInt() != 1) {
                return State.fail(300, "只有管理员能移交");
            }
            if (next == null || next == admin || !next.get("companyId").equals(admin.get("companyId"))) {
                return State.fail(300, "移交失败");
            }
            next.addProperty("isAdmin", 1);
            admin.addProperty("isAdmin", 0);
            return State.ok();
        });

        server.route("task/updateParticipates", req -> takingPart(state, "tasks", State.str(req, "taskId"), "participates", req));
        server.route("task/updateServers", req -> takingPart(state, "tasks", State.str(req, "taskId"), "servers", req));
        server.route("target/updateParticipates", req -> takingPart(state, "targets", State.str(req, "targetId"), "participates", req));
        server.route("project/updateParticipates", req -> takingPart(state, "projects", State.str(req, "projectId"), "participates", req));
    }

    /** The company's members whose name holds the text, as the pickers list them. */
    private static JsonArray members(State state, String companyId, String text) {
        JsonArray employees = new JsonArray();
        for (JsonElement record : state.list("employees")) {
            JsonObject employee = record.getAsJsonObject();
            if (employee.get("companyId").getAsString().equals(companyId)
                    && employee.get("realName").getAsString().contains(text)) {
                JsonObject one = new JsonObject();
                one.add("id", employee.get("id"));
                one.add("realName", employee.get("realName"));
                one.add("photo", employee.get("photo"));
                employees.add(one);
            }
        }
        return employees;
    }

    private static JsonObject picked(JsonElement member, int selectStatus) {
        JsonObject one = member.getAsJsonObject().deepCopy();
        one.addProperty("selectStatus", selectStatus);
        return one;
    }

    /** "3,8" as its ids; "" as none. */
    private static List<String> ids(String joined) {
        return joined.isEmpty() ? Arrays.<String>asList() : Arrays.asList(joined.split(","));
    }

    /** The members' new list, kept on the task, target or project as "id,id". */
    private static JsonObject takingPart(State state, String kind, String id, String field, JsonObject req) {
        JsonObject record = state.find(kind, "id", id);
        if (record == null) {
            return State.fail(300, "修改失败");
        }
        record.addProperty(field, State.str(req, field));
        return State.ok();
    }

    /** A points record of one of Jifen's types (1 gift received, 2 gift given, 14 assigned to, 15 assigned by) with the other member. */
    private static void jifen(State state, String empId, int score, int type, String reason, String otherId) {
        JsonObject employee = state.find("employees", "id", empId);
        JsonObject record = new JsonObject();
        record.add("companyId", employee.get("companyId"));
        record.addProperty("empId", Integer.parseInt(empId));
        record.addProperty("score", score);
        record.addProperty("type", type);
        record.addProperty("otherId", Integer.parseInt(otherId));
        record.addProperty("reason", reason);
        record.addProperty("createTime", State.now());
        state.add("jifen", record);
    }

    /** 1 when the member has activated the account (the seeded members have); 0 when not yet. */
    private static int activated(JsonObject employee) {
        return employee.has("isActivation") ? employee.get("isActivation").getAsInt() : 1;
    }
}
