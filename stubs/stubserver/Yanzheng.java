package stubserver;

import com.google.gson.JsonObject;

/**
 * Text-message checks of an account: recovering a password (a code to the phone, the code back, the
 * new password), verifying a login by code (a member with empStatus 7), and a member with no company
 * yet (empStatus 1) completing the profile by creating a company or asking to join one.
 * Passwords are stored as the app sends them, so employee/login takes them as they are.
 */
class Yanzheng {

    static void register(StubServer server) {
        State state = server.state;

        server.route("employee/sendCaptcha", req -> {
            String phone = State.str(req, "phone");
            if (state.find("employees", "phone", phone) == null) {
                return State.fail(300, "该手机号未注册");
            }
            state.sendCode(phone);
            return State.ok();
        });

        server.route("employee/getBackNext", req -> {
            if (!state.codeMatches(State.str(req, "phone"), State.str(req, "code"))) {
                return State.fail(300, "验证码不正确");
            }
            return State.ok();
        });

        // a new password, for a phone (recovery) or for a member's id (a first password)
        server.route("employee/getBackPwd", req -> {
            JsonObject employee = req.has("phone")
                    ? state.find("employees", "phone", State.str(req, "phone"))
                    : state.find("employees", "id", State.str(req, "clientId"));
            if (employee == null) {
                return State.fail(300, "账号不存在");
            }
            employee.addProperty("password", State.str(req, "password"));
            if (employee.get("empStatus").getAsInt() == 3) {
                employee.addProperty("empStatus", 0);
            }
            return State.ok();
        });

        server.route("employee/activateVerifySend", req -> {
            String phone = State.str(req, "phone");
            if (state.find("employees", "phone", phone) == null) {
                return State.fail(300, "该手机号未注册");
            }
            state.sendCode(phone);
            return State.ok();
        });

        // the code of a login to verify: a member waiting for it (7) is verified (0)
        server.route("employee/noteVerify", req -> {
            String phone = State.str(req, "phone");
            JsonObject employee = state.find("employees", "phone", phone);
            if (employee == null) {
                return refuse("该手机号未注册");
            }
            if (!state.codeMatches(phone, State.str(req, "code"))) {
                return refuse("验证码不正确");
            }
            if (employee.get("empStatus").getAsInt() == 7) {
                employee.addProperty("empStatus", 0);
            }
            JsonObject answer = State.ok();
            answer.addProperty("empStatus", employee.get("empStatus").getAsInt());
            return answer;
        });

        server.route("employee/sendValidate", req -> {
            String phone = State.str(req, "phone");
            JsonObject other = state.find("employees", "phone", phone);
            if (other != null && other.get("id").getAsInt() != State.num(req, "clientId")) {
                return State.fail(300, "该手机号已被注册");
            }
            state.sendCode(phone);
            return State.ok();
        });

        // the profile: a new company (5, waiting for its approval) or a company to join (4, waiting
        // for the company's approval)
        server.route("employee/weiXRegist", req -> {
            JsonObject employee = state.find("employees", "id", State.str(req, "clientId"));
            String phone = State.str(req, "phone");
            JsonObject other = state.find("employees", "phone", phone);
            if (employee == null) {
                return refuse("账号不存在");
            }
            if (!state.codeMatches(phone, State.str(req, "code"))) {
                return refuse("验证码不正确");
            }
            if (other != null && other != employee) {
                return refuse("该手机号已被注册");
            }
            if (State.num(req, "type") == 0) {
                JsonObject company = new JsonObject();
                company.addProperty("name", State.str(req, "name"));
                company.addProperty("effectiveDate", State.today());
                state.add("companies", company);
                employee.addProperty("companyId", company.get("id").getAsInt());
                employee.addProperty("orgId", 0);
                employee.addProperty("isAdmin", 1);
                employee.addProperty("empStatus", 5);
            } else {
                if (state.find("companies", "id", State.str(req, "companyId")) == null) {
                    return refuse("企业ID号不存在");
                }
                employee.addProperty("companyId", State.num(req, "companyId"));
                employee.addProperty("orgId", State.num(req, "orgId"));
                employee.addProperty("isAdmin", 0);
                employee.addProperty("empStatus", 4);
            }
            employee.addProperty("realName", State.str(req, "realName"));
            employee.addProperty("phone", phone);
            if (req.has("password")) {
                employee.addProperty("password", State.str(req, "password"));
            }
            JsonObject answer = State.ok();
            answer.add("employee", Zhanghao.loggedIn(state, employee));
            return answer;
        });
    }

    /** A refusal that the screens show as it is (they show msg only with msgCode "300"). */
    private static JsonObject refuse(String msg) {
        JsonObject answer = State.fail(300, msg);
        answer.addProperty("msgCode", "300");
        return answer;
    }
}
