/*
 * Stand-in server for what can't be had here: the app's own article API (TheNote.getArtList) and
 * the train API of api.jisuapi.com (/train/ticket and /train/line). One JDK HttpServer on
 * 127.0.0.1 answers from the data files beside it (articles.txt, trains.txt, img/), computing each
 * answer from the request. The app reaches it through the system property stubs.server.
 * On its own, on port 8080: mvn -q compile exec:java -Dexec.mainClass=stubserver.StubServer
 */
package stubserver;

import com.calnovex.hcp.httputils.TheNote;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    private static final String[] G_SEATS = {"numsw", "numyd", "numed"};
    private static final String[] OTHER_SEATS = {"numgr", "numrw", "numyw", "numyz", "numwz"};

    private final HttpServer server;
    private final File dir;
    private final List<String[]> articles = new ArrayList<>();
    private final List<String[][]> trains = new ArrayList<>();

    /** Serves the data in dir on the given port of 127.0.0.1 (0: a free one). */
    public StubServer(File dir, int port) throws IOException {
        this.dir = dir;
        for (String line : lines("articles.txt")) {
            articles.add(line.split("\\|", -1));
        }
        for (String line : lines("trains.txt")) {
            String[] parts = line.split("\\|");
            String[][] train = new String[parts.length][];
            for (int i = 0; i < parts.length; i++) {
                train[i] = parts[i].trim().split("\\s+");
            }
            trains.add(train);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(URI.create(TheNote.getArtList).getPath(), this::artList);
        server.createContext("/art/", this::artPage);
        server.createContext("/img/", this::image);
        server.createContext("/train/ticket", this::ticket);
        server.createContext("/train/line", this::line);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(new File("stubs/stubserver"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stubs.server=" + stub.url());
    }

    private List<String> lines(String name) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** The form POST: the articles of cateId, with their pages and pictures on this server. */
    private void artList(HttpExchange exchange) throws IOException {
        Map<String, String> form = params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = 0; i < articles.size(); i++) {
            String[] article = articles.get(i);
            if (article[0].equals(form.get("cateId"))) {
                List<String> thumbnail = new ArrayList<>();
                for (String picture : article[3].split(",")) {
                    if (!picture.isEmpty()) {
                        thumbnail.add(base + "/img/" + picture);
                    }
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("title", article[1]);
                item.put("content_url", base + "/art/" + (i + 1));
                item.put("thumbnail", thumbnail);
                data.add(item);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", data.isEmpty() ? 4004 : 2000);
        answer.put("msg", data.isEmpty() ? "no such category" : "ok");
        answer.put("data", data);
        json(exchange, answer);
    }

    private void artPage(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/art/".length());
        int index = id.matches("\\d+") ? Integer.parseInt(id) - 1 : -1;
        if (index < 0 || index >= articles.size()) {
            send(exchange, 404, "text/plain", "no such article".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] article = articles.get(index);
        String page = "<html><head><meta charset=\"utf-8\"><title>" + article[1] + "</title></head><body><h1>"
                + article[1] + "</h1><p>" + article[2] + "</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        File file = new File(new File(dir, "img"), new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    /** The trains that stop at start and later at end, with their times and seats. */
    private void ticket(HttpExchange exchange) throws IOException {
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        String start = query.get("start");
        String end = query.get("end");
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[][] train : trains) {
            int from = stop(train, start);
            int to = stop(train, end);
            if (from < 0 || to <= from) {
                continue;
            }
            int[] minutes = minutes(train);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("trainno", train[0][0]);
            item.put("type", train[0][1]);
            item.put("station", start);
            item.put("endstation", end);
            item.put("starttime", train[from][2]);
            item.put("endtime", train[to][1]);
            int cost = minutes[2 * to - 2] - minutes[2 * from - 1];
            item.put("costtime", (cost >= 60 ? cost / 60 + "时" : "") + cost % 60 + "分");
            String[] seats = train[0][1].equals("G") ? G_SEATS : OTHER_SEATS;
            for (int i = 0; i < seats.length; i++) {
                item.put(seats[i], train[0][2 + i].equals("-") ? "" : train[0][2 + i]);
            }
            list.add(item);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (list.isEmpty()) {
            answer.put("status", 203);
            answer.put("msg", "没有符合条件的车次");
        } else {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("start", start);
            result.put("end", end);
            result.put("date", query.get("date"));
            result.put("list", list);
            answer.put("status", 0);
            answer.put("msg", "ok");
            answer.put("result", result);
        }
        json(exchange, answer);
    }

    /** The stops of one train, each with its stop time and the minutes from the first station. */
    private void line(HttpExchange exchange) throws IOException {
        String trainno = params(exchange.getRequestURI().getRawQuery()).get("trainno");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 203);
        answer.put("msg", "没有该车次");
        for (String[][] train : trains) {
            if (train[0][0].equalsIgnoreCase(trainno)) {
                int[] minutes = minutes(train);
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = 1; i < train.length; i++) {
                    boolean middle = i > 1 && i < train.length - 1;
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("sequenceno", i);
                    item.put("station", train[i][0]);
                    item.put("arrivaltime", train[i][1]);
                    item.put("departuretime", train[i][2]);
                    item.put("stoptime", middle ? minutes[2 * i - 1] - minutes[2 * i - 2] : 0);
                    item.put("costtime", i == 1 ? 0 : minutes[2 * i - 2] - minutes[1]);
                    list.add(item);
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("trainno", train[0][0]);
                result.put("type", train[0][1]);
                result.put("list", list);
                answer.put("status", 0);
                answer.put("msg", "ok");
                answer.put("result", result);
            }
        }
        json(exchange, answer);
    }

    /** The index of the station among the train's stops (1..), or -1. */
    private static int stop(String[][] train, String station) {
        for (int i = 1; i < train.length; i++) {
            if (train[i][0].equals(station)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Minutes since the first departure's midnight of each stop's arrival (index 2 * stop - 2) and
     * departure (2 * stop - 1), a day added whenever the clock goes back.
     */
    private static int[] minutes(String[][] train) {
        int[] minutes = new int[2 * train.length - 2];
        int last = 0;
        for (int i = 0; i < minutes.length; i++) {
            String time = train[i / 2 + 1][1 + i % 2];
            if (time.equals("-")) {
                minutes[i] = last;
                continue;
            }
            int clock = Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
            while (clock < last) {
                clock += 24 * 60;
            }
            minutes[i] = last = clock;
        }
        return minutes;
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static void json(HttpExchange exchange, Object answer) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
