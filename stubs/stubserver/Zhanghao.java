package stubserver;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Accounts: logging in by phone and password or by WeChat, and the last login of a member.
 * The company's service period is an expiry check and stays in force: every login answer reports
 * it ended (effectiveStatus 1, with the company's effectiveDate), and such a login records no login.
 */
class Zhanghao {

    static void register(StubServer server) {
        State state = server.state;

        server.route("employee/login", req -> {
            JsonObject employee = state.find("employees", "phone", State.str(req, "phone"));
            if (employee == null) {
                return State.fail(300, "登录失败,手机账号不对！");
            }
            if (!employee.get("password").getAsString().equals(State.str(req, "password"))) {
                return State.fail(300, "登录失败,密码不正确！");
            }
            JsonObject answer = State.ok();
            answer.add("employee", loggedIn(state, employee));
            return answer;
        });

        server.route("employee/thirdPartLogin", req -> {
            JsonObject employee = state.find("employees", "openid", State.str(req, "openid"));
            if (employee == null) {
                // a new WeChat user: a member with no company yet, who completes the profile next
                employee = new JsonObject();
                employee.addProperty("companyId", 0);
                employee.addProperty("orgId", 0);
                employee.addProperty("realName", State.str(req, "nickName"));
                employee.addProperty("phone", "");
                employee.addProperty("password", "");
                employee.addProperty("isAdmin", 0);
                employee.addProperty("home", 0);
                employee.addProperty("empStatus", 1);
                employee.addProperty("empFormal", 0);
                employee.addProperty("sex", State.num(req, "sex"));
                employee.addProperty("xingeId", "");
                employee.addProperty("openid", State.str(req, "openid"));
                employee.addProperty("photo", State.str(req, "photo"));
                state.add("employees", employee);
            }
            JsonObject answer = State.ok();
            answer.add("employee", loggedIn(state, employee));
            return answer;
        });

        server.route("employee/lastLoginData", req -> {
            JsonObject employee = state.find("employees", "id", State.str(req, "clientId"));
            JsonObject answer = State.ok();
            answer.add("loginLog", employee == null || !employee.has("loginLog") ? JsonNull.INSTANCE : employee.get("loginLog"));
            return answer;
        });
    }

    /** The member as a login answers it: no password, and the company's service period ended. */
    static JsonObject loggedIn(State state, JsonObject employee) {
        JsonObject answer = employee.deepCopy();
        answer.remove("password");
        answer.remove("loginLog");
        JsonObject company = state.find("companies", "id", employee.get("companyId").getAsString());
        answer.addProperty("effectiveStatus", 1);
        answer.addProperty("effectiveDate", company == null ? "" : company.get("effectiveDate").getAsString());
        answer.addProperty("surplusDay", 0);
        return answer;
    }
}
