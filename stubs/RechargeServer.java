// A stand-in for the recharge server that the app logs in against, which can't be had here.
// It answers only the login request: GET /SmsRechargeRequest?Mob=<mobile number>&message=Auth <PIN>&source=GPRSAPP
// Start: java stubs/RechargeServer.java <port> <accounts file>   (accounts: mobile number,PIN,user type,name a line)

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class RechargeServer {

    public static void main(String[] args) throws Exception {
        Map<String, String[]> accounts = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(args[1]))) {
            String[] account = line.split(",");
            if (account.length == 4) accounts.put(account[0].trim(), account);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/SmsRechargeRequest", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            String[] account = accounts.get(query.getOrDefault("Mob", ""));
            String reply = "False,Invalid mobile number or PIN";
            if (account != null && query.getOrDefault("message", "").equals("Auth " + account[1].trim())) {
                reply = "True," + account[2].trim() + "," + account[3].trim();
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("RechargeServer listening on 127.0.0.1:" + args[0]);
    }
}
