// Stand-in for the verse-of-the-day web service, which can't be had here. It answers the app's GET
// /<v>/<code>/verse/<ac>-<wo>-<app>/<package>/<MMddyyyy>/ with the JSON that api.CheckApidate reads,
// chosen from its own days by the date in the path; an ill-formed date gets 404.
// Start it as root: java stubs/server/verse/VerseServer.java (it binds 127.0.0.1:80).
package verse;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerseServer {
    private static final Pattern PATH = Pattern.compile("/[^/]+/[^/]+/verse/[^/]+/[^/]+/(\\d{8})/");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MMdduuuu").withResolverStyle(ResolverStyle.STRICT);
    // reference, verse, thoughts, prayer
    private static final String[][] DAYS = {
        {"Psalms 23:1", "The LORD is my shepherd; I shall <b>not</b> want.", "He knows our needs &amp; meets them.", "Lord, lead me today."},
        {"John 3:16", "For God so loved the world, that he gave his only begotten Son.", "Love gives first &amp; gives all.", "Father, teach me to love."},
    };

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
            byte[] body = new byte[0];
            try {
                LocalDate date = LocalDate.parse(m.matches() ? m.group(1) : "", DATE);
                String[] day = DAYS[date.getDayOfYear() % DAYS.length];
                body = String.format("{\"text1\":\"<p>%s</p>\",\"text2\":\"<p>%s</p>\",\"text3\":\"<p>%s</p>\",\"date\":\"%s\",\"text1by\":\"%s\"}",
                        day[1], day[2], day[3], date, day[0]).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
            } catch (DateTimeParseException e) {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(80);
    }
}
