package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The points shop. Seeded (data.json): "products" {id, categoryId (1 数码家电, 2 优惠礼券, 3 日常家具),
 * productName, productSubname, picPath, integral (points a piece), retailPrice, recommend 1/0,
 * isDistribution (1 sent to an address, 0 topped up to a phone)}, their "productProperties" {id,
 * productId, propertyName (颜色 or a size), propertyValue} and "productPictures" {id, productId, name,
 * picPath, pictureSize}. An exchange makes an "exchanges" record {companyId, empId, productId, prodNum,
 * integralCount, propertyId, addressId, phone, isReceiving (1 awaiting receipt, 2 received, 0 nothing
 * to receive), createTime} and a "jifen" record of type 6 taking the points from the usable balance.
 * Addresses are the "addresses" records {id, empId, userName, sex, phone, province, city, area, street,
 * zipCode, defaultArea 1 for the default}.
 */
class Shangcheng {

    private static final int PAGE = 10;

    static void register(StubServer server) {
        State state = server.state;

        // condition 0 popular (most exchanged first), 1 recommended, else all
        server.route("exchange/allProductList", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement one : state.list("products")) {
                JsonObject product = one.getAsJsonObject();
                if (!req.has("condition") || State.num(req, "condition") != 1 || product.get("recommend").getAsInt() == 1) {
                    found.add(product);
                }
            }
            if (req.has("condition") && State.num(req, "condition") == 0) {
                found.sort(Comparator.comparingInt((JsonObject product) -> duihuanshu(state, product)).reversed());
            }
            return ye(found, req);
        });

        server.route("exchange/productListByCategory", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement one : state.list("products")) {
                if (one.getAsJsonObject().get("categoryId").getAsInt() == State.num(req, "categoryId")) {
                    found.add(one.getAsJsonObject());
                }
            }
            return ye(found, req);
        });

        // the page a shared link opens: the shop's products
        server.route("share/exchange", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement one : state.list("products")) {
                found.add(one.getAsJsonObject());
            }
            return ye(found, req);
        });

        server.route("exchange/productDetails", req -> {
            JsonObject product = state.find("products", "id", State.str(req, "id"));
            if (product == null) {
                return State.fail(400, "商品不存在");
            }
            JsonArray pictures = new JsonArray();
            for (JsonElement one : state.list("productPictures")) {
                if (one.getAsJsonObject().get("productId").getAsInt() == product.get("id").getAsInt()) {
                    pictures.add(one);
                }
            }
            JsonObject details = new JsonObject();
            details.add("productDetails", product);
            details.add("productPictures", pictures);
            JsonObject answer = State.ok();
            answer.add("details", details);
            return answer;
        });

        // what the exchange pop-up needs: the product with the member's phone and usable points,
        // its properties, and the address chosen (addressId) or else the member's default one
        server.route("exchange/productProperty", req -> {
            JsonObject product = state.find("products", "id", State.str(req, "id"));
            if (product == null) {
                return State.fail(400, "商品不存在");
            }
            String empId = State.str(req, "clientId");
            JsonObject employee = state.find("employees", "id", empId);
            JsonObject details = product.deepCopy();
            details.addProperty("phone", employee == null ? "" : State.str(employee, "phone"));
            details.addProperty("empIntegral", Jifen.zongshu(state, empId, false));
            JsonArray properties = new JsonArray();
            for (JsonElement one : state.list("productProperties")) {
                if (one.getAsJsonObject().get("productId").getAsInt() == product.get("id").getAsInt()) {
                    properties.add(one);
                }
            }
            JsonObject address = null;
            for (JsonElement one : state.list("addresses")) {
                JsonObject own = one.getAsJsonObject();
                if (State.str(own, "empId").equals(empId) && (req.has("addressId")
                        ? State.str(own, "id").equals(State.str(req, "addressId")) : State.num(own, "defaultArea") == 1)) {
                    address = own;
                }
            }
            JsonObject property = new JsonObject();
            property.add("productDetails", details);
            property.add("property", properties);
            property.add("defaultAddress", address == null ? new JsonObject() : address);
            JsonObject answer = State.ok();
            answer.add("property", property);
            return answer;
        });

        // refused (msgCode 300, whose msg the app shows) when the usable points don't cover it
        server.route("exchange/exchangeCommodity", req -> {
            JsonObject product = state.find("products", "id", State.str(req, "productId"));
            int prodNum = State.num(req, "prodNum");
            if (product == null || prodNum < 1) {
                return State.fail(400, "商品或数量不对");
            }
            String empId = State.str(req, "clientId");
            int integralCount = product.get("integral").getAsInt() * prodNum;
            if (Jifen.zongshu(state, empId, false) < integralCount) {
                return State.shown("积分不足，不能兑换！");
            }
            JsonObject property = state.find("productProperties", "id", State.str(req, "propertyId"));
            boolean fahuo = product.get("isDistribution").getAsInt() == 1;
            String time = State.now();
            JsonObject exchange = new JsonObject();
            exchange.addProperty("companyId", State.num(req, "companyId"));
            exchange.addProperty("empId", Integer.parseInt(empId));
            exchange.addProperty("productId", product.get("id").getAsInt());
            exchange.addProperty("prodNum", prodNum);
            exchange.addProperty("integralCount", integralCount);
            // the app keeps a property chosen for another product in its request: only this one's count
            exchange.addProperty("propertyId", property != null && property.get("productId").equals(product.get("id")) ? property.get("id").getAsInt() : 0);
            exchange.addProperty("addressId", fahuo ? State.num(req, "addressId") : 0);
            exchange.addProperty("phone", fahuo ? "" : State.str(req, "phone"));
            exchange.addProperty("isReceiving", fahuo ? 1 : 0);
            exchange.addProperty("createTime", time);
            state.add("exchanges", exchange);
            JsonObject record = new JsonObject();
            record.addProperty("companyId", State.num(req, "companyId"));
            record.addProperty("empId", Integer.parseInt(empId));
            record.addProperty("score", -integralCount);
            record.addProperty("type", 6);
            record.addProperty("reason", "兑换" + product.get("productName").getAsString());
            record.addProperty("createTime", time);
            state.add("jifen", record);
            return State.ok();
        });

        // the member's exchanges, newest first, a page (pageNum from 1) at a time
        server.route("exchange/exchangeRecord", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement one : state.list("exchanges")) {
                JsonObject exchange = one.getAsJsonObject();
                if (State.str(exchange, "empId").equals(State.str(req, "clientId"))) {
                    found.add(0, hang(state, exchange));
                }
            }
            return ye(found, req);
        });

        server.route("exchange/confirmReceipt", req -> {
            JsonObject exchange = state.find("exchanges", "id", State.str(req, "id"));
            if (exchange == null || exchange.get("isReceiving").getAsInt() != 1) {
                return State.fail(400, "没有待收货的兑换");
            }
            exchange.addProperty("isReceiving", 2);
            return State.ok();
        });

        server.route("exchange/exchangeDetails", req -> {
            JsonObject exchange = state.find("exchanges", "id", State.str(req, "id"));
            if (exchange == null) {
                return State.fail(400, "兑换记录不存在");
            }
            JsonObject details = hang(state, exchange);
            details.addProperty("addressId", exchange.get("addressId").getAsInt());
            JsonObject address = state.find("addresses", "id", exchange.get("addressId").getAsString());
            details.addProperty("phone", address == null ? exchange.get("phone").getAsString() : State.str(address, "phone"));
            details.addProperty("userName", address == null ? "" : State.str(address, "userName"));
            details.addProperty("sex", address == null ? "" : State.str(address, "sex"));
            details.addProperty("address", address == null ? "" : State.str(address, "province") + State.str(address, "city")
                    + State.str(address, "area") + State.str(address, "street"));
            details.addProperty("zipCode", address == null ? "" : State.str(address, "zipCode"));
            JsonObject property = state.find("productProperties", "id", exchange.get("propertyId").getAsString());
            details.addProperty("propertyName", property == null ? "" : property.get("propertyName").getAsString());
            details.addProperty("propertyValue", property == null ? "" : property.get("propertyValue").getAsString());
            JsonObject answer = State.ok();
            answer.add("details", details);
            return answer;
        });
    }

    /** How many pieces of the product have been exchanged. */
    private static int duihuanshu(State state, JsonObject product) {
        int sum = 0;
        for (JsonElement one : state.list("exchanges")) {
            if (one.getAsJsonObject().get("productId").equals(product.get("id"))) {
                sum += one.getAsJsonObject().get("prodNum").getAsInt();
            }
        }
        return sum;
    }

    /** An exchange as the record list shows it, with its product's name and picture. */
    private static JsonObject hang(State state, JsonObject exchange) {
        JsonObject product = state.find("products", "id", exchange.get("productId").getAsString());
        JsonObject row = new JsonObject();
        row.addProperty("id", exchange.get("id").getAsInt());
        row.addProperty("createDate", exchange.get("createTime").getAsString());
        row.addProperty("productId", exchange.get("productId").getAsInt());
        row.addProperty("productName", product.get("productName").getAsString());
        row.addProperty("picPath", product.get("picPath").getAsString());
        row.addProperty("prodNum", exchange.get("prodNum").getAsInt());
        row.addProperty("integralCount", exchange.get("integralCount").getAsInt());
        row.addProperty("isReceiving", exchange.get("isReceiving").getAsInt());
        return row;
    }

    /** One page (pageNum, from 1) of the rows, under "list". */
    private static JsonObject ye(List<JsonObject> found, JsonObject req) {
        JsonObject answer = State.ok();
        answer.add("list", State.ye(found, req, PAGE));
        return answer;
    }
}
