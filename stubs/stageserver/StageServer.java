// Stand-in for the game's stage-data server, which is not part of this project: a small HTTP
// server on this machine that answers GET /str1945?res=s5|s6|s7 with the stage's banks, built
// from the bank files beside this file. Any other res gets 404.
package stageserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class StageServer {

    // the bank ids of each stage, in the order the game splits them
    static final String[] RES = {"s5", "s6", "s7"};
    static final int[][] BANKS = {{2, 21, 24, 92}, {3, 22, 25, 31, 93}, {4, 23, 26, 32, 94}};

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("stage server on http://localhost:" + args[0] + "/str1945");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/str1945", StageServer::answer);
        server.start();
        return server;
    }

    static void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        byte[] body = null;
        for (int i = 0; i < RES.length; i++) {
            if (query != null && ("&" + query + "&").contains("&res=" + RES[i] + "&")) {
                body = stageData(BANKS[i]);
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    // an unsigned 16-bit length of the rest, then for each bank a 16-bit length and its bytes
    static byte[] stageData(int[] ids) throws IOException {
        ByteArrayOutputStream parts = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(parts);
        for (int id : ids) {
            byte[] bank = readBank(id);
            out.writeShort(bank.length);
            out.write(bank);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        new DataOutputStream(body).writeShort(parts.size());
        parts.writeTo(body);
        return body.toByteArray();
    }

    static byte[] readBank(int id) throws IOException {
        String name = (id < 10 ? "200300" : "20030") + id + ".bin";
        try (InputStream in = StageServer.class.getResourceAsStream(name)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
