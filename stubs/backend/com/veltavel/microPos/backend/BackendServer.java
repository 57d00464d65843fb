package com.veltavel.microPos.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stand-in for the shop's backend server, which can't be had here. It serves the app's requests
 * on localhost from the data in data.json beside it (loaded fresh at each start, changed only in
 * memory): every answer is {"code": 200, "data": ...} or {"code": 400, "message": ...}.
 */
public class BackendServer {
    private static final String DATA = "stubs/backend/com/veltavel/microPos/backend/data.json";
    private static final int ORDER_PAGE_SIZE = 10;
    private final HttpServer server;
    private final JsonObject data;

    public BackendServer(int port) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(DATA), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        route("/login", this::login);
        route("/order/detail", q -> find("orders", "orderNumber", q.get("orderNumber"), "订单不存在"));
        route("/order/query", this::orderQuery);
        route("/order/deliver", this::deliver);
        route("/store/vip", this::storeVip);
        route("/store/vip/detail", q -> find("members", "customerId", q.get("customerId"), "会员不存在"));
        route("/task/detail", this::taskDetail);
        route("/task/rank", this::taskRank);
        route("/task/staff", q -> staff(q.get("taskId")));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void route(String path, Function<Map<String, String>, JsonElement> handler) {
        server.createContext(path, exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            JsonObject answer = new JsonObject();
            try {
                answer.add("data", handler.apply(query));
                answer.addProperty("code", 200);
            } catch (IllegalArgumentException e) {
                answer.addProperty("code", 400);
                answer.addProperty("message", e.getMessage());
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    private JsonObject login(Map<String, String> q) {
        JsonObject user = find("users", "account", q.get("account"), "账号或密码错误");
        if (!user.get("password").getAsString().equals(q.get("password"))) {
            throw new IllegalArgumentException("账号或密码错误");
        }
        JsonObject answer = user.deepCopy();
        answer.remove("password");
        return answer;
    }

    private JsonArray orderQuery(Map<String, String> q) {
        String keyword = q.getOrDefault("keyword", "");
        List<JsonObject> found = select("orders", o -> contains(o, "orderNumber", keyword) || contains(o, "buyerAccount", keyword)
                || contains(o, "buyerName", keyword) || contains(o, "buyerPhone", keyword));
        return page(found, Integer.parseInt(q.get("page")), ORDER_PAGE_SIZE);
    }

    /** 待发货（2）的订单记下物流后变为待收货（3） */
    private JsonObject deliver(Map<String, String> q) {
        JsonObject order = find("orders", "orderNumber", q.get("orderNumber"), "订单不存在");
        if (order.get("orderStatus").getAsInt() != 2) {
            throw new IllegalArgumentException("该订单不能发货");
        }
        order.addProperty("logisticsName", q.get("logisticsName"));
        order.addProperty("logisticsNo", q.get("logisticsNo"));
        order.addProperty("develiverTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.addProperty("orderStatus", 3);
        return order;
    }

    private JsonArray storeVip(Map<String, String> q) {
        String keyword = q.getOrDefault("keyword", "");
        List<JsonObject> found = select("members", m -> m.get("storeId").getAsString().equals(q.get("storeId"))
                && (contains(m, "customerName", keyword) || contains(m, "mobile", keyword)));
        Comparator<JsonObject> byName = Comparator.comparing(m -> m.get("customerName").getAsString());
        found.sort("desc".equals(q.get("sort")) ? byName.reversed() : byName);
        return page(found, Integer.parseInt(q.get("page")), Integer.parseInt(q.get("pageSize")));
    }

    /** 完成量为员工成绩之和，完成率按目标计算（目标不是数字时为 0） */
    private JsonObject taskDetail(Map<String, String> q) {
        JsonObject task = find("tasks", "taskId", q.get("taskId"), "任务不存在").deepCopy();
        BigDecimal finished = BigDecimal.ZERO;
        for (JsonElement member : task.remove("staff").getAsJsonArray()) {
            finished = finished.add(member.getAsJsonObject().get("result").getAsBigDecimal());
        }
        task.addProperty("finishNums", finished.stripTrailingZeros().toPlainString());
        float target;
        try {
            target = Float.parseFloat(task.get("targetSums").getAsString());
        } catch (NumberFormatException e) {
            target = 0;
        }
        task.addProperty("finishPer", target > 0 ? finished.floatValue() * 100 / target : 0);
        return task;
    }

    private JsonObject taskRank(Map<String, String> q) {
        JsonArray staff = staff(q.get("taskId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("totalUserNum", staff.size());
        answer.addProperty("userRank", 0);
        for (int i = 0; i < staff.size(); i++) {
            if (staff.get(i).getAsJsonObject().get("userId").getAsString().equals(q.get("userId"))) {
                answer.addProperty("userRank", i + 1);
            }
        }
        return answer;
    }

    /** 任务员工按成绩从高到低 */
    private JsonArray staff(String taskId) {
        List<JsonObject> staff = new ArrayList<>();
        for (JsonElement member : find("tasks", "taskId", taskId, "任务不存在").getAsJsonArray("staff")) {
            JsonObject row = member.getAsJsonObject().deepCopy();
            row.addProperty("finishNums", row.get("result").getAsBigDecimal().stripTrailingZeros().toPlainString());
            staff.add(row);
        }
        staff.sort(Comparator.comparing((JsonObject m) -> m.get("result").getAsBigDecimal()).reversed());
        return page(staff, 1, staff.size());
    }

    private List<JsonObject> select(String table, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : data.getAsJsonArray(table)) {
            if (filter.test(row.getAsJsonObject())) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    private JsonObject find(String table, String key, String value, String refusal) {
        List<JsonObject> rows = select(table, row -> row.get(key).getAsString().equals(value));
        if (rows.isEmpty()) {
            throw new IllegalArgumentException(refusal);
        }
        return rows.get(0);
    }

    private static boolean contains(JsonObject row, String key, String keyword) {
        return row.has(key) && row.get(key).getAsString().contains(keyword);
    }

    private static JsonArray page(List<JsonObject> rows, int page, int size) {
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
            answer.add(rows.get(i));
        }
        return answer;
    }
}
