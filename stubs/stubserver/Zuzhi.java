package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * The company and its structure: company details and their edits, the departments (parentId 0 at
 * the company's top level, leaderId the head) and the members in each (an employee's orgId), adding
 * and setting departments, adding members, the admins (isAdmin 1 the main one, 2 the others), and
 * giving a target or project its department. A member an admin adds is not activated
 * (isActivation 0) until they register; members without that field are activated.
 */
class Zuzhi {

    static void register(StubServer server) {
        State state = server.state;

        server.route("company/details", req -> {
            JsonObject company = state.find("companies", "id", State.str(req, "id"));
            if (company == null) {
                return State.fail(300, "企业不存在");
            }
            JsonObject shown = company.deepCopy();
            shown.addProperty("companyId", company.get("id").getAsString());
            shown.addProperty("hiddenPhone", company.has("hiddenPhone") ? company.get("hiddenPhone").getAsInt() : 0);
            shown.addProperty("status", company.has("status") ? company.get("status").getAsInt() : 1);
            String effectiveDate = State.str(company, "effectiveDate");
            long surplus = effectiveDate.isEmpty() ? 0 : ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(effectiveDate));
            shown.addProperty("surplusDay", String.valueOf(Math.max(0, surplus)));
            shown.addProperty("empLimit", company.has("empLimit") ? State.str(company, "empLimit") : "无限制");
            shown.addProperty("empCount", company.has("empLimit") ? String.valueOf(company.get("empLimit").getAsInt() - yuangong(state, company.get("id").getAsInt(), -1).size()) : "∞");
            JsonObject answer = State.ok();
            answer.add("company", shown);
            return answer;
        });

        server.route("company/update", req -> {
            JsonObject company = state.find("companies", "id", State.str(req, "id"));
            if (company == null) {
                return State.fail(300, "企业不存在");
            }
            for (String field : new String[]{"name", "businessLicense", "address", "corporate", "contactAddress", "tel", "email", "zip", "hiddenPhone"}) {
                if (req.has(field)) {
                    company.add(field, req.get(field));
                }
            }
            return State.ok();
        });

        server.route("org/orgInfos", req -> {
            // the company's top level (companyId given) or one department (id given): its
            // departments one level down and its own members
            JsonObject level = new JsonObject();
            int companyId;
            int parentId;
            if (req.has("id")) {
                JsonObject department = state.find("departments", "id", State.str(req, "id"));
                if (department == null) {
                    return State.fail(300, "部门不存在");
                }
                companyId = department.get("companyId").getAsInt();
                parentId = department.get("id").getAsInt();
                JsonObject orgInfo = new JsonObject();
                orgInfo.add("attrs", bumen(state, department));
                level.add("orgInfo", orgInfo);
            } else {
                companyId = State.num(req, "companyId");
                parentId = 0;
                JsonObject company = state.find("companies", "id", String.valueOf(companyId));
                if (company == null) {
                    return State.fail(300, "企业不存在");
                }
                JsonObject shown = new JsonObject();
                shown.addProperty("id", companyId);
                shown.addProperty("companyId", String.valueOf(companyId));
                shown.addProperty("name", State.str(company, "name"));
                shown.addProperty("peopleNum", yuangong(state, companyId, -1).size());
                level.add("company", shown);
            }
            JsonArray orgs = new JsonArray();
            for (JsonObject department : xiaji(state, companyId, parentId)) {
                orgs.add(bumen(state, department));
            }
            JsonArray emps = new JsonArray();
            for (JsonObject employee : yuangong(state, companyId, parentId)) {
                emps.add(chengyuan(state, employee));
            }
            level.add("orgs", orgs);
            level.add("emps", emps);
            JsonArray orgInfo = new JsonArray();
            orgInfo.add(level);
            JsonObject answer = State.ok();
            answer.add("orgInfo", orgInfo);
            return answer;
        });

        server.route("org/orgInfo", req -> {
            // a department's settings: its name, head and whether its tasks are hidden
            JsonObject department = state.find("departments", "id", State.str(req, "id"));
            if (department == null) {
                return State.fail(300, "部门不存在");
            }
            JsonObject orgInfo = new JsonObject();
            orgInfo.add("id", department.get("id"));
            orgInfo.add("name", department.get("name"));
            orgInfo.addProperty("hiddenTask", department.has("hiddenTask") ? department.get("hiddenTask").getAsInt() : 0);
            JsonObject leader = state.find("employees", "id", State.str(department, "leaderId"));
            orgInfo.addProperty("empId", leader == null ? 0 : leader.get("id").getAsInt());
            orgInfo.addProperty("empName", leader == null ? "" : State.str(leader, "realName"));
            JsonObject answer = State.ok();
            answer.add("orgInfo", orgInfo);
            return answer;
        });

        server.route("org/addDept", req -> {
            String name = State.str(req, "name").trim();
            int companyId = State.num(req, "companyId");
            int parentId = State.num(req, "parentId");
            if (name.isEmpty()) {
                return State.fail(300, "部门名称不能为空");
            }
            for (JsonObject sibling : xiaji(state, companyId, parentId)) {
                if (State.str(sibling, "name").equals(name)) {
                    return State.fail(300, "该部门已存在");
                }
            }
            JsonObject department = new JsonObject();
            department.addProperty("companyId", companyId);
            department.addProperty("name", name);
            department.addProperty("parentId", parentId);
            department.addProperty("leaderId", 0);
            state.add("departments", department);
            return State.ok();
        });

        server.route("org/updateDept", req -> {
            JsonObject department = state.find("departments", "id", State.str(req, "id"));
            if (department == null) {
                return State.fail(300, "部门不存在");
            }
            if (State.str(req, "name").trim().isEmpty()) {
                return State.fail(300, "部门名称不能为空");
            }
            department.addProperty("name", State.str(req, "name").trim());
            department.addProperty("leaderId", State.num(req, "empId"));
            department.addProperty("hiddenTask", State.num(req, "hiddenTask"));
            return State.ok();
        });

        server.route("org/addEmployee", req -> {
            String phone = State.str(req, "phone").trim();
            if (State.str(req, "realName").trim().isEmpty()) {
                return State.fail(300, "姓名不能为空");
            }
            if (!phone.matches("1\\d{10}")) {
                return State.fail(300, "请输入正确的手机号码");
            }
            if (state.find("employees", "phone", phone) != null) {
                return State.fail(300, "该手机号已是成员");
            }
            JsonObject employee = new JsonObject();
            employee.addProperty("companyId", State.num(req, "companyId"));
            employee.addProperty("orgId", State.num(req, "orgId"));
            employee.addProperty("realName", State.str(req, "realName").trim());
            employee.addProperty("phone", phone);
            employee.addProperty("password", "");
            employee.addProperty("isAdmin", 0);
            employee.addProperty("home", 0);
            employee.addProperty("empStatus", 0);
            employee.addProperty("empFormal", 1);
            employee.addProperty("sex", 1);
            employee.addProperty("position", State.str(req, "posName").trim());
            employee.addProperty("xingeId", "");
            employee.addProperty("openid", "");
            employee.addProperty("photo", "");
            employee.addProperty("isActivation", 0);
            state.add("employees", employee);
            return State.ok();
        });

        server.route("org/toEditEmp", req -> {
            JsonObject employee = state.find("employees", "id", State.str(req, "id"));
            if (employee == null) {
                return State.fail(300, "成员不存在");
            }
            JsonObject empInfo = new JsonObject();
            empInfo.add("id", employee.get("id"));
            empInfo.addProperty("realName", State.str(employee, "realName"));
            empInfo.addProperty("posName", State.str(employee, "position"));
            empInfo.addProperty("phone", State.str(employee, "phone"));
            empInfo.addProperty("orgId", State.num(employee, "orgId"));
            JsonObject department = state.find("departments", "id", State.str(employee, "orgId"));
            empInfo.addProperty("orgName", department == null ? "" : State.str(department, "name"));
            empInfo.addProperty("hiddenTask", State.num(employee, "hiddenTask"));
            empInfo.addProperty("hiddenPhone", State.num(employee, "hiddenPhone"));
            JsonObject answer = State.ok();
            answer.add("empInfo", empInfo);
            return answer;
        });

        server.route("org/admins", req -> {
            // the main admin and the other admins of the company
            JsonObject answer = State.ok();
            JsonArray admins = new JsonArray();
            for (JsonObject employee : yuangong(state, State.num(req, "companyId"), -1)) {
                int isAdmin = State.num(employee, "isAdmin");
                if (isAdmin == 1) {
                    answer.add("admin", chengyuan(state, employee));
                } else if (isAdmin == 2) {
                    admins.add(chengyuan(state, employee));
                }
            }
            answer.add("admins", admins);
            return answer;
        });

        server.route("org/findDept", req -> {
            // the company with its top-level departments, to pick the company or one of them
            JsonObject company = state.find("companies", "id", State.str(req, "companyId"));
            if (company == null) {
                return State.fail(300, "企业不存在");
            }
            JsonObject orgInfo = new JsonObject();
            JsonArray orgs = new JsonArray();
            for (JsonObject department : xiaji(state, company.get("id").getAsInt(), 0)) {
                orgs.add(bumen(state, department));
            }
            orgInfo.add("orgs", orgs);
            JsonObject shown = new JsonObject();
            shown.add("id", company.get("id"));
            shown.add("name", company.get("name"));
            orgInfo.add("company", shown);
            JsonObject answer = State.ok();
            answer.add("orgInfo", orgInfo);
            return answer;
        });

        server.route("target/selectDept", req -> {
            // the departments a member may give a target: an admin any top-level one, others those
            // they head
            JsonObject member = state.find("employees", "id", State.str(req, "clientId"));
            int companyId = State.num(req, "companyId");
            boolean admin = member != null && State.num(member, "isAdmin") > 0;
            JsonArray orgInfo = new JsonArray();
            for (JsonElement record : state.list("departments")) {
                JsonObject department = record.getAsJsonObject();
                if (department.get("companyId").getAsInt() == companyId
                        && (admin ? department.get("parentId").getAsInt() == 0
                                  : member != null && State.str(department, "leaderId").equals(member.get("id").getAsString()))) {
                    orgInfo.add(bumen(state, department));
                }
            }
            JsonObject answer = State.ok();
            answer.add("orgInfo", orgInfo);
            return answer;
        });

        server.route("target/update", req -> gengxin(state, "targets", "targetId", req));
        server.route("project/update", req -> gengxin(state, "projects", "projectId", req));
    }

    /** Changes the fields a request sends on the target or project it names. */
    private static JsonObject gengxin(State state, String kind, String idField, JsonObject req) {
        JsonObject record = state.find(kind, "id", State.str(req, idField));
        if (record == null) {
            return State.fail(300, "targets".equals(kind) ? "目标不存在" : "项目不存在");
        }
        for (String field : req.keySet()) {
            if (!field.equals(idField) && !field.equals("clientId") && !field.equals("companyId")
                    && !field.equals("opEmpName") && !field.equals("type")) {
                record.add(field, req.get(field));
            }
        }
        return State.ok();
    }

    /** The departments of a company one level under parentId (0: the company's top level). */
    static java.util.List<JsonObject> xiaji(State state, int companyId, int parentId) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement record : state.list("departments")) {
            JsonObject department = record.getAsJsonObject();
            if (department.get("companyId").getAsInt() == companyId && department.get("parentId").getAsInt() == parentId) {
                found.add(department);
            }
        }
        return found;
    }

    /** The company's members in a department (orgId; 0 directly under the company), or all with -1. */
    static java.util.List<JsonObject> yuangong(State state, int companyId, int orgId) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement record : state.list("employees")) {
            JsonObject employee = record.getAsJsonObject();
            if (employee.get("companyId").getAsInt() == companyId && (orgId == -1 || State.num(employee, "orgId") == orgId)) {
                found.add(employee);
            }
        }
        return found;
    }

    /** Head count of a department with everything under it. */
    private static int renshu(State state, JsonObject department) {
        int companyId = department.get("companyId").getAsInt();
        int count = yuangong(state, companyId, department.get("id").getAsInt()).size();
        for (JsonObject child : xiaji(state, companyId, department.get("id").getAsInt())) {
            count += renshu(state, child);
        }
        return count;
    }

    /** A department as the structure screens read it: parentType 1 under the company, 2 under a department. */
    private static JsonObject bumen(State state, JsonObject department) {
        JsonObject shown = new JsonObject();
        shown.add("id", department.get("id"));
        shown.add("name", department.get("name"));
        int parentId = department.get("parentId").getAsInt();
        JsonObject parent = parentId == 0 ? state.find("companies", "id", department.get("companyId").getAsString())
                : state.find("departments", "id", String.valueOf(parentId));
        shown.addProperty("parentId", parentId);
        shown.addProperty("parentType", parentId == 0 ? 1 : 2);
        shown.addProperty("parentName", parent == null ? "" : State.str(parent, "name"));
        shown.addProperty("peopleNum", renshu(state, department));
        return shown;
    }

    /** A member as the structure screens read it. */
    private static JsonObject chengyuan(State state, JsonObject employee) {
        JsonObject shown = new JsonObject();
        shown.add("empId", employee.get("id"));
        shown.addProperty("empName", State.str(employee, "realName"));
        shown.addProperty("photo", State.str(employee, "photo"));
        shown.addProperty("orgId", State.num(employee, "orgId"));
        JsonObject department = state.find("departments", "id", State.str(employee, "orgId"));
        shown.addProperty("orgName", department == null ? "" : State.str(department, "name"));
        shown.addProperty("isActivation", employee.has("isActivation") ? employee.get("isActivation").getAsInt() : 1);
        return shown;
    }
}
