package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


/**
 * Files: the company's folders ("dirs", parentId -1 at the top) and files ("files", in folder dirId),
 * each with who may see it: access 0 everyone, 1 staff who are not admins, 2 admins, 3 the rules in
 * its list (classify 0 only the departments and members listed, 1 everyone but them, 2 a password,
 * 3 a question and answer). The creator always sees their own. The app uploads no files: they come
 * from elsewhere into "files".
 */
class Wenjian {

    static void register(StubServer server) {
        State state = server.state;

        server.route("file/loadDir", req -> {
            // a move's destination (moveId given) lists folders only, never the folder being moved
            JsonObject member = state.find("employees", "id", State.str(req, "clientId"));
            boolean moving = req.has("moveId");
            JsonArray dirs = new JsonArray();
            for (JsonElement record : state.list("dirs")) {
                JsonObject dir = record.getAsJsonObject();
                if (dir.get("parentId").getAsString().equals(State.str(req, "id")) && kejian(dir, member)
                        && !(moving && State.num(req, "dfType") != 1 && dir.get("id").getAsString().equals(State.str(req, "moveId")))) {
                    dirs.add(bare(dir));
                }
            }
            for (JsonElement record : moving ? new JsonArray() : state.list("files")) {
                JsonObject file = record.getAsJsonObject();
                if (file.get("dirId").getAsString().equals(State.str(req, "id")) && kejian(file, member)) {
                    dirs.add(bare(file));
                }
            }
            JsonObject answer = State.ok();
            answer.add("dirs", dirs);
            return answer;
        });

        server.route("file/addDir", req -> {
            JsonObject member = state.find("employees", "id", State.str(req, "clientId"));
            int parentId = State.num(req, "parentId");
            if (chongming(state.list("dirs"), "parentId", parentId, State.str(req, "name"), 0)) {
                return chongming();
            }
            JsonObject dir = new JsonObject();
            dir.addProperty("companyId", member.get("companyId").getAsInt());
            dir.addProperty("parentId", parentId);
            dir.addProperty("parentName", State.str(req, "parentName"));
            dir.addProperty("name", State.str(req, "name"));
            dir.addProperty("dfType", 0);
            dir.addProperty("createBy", member.get("id").getAsInt());
            dir.addProperty("createTime", State.now());
            quanxian(dir, req);
            state.add("dirs", dir);
            return State.ok();
        });

        server.route("file/editDir", req -> bianji(state.list("dirs"), "parentId", req));

        server.route("file/editFile", req -> bianji(state.list("files"), "dirId", req));

        server.route("file/dirInfo", req -> {
            JsonObject dir = state.find("dirs", "id", State.str(req, "id"));
            if (dir == null) {
                return State.fail(300, "文件夹不存在");
            }
            JsonObject answer = State.ok();
            answer.add("dirInfo", xiangqing(state, dir, "di"));
            return answer;
        });

        server.route("file/fileInfo", req -> {
            JsonObject file = state.find("files", "id", State.str(req, "id"));
            if (file == null) {
                return State.fail(300, "文件不存在");
            }
            JsonObject answer = State.ok();
            answer.add("fileInfo", xiangqing(state, file, "fi"));
            return answer;
        });

        server.route("file/moveFile", req -> {
            JsonObject file = state.find("files", "id", State.str(req, "id"));
            int dirId = State.num(req, "dirId");
            if (chongming(state.list("files"), "dirId", dirId, file.get("name").getAsString(), file.get("id").getAsInt())) {
                return chongming();
            }
            file.addProperty("dirId", dirId);
            file.addProperty("updateTime", State.now());
            return State.ok();
        });

        server.route("file/moveDir", req -> {
            JsonObject dir = state.find("dirs", "id", State.str(req, "id"));
            int newId = State.num(req, "newId");
            if (chongming(state.list("dirs"), "parentId", newId, dir.get("name").getAsString(), dir.get("id").getAsInt())) {
                return chongming();
            }
            JsonObject parent = state.find("dirs", "id", String.valueOf(newId));
            dir.addProperty("parentId", newId);
            dir.addProperty("parentName", parent == null ? "" : parent.get("name").getAsString());
            dir.addProperty("updateTime", State.now());
            return State.ok();
        });
    }

    /** A new name and who may see it, for a folder or a file. */
    private static JsonObject bianji(JsonArray records, String parentField, JsonObject req) {
        JsonObject record = null;
        for (JsonElement one : records) {
            if (one.getAsJsonObject().get("id").getAsString().equals(State.str(req, "id"))) {
                record = one.getAsJsonObject();
            }
        }
        if (record == null) {
            return State.fail(300, "不存在");
        }
        if (chongming(records, parentField, record.get(parentField).getAsInt(), State.str(req, "name"), record.get("id").getAsInt())) {
            return chongming();
        }
        record.addProperty("name", State.str(req, "name"));
        record.addProperty("updateTime", State.now());
        quanxian(record, req);
        return State.ok();
    }

    /** Who may see it, as the request sends it: access, and for access 3 its list of rules. */
    private static void quanxian(JsonObject record, JsonObject req) {
        int access = State.num(req, "access");
        JsonArray aps = access == 3 && req.has("list") ? req.getAsJsonArray("list").deepCopy() : new JsonArray();
        record.addProperty("access", access);
        record.addProperty("classify", aps.size() == 0 ? 0 : aps.get(0).getAsJsonObject().get("classify").getAsInt());
        record.add("aps", aps);
    }

    private static boolean kejian(JsonObject record, JsonObject member) {
        if (member == null || record.get("companyId").getAsInt() != member.get("companyId").getAsInt()) {
            return false;
        }
        if (record.get("createBy").getAsInt() == member.get("id").getAsInt()) {
            return true;
        }
        int access = record.get("access").getAsInt();
        boolean admin = member.get("isAdmin").getAsInt() != 0;
        if (access == 1 || access == 2) {
            return admin == (access == 2);
        }
        int classify = record.get("classify").getAsInt();
        if (access != 3 || classify > 1) {
            return true;
        }
        boolean listed = false;
        for (JsonElement one : record.getAsJsonArray("aps")) {
            JsonObject ap = one.getAsJsonObject();
            String own = ap.get("objType").getAsInt() == 0 ? "orgId" : "id";
            listed |= ap.get("objId").getAsInt() == member.get(own).getAsInt();
        }
        return listed == (classify == 0);
    }

    /** Whether another record in that folder already has the name. */
    private static boolean chongming(JsonArray records, String parentField, int parentId, String name, int exceptId) {
        for (JsonElement one : records) {
            JsonObject record = one.getAsJsonObject();
            if (record.get(parentField).getAsInt() == parentId && record.get("name").getAsString().equals(name)
                    && record.get("id").getAsInt() != exceptId) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject chongming() {
        JsonObject answer = State.fail(300, "操作失败,该目录下已经存在相应名称！");
        answer.addProperty("msgCode", "300");
        return answer;
    }

    /** The record without its rules, as lists show it. */
    private static JsonObject bare(JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.remove("aps");
        return copy;
    }

    /** {di or fi: the record, aps: its rules, each with the department's name or the member's name and photo}. */
    private static JsonObject xiangqing(State state, JsonObject record, String key) {
        JsonArray aps = new JsonArray();
        for (JsonElement one : record.getAsJsonArray("aps")) {
            JsonObject ap = one.getAsJsonObject().deepCopy();
            if (ap.get("classify").getAsInt() > 1) {
                // a password or a question: no one named
            } else if (ap.get("objType").getAsInt() == 0) {
                JsonObject department = state.find("departments", "id", ap.get("objId").getAsString());
                ap.addProperty("name", department == null ? "" : department.get("name").getAsString());
            } else {
                JsonObject employee = state.find("employees", "id", ap.get("objId").getAsString());
                ap.addProperty("realName", employee == null ? "" : employee.get("realName").getAsString());
                ap.addProperty("photo", employee == null ? "" : employee.get("photo").getAsString());
            }
            aps.add(ap);
        }
        JsonObject info = new JsonObject();
        info.add(key, bare(record));
        info.add("aps", aps);
        return info;
    }
}
