package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * The me tab and settings: the profile card (the member, the company's name, tasks finished, usable
 * and assignable points as Jifen sums them, and the share of the member's tasks graded 优秀), the
 * member's role for the review row, and clearing the company's data. Clearing is an admin's: a
 * member who is no admin gets mark 0 (the request waits for review); an admin first checks a code
 * sent to their own phone (clearSuperVerify), then one sent to the company's main admin (isAdmin 1)
 * (clearSecondVerify), which removes the company's tasks and targets.
 */
class Wode {

    static void register(StubServer server) {
        State state = server.state;

        server.route("employee/personalCenter", req -> {
            JsonObject emp = state.find("employees", "id", State.str(req, "clientId"));
            if (emp == null) {
                return State.fail(300, "用户不存在");
            }
            JsonObject company = state.find("companies", "id", State.str(emp, "companyId"));
            int all = 0, finish = 0, excellent = 0;
            for (JsonElement one : state.list("tasks")) {
                JsonObject task = one.getAsJsonObject();
                if (State.str(task, "responsible").equals(State.str(emp, "id"))) {
                    all++;
                    finish += State.num(task, "status") == 5 ? 1 : 0;
                    excellent += State.num(task, "status") == 5 && State.num(task, "degree") == 1 ? 1 : 0;
                }
            }
            int integral = Jifen.zongshu(state, State.str(emp, "id"), false);
            int assignable = Jifen.zongshu(state, State.str(emp, "id"), true);
            JsonObject empInfo = new JsonObject();
            empInfo.addProperty("realName", State.str(emp, "realName"));
            empInfo.addProperty("name", company == null ? "" : State.str(company, "name"));
            empInfo.addProperty("finishTask", finish);
            empInfo.addProperty("integral", integral);
            empInfo.addProperty("assignable", assignable);
            empInfo.addProperty("excRatio", (all == 0 ? 0 : excellent * 100 / all) + "%");
            empInfo.addProperty("companyId", State.num(emp, "companyId"));
            empInfo.addProperty("photo", State.str(emp, "photo"));
            empInfo.addProperty("sex", State.str(emp, "sex"));
            JsonObject answer = State.ok();
            answer.add("empInfo", empInfo);
            return answer;
        });

        server.route("monthAss/assessInfo", req -> {
            // the member's role and whether managers assess now (Kaohe's settings, days beginDay..endDay)
            JsonObject emp = state.find("employees", "id", State.str(req, "clientId"));
            if (emp == null) {
                return State.fail(300, "用户不存在");
            }
            JsonObject led = state.find("departments", "leaderId", State.str(emp, "id"));
            JsonObject dept = led != null ? led : state.find("departments", "id", State.str(emp, "orgId"));
            JsonObject set = Kaohe.shezhi(state, State.num(emp, "companyId"));
            int day = LocalDate.now().getDayOfMonth();
            JsonObject info = new JsonObject();
            info.addProperty("isAdmin", State.num(emp, "isAdmin") == 0 ? 0 : 1);
            info.addProperty("isPrincipal", led == null ? 0 : 1);
            info.addProperty("orgType", 0);
            info.addProperty("orgId", dept == null ? 0 : State.num(dept, "id"));
            info.addProperty("orgName", dept == null ? "" : State.str(dept, "name"));
            info.addProperty("companyId", State.num(emp, "companyId"));
            info.addProperty("isAssessTime", day >= State.num(set, "beginDay") && day <= State.num(set, "endDay") ? 1 : 0);
            JsonObject answer = State.ok();
            answer.add("info", info);
            return answer;
        });

        server.route("employee/clearDatasPower", req -> {
            JsonObject emp = state.find("employees", "id", State.str(req, "clientId"));
            if (emp == null || State.num(emp, "companyId") != State.num(req, "companyId")) {
                return State.shown("账号不存在");
            }
            JsonObject result = new JsonObject();
            result.addProperty("mark", State.num(emp, "isAdmin") == 0 ? 0 : 1);
            result.addProperty("phone", State.str(emp, "phone"));
            JsonObject answer = State.ok();
            answer.add("result", result);
            return answer;
        });

        server.route("employee/clearTtDatasAdminSend", req -> {
            String phone = State.str(req, "phone");
            if (state.find("employees", "phone", phone) == null) {
                return State.fail(300, "该手机号未注册");
            }
            state.sendCode(phone);
            return State.ok();
        });

        server.route("employee/clearSuperVerify", req -> {
            // the admin's own code; the answer names the main admin, who makes the second check
            JsonObject emp = state.find("employees", "id", State.str(req, "clientId"));
            if (emp == null || State.num(emp, "isAdmin") == 0 || !State.str(emp, "phone").equals(State.str(req, "phone"))) {
                return State.fail(300, "没有清空数据的权限");
            }
            if (!state.codeMatches(State.str(req, "phone"), State.str(req, "code"))) {
                return State.fail(300, "验证码不正确");
            }
            JsonObject main = zhuguan(state, State.num(req, "companyId"));
            if (main == null) {
                return State.fail(300, "企业没有主管理员");
            }
            JsonObject answer = State.ok();
            answer.addProperty("phone", State.str(main, "phone"));
            answer.addProperty("name", State.str(main, "realName"));
            answer.addProperty("photo", State.str(main, "photo"));
            return answer;
        });

        server.route("employee/clearSecondVerify", req -> {
            JsonObject main = zhuguan(state, State.num(req, "companyId"));
            if (main == null || !State.str(main, "phone").equals(State.str(req, "phone"))) {
                return State.fail(300, "请由主管理员验证");
            }
            if (!state.codeMatches(State.str(req, "phone"), State.str(req, "code"))) {
                return State.fail(300, "验证码不正确");
            }
            for (String kind : new String[]{"tasks", "targets"}) {
                JsonArray kept = new JsonArray();
                for (JsonElement one : state.list(kind)) {
                    if (State.num(one.getAsJsonObject(), "companyId") != State.num(req, "companyId")) {
                        kept.add(one);
                    }
                }
                state.data.add(kind, kept);
            }
            return State.ok();
        });
    }

    /** The company's main admin (isAdmin 1), or null. */
    private static JsonObject zhuguan(State state, int companyId) {
        for (JsonElement one : state.list("employees")) {
            JsonObject emp = one.getAsJsonObject();
            if (State.num(emp, "companyId") == companyId && State.num(emp, "isAdmin") == 1) {
                return emp;
            }
        }
        return null;
    }
}
