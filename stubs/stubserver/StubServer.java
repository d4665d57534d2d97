package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's server, which can't be had: a small HTTP server on 127.0.0.1 that answers
 * the paths the app posts to (App.jiekou + path), each from the state in {@link State}, seeded from
 * data.json. Each area's paths are routed by a class of its own beside this one.
 * Run: java stubserver.StubServer [port] (8090, the app's setting, when none is given; 0 picks one).
 */
public class StubServer {

    /** One path: the request body in, the answer out. */
    public interface Handler {
        JsonObject handle(JsonObject req);
    }

    // nulls are kept: the app tells an absent record by the text "null"
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final State state = new State();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        Banben.register(this);
        Zhanghao.register(this);
        Shouji.register(this);
        Yanzheng.register(this);
        Zhuce.register(this);
        Wenjian.register(this);
        Richeng.register(this);
        Jifen.register(this);
        Zuzhi.register(this);
        Yuangong.register(this);
        Renwu.register(this);
        Kaohe.register(this);
        Paihang.register(this);
        Mubiao.register(this);
        Daichuli.register(this);
        Wode.register(this);
        Shouye.register(this);
        Shangcheng.register(this);
        Choujiang.register(this);
        Xiangmu.register(this);
        http.start();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The base URL to put in App.jiekou, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = read(exchange.getRequestBody());
        Handler handler = routes.get(path);
        JsonObject answer;
        if (handler == null) {
            answer = State.fail(404, "没有这个接口：" + path);
        } else {
            JsonObject req = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            synchronized (state) {
                answer = handler.handle(req);
            }
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(handler == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stub server at " + server.url());
    }
}
