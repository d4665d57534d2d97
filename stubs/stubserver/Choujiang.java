package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

/**
 * The lottery. Three draws, by the app's "type": 0 the wheel (lottery/tenLottery, 10 points),
 * 1 the lucky grid (lottery/luckyLottery, 500), 2 the sure-win grid (lottery/beInLottery, 200).
 * <p>
 * Prizes are seeded in "prizes": {id, type, code (the cell the app shows it in), kind, name,
 * subname, value, odds, picture}; kind "goods" is sent to a delivery address, "phone" is a phone
 * top-up of value yuan, "points" adds value points, "none" wins nothing. A draw picks one of its
 * type's prizes by their odds (weights).
 * <p>
 * A draw costs usable points (the "jifen" types below 10, summed as Jifen does): it adds a record
 * of type 3 (lottery stake), and a points prize one of type 4 (lottery win), both with lotteryType.
 * Each draw is kept in "lotteryRecords": {id, companyId, empId, type, prizeId, code, name,
 * subname, picture, integral (the prize value), winning (1 won, 0 nothing), distribution (1 to be
 * claimed: goods or phone), addressId (-1 while unclaimed, 0 claimed by phone, else the address),
 * phone, createTime, redeemTime}.
 * <p>
 * Delivery addresses are "addresses": {id, empId, userName, phone, sex, province, city, area,
 * street, labelId (1 home, 2 company), defaultArea (1 the default)}.
 */
class Choujiang {

    private static final Random RANDOM = new Random();

    static void register(StubServer server) {
        State state = server.state;

        // the lottery page of a type: the member's points and draws left, the company's wins, the prizes
        server.route("lottery/home", req -> {
            int type = State.num(req, "type");
            int integral = Jifen.zongshu(state, State.str(req, "clientId"), false);
            JsonObject employee = new JsonObject();
            employee.addProperty("integral", integral);
            employee.addProperty("frequency", integral / jiage(type));
            JsonArray winnings = new JsonArray();
            for (JsonObject record : jilu(state, r -> State.str(r, "companyId").equals(State.str(req, "companyId"))
                    && State.num(r, "type") == type && State.num(r, "winning") == 1)) {
                winnings.add(hang(state, record));
            }
            JsonArray products = new JsonArray();
            for (JsonElement one : state.list("prizes")) {
                if (State.num(one.getAsJsonObject(), "type") == type) {
                    products.add(one);
                }
            }
            JsonObject home = new JsonObject();
            home.add("employee", employee);
            home.add("winnings", winnings);
            home.add("products", products);
            JsonObject answer = State.ok();
            answer.add("home", home);
            return answer;
        });

        server.route("lottery/tenLottery", req -> choujiang(state, req, 0, "tenLottery"));
        server.route("lottery/luckyLottery", req -> choujiang(state, req, 1, "luckyLottery"));
        // the app reads this answer under "luckyLottery" too
        server.route("lottery/beInLottery", req -> choujiang(state, req, 2, "luckyLottery"));

        // the member's wheel draws (newest first, one page) and wheel wins
        server.route("lottery/myLotteryRecord", req -> {
            String empId = State.str(req, "clientId");
            JsonObject records = yeByNextId(state, r -> State.str(r, "empId").equals(empId) && State.num(r, "type") == 0, 0, 10);
            JsonArray wins = new JsonArray();
            for (JsonObject record : jilu(state, r -> State.str(r, "empId").equals(empId) && State.num(r, "type") == 0
                    && State.num(r, "winning") == 1)) {
                if (wins.size() < 10) {
                    wins.add(hang(state, record));
                }
            }
            JsonObject mine = new JsonObject();
            mine.add("lotteryRecord", records.get("list"));
            mine.add("winningRecord", wins);
            JsonObject answer = State.ok();
            answer.add("myLotteryRecord", mine);
            return answer;
        });

        // more of the member's draws of a type, older than nextId
        server.route("lottery/lotteryRecord", req -> {
            String empId = State.str(req, "clientId");
            int type = State.num(req, "type");
            JsonObject page = yeByNextId(state, r -> State.str(r, "empId").equals(empId) && State.num(r, "type") == type,
                    State.num(req, "nextId"), Math.max(State.num(req, "pageSize"), 1));
            JsonObject answer = State.ok();
            answer.add("lotteryRecords", page.get("list"));
            answer.add("nextId", page.get("nextId"));
            return answer;
        });

        // the member's wins of a type, paged by pageNum
        server.route("lottery/winningRecord", req -> {
            String empId = State.str(req, "clientId");
            int type = State.num(req, "type");
            JsonObject answer = State.ok();
            answer.add("winningRecords", yeByPageNum(state, req, r -> State.str(r, "empId").equals(empId)
                    && State.num(r, "type") == type && State.num(r, "winning") == 1));
            return answer;
        });

        // the company's wins of a type (the announcements), paged by pageNum
        server.route("lottery/annouMore", req -> {
            String companyId = State.str(req, "companyId");
            int type = State.num(req, "type");
            JsonObject answer = State.ok();
            answer.add("annouMore", yeByPageNum(state, req, r -> State.str(r, "companyId").equals(companyId)
                    && State.num(r, "type") == type && State.num(r, "winning") == 1));
            return answer;
        });

        // one of the member's draws with its claim
        server.route("lottery/info", req -> {
            JsonObject record = state.find("lotteryRecords", "id", State.str(req, "id"));
            if (record == null) {
                return State.fail(300, "记录不存在");
            }
            JsonObject answer = State.ok();
            answer.add("info", xiangqing(state, record));
            return answer;
        });

        // one announced win, with the winner's name (realName)
        server.route("lottery/details", req -> {
            JsonObject record = state.find("lotteryRecords", "id", State.str(req, "id"));
            if (record == null) {
                return State.fail(300, "记录不存在");
            }
            JsonObject details = xiangqing(state, record);
            details.addProperty("value", State.num(record, "integral"));
            JsonObject answer = State.ok();
            answer.add("details", details);
            return answer;
        });

        // claims a phone top-up (or any prize) to a phone number
        server.route("lottery/savePhone", req -> {
            JsonObject record = weilingqu(state, req);
            JsonObject saved = new JsonObject();
            saved.addProperty("id", State.num(req, "recordId"));
            if (record == null) {
                // the app reads lotteryRecord before the code
                JsonObject answer = State.fail(300, "奖品不存在或已领取");
                answer.add("lotteryRecord", saved);
                return answer;
            }
            record.addProperty("phone", State.str(req, "phone"));
            record.addProperty("addressId", 0);
            record.addProperty("redeemTime", State.now());
            JsonObject answer = State.ok();
            answer.add("lotteryRecord", saved);
            return answer;
        });

        server.route("lottery/addressList", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement one : state.list("addresses")) {
                if (State.str(one.getAsJsonObject(), "empId").equals(State.str(req, "clientId"))) {
                    list.add(one);
                }
            }
            JsonObject answer = State.ok();
            answer.add("address", list);
            return answer;
        });

        server.route("lottery/delAddress", req -> {
            JsonObject address = state.find("addresses", "id", State.str(req, "id"));
            if (address == null) {
                return State.fail(300, "地址不存在");
            }
            state.list("addresses").remove(address);
            return State.ok();
        });

        // with userName: adds the member's address (no id) or changes it (id); then, with a
        // recordId, sends that unclaimed prize to the address (id)
        server.route("lottery/saveAddress", req -> {
            String empId = State.str(req, "clientId");
            JsonObject address = State.num(req, "id") > 0 ? state.find("addresses", "id", State.str(req, "id")) : null;
            if (address != null && !State.str(address, "empId").equals(empId)) {
                address = null;
            }
            if (req.has("userName")) {
                if (address == null && State.num(req, "id") > 0) {
                    return State.fail(300, "地址不存在");
                }
                if (address == null) {
                    address = new JsonObject();
                    address.addProperty("empId", State.num(req, "clientId"));
                    state.add("addresses", address);
                }
                for (String field : new String[]{"userName", "phone", "province", "city", "area", "street"}) {
                    address.addProperty(field, State.str(req, field));
                }
                for (String field : new String[]{"sex", "labelId", "defaultArea"}) {
                    address.addProperty(field, State.num(req, field));
                }
                if (State.num(req, "defaultArea") == 1) {
                    for (JsonElement one : state.list("addresses")) {
                        JsonObject other = one.getAsJsonObject();
                        if (other != address && State.str(other, "empId").equals(empId)) {
                            other.addProperty("defaultArea", 0);
                        }
                    }
                }
            }
            if (State.num(req, "recordId") > 0) {
                JsonObject record = weilingqu(state, req);
                if (address == null) {
                    return State.fail(300, "请选择收货地址");
                }
                if (record == null) {
                    return State.fail(300, "奖品不存在或已领取");
                }
                record.addProperty("addressId", address.get("id").getAsInt());
                record.addProperty("redeemTime", State.now());
            }
            JsonObject answer = State.ok();
            answer.add("address", address);
            return answer;
        });

        // the page a lottery share links to: the prizes
        server.route("share/lottery", req -> {
            JsonArray prizes = new JsonArray();
            for (JsonElement one : state.list("prizes")) {
                JsonObject prize = one.getAsJsonObject();
                if (!"none".equals(State.str(prize, "kind"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("name", State.str(prize, "name"));
                    row.addProperty("picture", State.str(prize, "picture"));
                    prizes.add(row);
                }
            }
            JsonObject answer = State.ok();
            answer.add("prizes", prizes);
            return answer;
        });
    }

    /** The points a draw of that type costs: 0 the wheel 10, 2 the sure-win grid 200, else 500. */
    private static int jiage(int type) {
        return type == 0 ? 10 : type == 2 ? 200 : 500;
    }

    /** One draw: refused without the points; spends them, picks a prize by the odds, keeps the draw. */
    private static JsonObject choujiang(State state, JsonObject req, int type, String name) {
        String empId = State.str(req, "clientId");
        JsonObject employee = state.find("employees", "id", empId);
        if (employee == null) {
            return State.fail(300, "用户不存在");
        }
        int cost = jiage(type);
        if (Jifen.zongshu(state, empId, false) < cost) {
            return State.fail(300, "积分不足");
        }
        List<JsonObject> prizes = new ArrayList<>();
        int total = 0;
        for (JsonElement one : state.list("prizes")) {
            JsonObject prize = one.getAsJsonObject();
            if (State.num(prize, "type") == type && State.num(prize, "odds") > 0) {
                prizes.add(prize);
                total += State.num(prize, "odds");
            }
        }
        if (prizes.isEmpty()) {
            return State.fail(300, "暂无奖品");
        }
        int pick = RANDOM.nextInt(total);
        JsonObject prize = prizes.get(0);
        for (JsonObject one : prizes) {
            pick -= State.num(one, "odds");
            if (pick < 0) {
                prize = one;
                break;
            }
        }
        String kind = State.str(prize, "kind");
        String now = State.now();
        jifen(state, employee, -cost, 3, "抽奖", type, now);
        if ("points".equals(kind)) {
            jifen(state, employee, State.num(prize, "value"), 4, "抽奖中奖：" + State.str(prize, "name"), type, now);
        }
        JsonObject record = new JsonObject();
        record.addProperty("companyId", State.num(employee, "companyId"));
        record.addProperty("empId", State.num(employee, "id"));
        record.addProperty("type", type);
        record.addProperty("prizeId", State.num(prize, "id"));
        record.addProperty("code", State.num(prize, "code"));
        record.addProperty("name", State.str(prize, "name"));
        record.addProperty("subname", State.str(prize, "subname"));
        record.addProperty("picture", State.str(prize, "picture"));
        record.addProperty("integral", State.num(prize, "value"));
        record.addProperty("winning", "none".equals(kind) ? 0 : 1);
        record.addProperty("distribution", "goods".equals(kind) || "phone".equals(kind) ? 1 : 0);
        record.addProperty("addressId", -1);
        record.addProperty("phone", "");
        record.addProperty("createTime", now);
        record.addProperty("redeemTime", "");
        state.add("lotteryRecords", record);

        JsonObject lottery = new JsonObject();
        lottery.addProperty("code", State.num(prize, "code"));
        lottery.addProperty("name", State.str(prize, "name"));
        lottery.addProperty("value", State.num(prize, "value"));
        lottery.addProperty("recordId", record.get("id").getAsInt());
        lottery.addProperty("phone", State.str(employee, "phone"));
        lottery.addProperty("isAddress", youDizhi(state, empId) ? 1 : 0);
        JsonObject result = new JsonObject();
        result.add("lottery", lottery);
        JsonObject answer = State.ok();
        answer.add(name, result);
        return answer;
    }

    private static void jifen(State state, JsonObject employee, int score, int type, String reason, int lotteryType, String now) {
        JsonObject record = new JsonObject();
        record.addProperty("companyId", State.num(employee, "companyId"));
        record.addProperty("empId", State.num(employee, "id"));
        record.addProperty("score", score);
        record.addProperty("type", type);
        record.addProperty("reason", reason);
        record.addProperty("lotteryType", lotteryType);
        record.addProperty("createTime", now);
        state.add("jifen", record);
    }

    private static boolean youDizhi(State state, String empId) {
        return state.find("addresses", "empId", empId) != null;
    }

    /** The request's (recordId) draw when it is the member's, won and not yet claimed, else null. */
    private static JsonObject weilingqu(State state, JsonObject req) {
        JsonObject record = state.find("lotteryRecords", "id", State.str(req, "recordId"));
        if (record == null || !State.str(record, "empId").equals(State.str(req, "clientId"))
                || State.num(record, "winning") != 1 || State.num(record, "addressId") != -1) {
            return null;
        }
        return record;
    }

    /** The draws that pass, newest first. */
    private static List<JsonObject> jilu(State state, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement one : state.list("lotteryRecords")) {
            if (test.test(one.getAsJsonObject())) {
                found.add(one.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparingInt((JsonObject r) -> r.get("id").getAsInt()).reversed());
        return found;
    }

    /** A draw as the lists show it. */
    private static JsonObject hang(State state, JsonObject record) {
        JsonObject employee = state.find("employees", "id", State.str(record, "empId"));
        JsonObject row = new JsonObject();
        row.addProperty("id", record.get("id").getAsInt());
        row.addProperty("realName", employee == null ? "" : State.str(employee, "realName"));
        row.addProperty("name", State.str(record, "name"));
        row.addProperty("subname", State.str(record, "subname"));
        row.addProperty("createDate", State.str(record, "createTime"));
        row.addProperty("code", State.num(record, "code"));
        row.addProperty("integral", State.num(record, "integral"));
        row.addProperty("distribution", State.num(record, "distribution"));
        row.addProperty("addressId", State.num(record, "addressId"));
        return row;
    }

    /** A draw with its claim: to an address (its name, sex, address and phone) or to a phone. */
    private static JsonObject xiangqing(State state, JsonObject record) {
        JsonObject employee = state.find("employees", "id", State.str(record, "empId"));
        JsonObject address = state.find("addresses", "id", State.str(record, "addressId"));
        JsonObject info = hang(state, record);
        info.addProperty("type", State.num(record, "type"));
        info.addProperty("picture", State.str(record, "picture"));
        info.addProperty("winning", State.num(record, "winning"));
        info.addProperty("redeemTime", State.str(record, "redeemTime"));
        info.addProperty("isAddress", youDizhi(state, State.str(record, "empId")) ? 1 : 0);
        if (address != null) {
            info.addProperty("userName", State.str(address, "userName"));
            info.addProperty("sex", State.num(address, "sex"));
            info.addProperty("phone", State.str(address, "phone"));
            info.addProperty("address", State.str(address, "province") + State.str(address, "city")
                    + State.str(address, "area") + State.str(address, "street"));
        } else {
            info.addProperty("userName", employee == null ? "" : State.str(employee, "realName"));
            info.addProperty("sex", employee == null ? 0 : State.num(employee, "sex"));
            // claimed by phone: that number; unclaimed: the member's own, to start the phone field with
            info.addProperty("phone", State.num(record, "addressId") == 0 ? State.str(record, "phone")
                    : employee == null ? "" : State.str(employee, "phone"));
            info.addProperty("address", "");
        }
        return info;
    }

    /** A page (pageNum from 1, pageSize) of the draws that pass, newest first, as the lists show them. */
    private static JsonArray yeByPageNum(State state, JsonObject req, Predicate<JsonObject> test) {
        List<JsonObject> found = jilu(state, test);
        int size = Math.max(State.num(req, "pageSize"), 1);
        int page = Math.max(State.num(req, "pageNum"), 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, found.size()); i++) {
            list.add(hang(state, found.get(i)));
        }
        return list;
    }

    /**
     * A page of the draws that pass, newest first, paged by id as Jifen pages: nextId above 0 asks
     * for those older than it, -1 for none; the answer's nextId is the last shown while there are
     * more, else -1.
     */
    private static JsonObject yeByNextId(State state, Predicate<JsonObject> test, int nextId, int size) {
        List<JsonObject> found = nextId < 0 ? new ArrayList<>()
                : jilu(state, r -> test.test(r) && (nextId == 0 || r.get("id").getAsInt() < nextId));
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(size, found.size()); i++) {
            list.add(hang(state, found.get(i)));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("nextId", found.size() > size ? found.get(size - 1).get("id").getAsInt() : -1);
        return page;
    }
}
