/*
 * Stand-in for the app's chat server, which can't be had here. It answers, on 127.0.0.1, the two posts
 * that the app sends (R.string.loginFriendUrl and R.string.registerFriendUrl name it), keeping the
 * registered users in a SQLite table `user`. The IM account fields of a new user (subAccountSid,
 * subToken, voipAccount, voipPwd), which the real server gets from its IM provider, are made up here.
 * Start: mvn -q compile exec:java [-Dexec.args="PORT DATABASE_FILE"]
 */
package chatserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ChatServer {
    private static final String LOGIN_SUCCESS = "chat:loginsuccess";
    private static final String[] REGISTER_KEYS = {"userName", "passWord", "niceName", "sex", "userImage"};

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port, args.length > 1 ? args[1] : "chat-server.db");
        System.out.println("chat server on http://127.0.0.1:" + port);
    }

    public static HttpServer start(int port, String databaseFile) throws IOException, SQLException {
        final String url = "jdbc:sqlite:" + databaseFile;
        try (Connection conn = DriverManager.getConnection(url)) {
            conn.createStatement().execute("create table if not exists user (userName text primary key,"
                    + " passWord text, niceName text, sex text, userImage text,"
                    + " subAccountSid text, subToken text, voipAccount text, voipPwd text)");
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/login", exchange -> answer(exchange, run(url, exchange, ChatServer::login, "chat:loginfail")));
        server.createContext("/register",
                exchange -> answer(exchange, run(url, exchange, ChatServer::register, "chat:registerfail")));
        server.start();
        return server;
    }

    private interface Request {
        String answer(Connection conn, String body) throws SQLException;
    }

    private static String run(String url, HttpExchange exchange, Request request, String fail) throws IOException {
        String body = body(exchange);
        try (Connection conn = DriverManager.getConnection(url)) {
            return request.answer(conn, body);
        } catch (SQLException | RuntimeException e) {
            return fail + " " + e.getMessage();
        }
    }

    /**
     * The body is the app's form, username=…&password=…; on a match the answer carries that user's rows
     * and the other users, the contacts.
     */
    private static String login(Connection conn, String form) throws SQLException {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] keyValue = pair.split("=", 2);
            params.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", StandardCharsets.UTF_8));
        }
        PreparedStatement query = conn.prepareStatement("select * from user where userName = ? and passWord = ?");
        query.setString(1, params.get("username"));
        query.setString(2, params.get("password"));
        JsonArray users = rows(query.executeQuery());
        if (users.size() == 0) {
            return "chat:loginfail";
        }
        PreparedStatement contacts = conn.prepareStatement("select niceName, subAccountSid, subToken,"
                + " voipAccount, voipPwd from user where userName <> ?");
        contacts.setString(1, users.get(0).getAsJsonObject().get("userName").getAsString());
        return LOGIN_SUCCESS + ":" + users + LOGIN_SUCCESS + rows(contacts.executeQuery());
    }

    /**
     * The body is [{niceName, userName, passWord, sex, userImage}]; a taken userName fails on the key.
     */
    private static String register(Connection conn, String body) throws SQLException {
        JsonObject user = JsonParser.parseString(body).getAsJsonArray().get(0).getAsJsonObject();
        PreparedStatement insert = conn.prepareStatement("insert into user values (?, ?, ?, ?, ?, ?, ?, ?, ?)");
        for (int i = 0; i < REGISTER_KEYS.length; i++) {
            insert.setString(i + 1, user.get(REGISTER_KEYS[i]).getAsString());
        }
        insert.setString(6, newId(32));
        insert.setString(7, newId(32));
        insert.setString(8, newId(14));
        insert.setString(9, newId(8));
        insert.executeUpdate();
        return "chat:success";
    }

    private static JsonArray rows(ResultSet resultSet) throws SQLException {
        JsonArray rows = new JsonArray();
        ResultSetMetaData meta = resultSet.getMetaData();
        while (resultSet.next()) {
            JsonObject row = new JsonObject();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                row.addProperty(meta.getColumnLabel(i), resultSet.getString(i));
            }
            rows.add(row);
        }
        return rows;
    }

    private static String newId(int length) {
        return UUID.randomUUID().toString().replace("-", "").substring(0, length);
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
