package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The bound phone and the member's own fields: a code to a new number (employee/changePhoneSend),
 * then saving the changed fields (employee/empInfoUpdate), a new phone only with the code sent to it.
 * The callers show the msg of a failure whose msgCode is "300".
 */
class Shouji {

    static void register(StubServer server) {
        State state = server.state;

        server.route("employee/changePhoneSend", req -> {
            String phone = State.str(req, "phone");
            if (state.find("employees", "phone", phone) != null) {
                return refused("该手机号已被绑定");
            }
            state.sendCode(phone);
            return State.ok();
        });

        server.route("employee/empInfoUpdate", req -> {
            JsonObject employee = state.find("employees", "id", State.str(req, "id"));
            if (employee == null) {
                return refused("没有这个员工");
            }
            if (req.has("phone")) {
                String phone = State.str(req, "phone");
                JsonObject owner = state.find("employees", "phone", phone);
                if (owner != null && owner != employee) {
                    return refused("该手机号已被绑定");
                }
                if (!state.codeMatches(phone, State.str(req, "code"))) {
                    return refused("验证码不正确");
                }
            }
            for (Map.Entry<String, JsonElement> field : req.entrySet()) {
                if (!field.getKey().equals("id") && !field.getKey().equals("code")) {
                    employee.add(field.getKey(), field.getValue());
                }
            }
            return State.ok();
        });
    }

    private static JsonObject refused(String msg) {
        JsonObject answer = State.fail(300, msg);
        answer.addProperty("msgCode", "300");
        return answer;
    }
}
