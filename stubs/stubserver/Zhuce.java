package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Registration: a text-message code to a phone not yet registered, the check of that code, the new
 * account that creates a company (type 0, its admin) or asks to join one (type 1, awaiting
 * approval), finding a company by its number, and the departments a member picks from.
 * A member who has an account but no company (empStatus 2) sends clientId instead of phone and code.
 */
class Zhuce {

    static void register(StubServer server) {
        State state = server.state;

        server.route("employee/registerSend", req -> {
            String phone = State.str(req, "phone");
            if (state.find("employees", "phone", phone) != null) {
                return State.fail(300, "该手机号已注册");
            }
            state.sendCode(phone);
            return State.ok();
        });

        server.route("employee/registerNext", req -> {
            String phone = State.str(req, "phone");
            if (state.find("employees", "phone", phone) != null) {
                return State.fail(300, "该手机号已注册");
            }
            if (!state.codeMatches(phone, State.str(req, "code"))) {
                return State.fail(300, "验证码不正确");
            }
            return State.ok();
        });

        server.route("employee/registNewUser", req -> {
            JsonObject employee;
            if (req.has("clientId")) {
                employee = state.find("employees", "id", State.str(req, "clientId"));
                if (employee == null || employee.get("empStatus").getAsInt() != 2) {
                    return State.shown("该账号已有企业");
                }
            } else {
                String phone = State.str(req, "phone");
                if (state.find("employees", "phone", phone) != null) {
                    return State.shown("该手机号已注册");
                }
                if (!state.codeMatches(phone, State.str(req, "code"))) {
                    return State.shown("验证码不正确");
                }
                employee = new JsonObject();
                employee.addProperty("realName", State.str(req, "realName"));
                employee.addProperty("phone", phone);
                employee.addProperty("password", State.str(req, "password"));
                employee.addProperty("home", 0);
                employee.addProperty("sex", 0);
                employee.addProperty("position", "");
                employee.addProperty("xingeId", "");
                employee.addProperty("openid", "");
                employee.addProperty("photo", State.str(req, "photo"));
            }
            if (State.num(req, "type") == 0) {
                JsonObject company = new JsonObject();
                company.addProperty("name", State.str(req, "name"));
                company.addProperty("effectiveDate", State.today());
                state.add("companies", company);
                employee.addProperty("companyId", company.get("id").getAsInt());
                employee.addProperty("orgId", 0);
                employee.addProperty("isAdmin", 1);
                employee.addProperty("empStatus", 0);
                employee.addProperty("empFormal", 1);
            } else {
                JsonObject department = state.find("departments", "id", State.str(req, "orgId"));
                if (department == null || !department.get("companyId").getAsString().equals(State.str(req, "companyId"))) {
                    return State.shown("部门不存在");
                }
                employee.addProperty("companyId", department.get("companyId").getAsInt());
                employee.addProperty("orgId", department.get("id").getAsInt());
                employee.addProperty("isAdmin", 0);
                // asked to join: waits for the company's approval
                employee.addProperty("empStatus", 4);
                employee.addProperty("empFormal", 0);
            }
            if (!employee.has("id")) {
                state.add("employees", employee);
                state.codes.remove(employee.get("phone").getAsString());
            }
            JsonObject answer = State.ok();
            answer.add("employee", Zhanghao.loggedIn(state, employee));
            return answer;
        });

        server.route("company/findCompany", req -> {
            String number = State.str(req, "companyId").trim();
            if (number.length() < 4) {
                return State.fail(300, "企业ID号不能少于4个数字");
            }
            JsonObject company = state.find("companies", "id", number);
            if (company == null) {
                return State.fail(300, "企业ID号不存在");
            }
            JsonObject found = new JsonObject();
            found.add("id", company.get("id"));
            found.add("name", company.get("name"));
            // the number members type to find it
            found.add("companyId", company.get("id"));
            JsonObject answer = State.ok();
            answer.add("company", found);
            return answer;
        });

        server.route("org/deptInfo", req -> {
            // the departments under the one whose id is given, or the company's top level
            String parentId = req.has("id") ? State.str(req, "id") : "0";
            JsonArray orgInfo = new JsonArray();
            for (JsonElement record : state.list("departments")) {
                JsonObject department = record.getAsJsonObject();
                if (department.get("companyId").getAsString().equals(State.str(req, "companyId"))
                        && department.get("parentId").getAsString().equals(parentId)) {
                    orgInfo.add(department.deepCopy());
                }
            }
            JsonObject answer = State.ok();
            answer.add("orgInfo", orgInfo);
            return answer;
        });
    }
}
