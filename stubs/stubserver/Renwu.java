package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Creating and assigning tasks. A task ("tasks") is stored as task/create receives it (clientId =
 * creator, companyId, realName, name, responsible, beginDate, endDate, participates and servers as
 * "id,id", description, deliver, hours, confirmFlag, auditor, relTargetId/relProjectId) plus id,
 * createTime and status: 0 待接受, 1 待审核, 2 进行中, 3 待评价, 4 驳回, 5 已完成, 6 取消.
 */
class Renwu {

    static void register(StubServer server) {
        State state = server.state;

        server.route("task/create", req -> {
            if (State.str(req, "name").isEmpty() || State.str(req, "responsible").isEmpty()
                    || State.str(req, "auditor").isEmpty() || State.str(req, "beginDate").isEmpty()) {
                return State.fail(300, "任务信息不完整");
            }
            JsonObject task = req.deepCopy();
            task.addProperty("createTime", now());
            task.addProperty("status", 0);
            state.add("tasks", task);
            return State.ok();
        });
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
