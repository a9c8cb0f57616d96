/*
 * Stand-in routes for the native screens of the app (com.weldano.ziwei): the health card of a
 * moment (/api/v3/health/timestamp), the 吉凶 of the twelve hours of a day (/api/v3/hour/jixiong),
 * the holiday list (/api/v3/festivals/holiday.json) and the online parameters
 * (/api/v3/online/config). The card's ring image is seed/core/twelve_ring.png. Dates, pillars, hours and holidays are
 * computed from the requested time with cn.6tail:lunar; the hours' advice is seed data
 * (stubs/standin/seed/ziwei/health_hours.txt), as are the online parameters (online_config.json).
 */
package standin;

import com.google.gson.Gson;
import com.nlf.calendar.Holiday;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.HolidayUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

final class ZiweiRoutes {

    private static List<String[]> hours;

    private ZiweiRoutes() {
    }

    static void register(HttpServer server) throws IOException {
        hours = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/standin/seed/ziwei/health_hours.txt"))) {
            if (!line.isEmpty()) hours.add(line.split("\\|"));
        }
        server.createContext("/api/v3/health/timestamp", ex -> {
            Map<String, Object> card = health(query(ex));
            // the ring of the twelve hours, a plain placeholder served with the launch images (CoreRoutes)
            card.put("timeImage", "http://" + ex.getRequestHeaders().getFirst("Host") + "/resource/file/twelve_ring.png");
            reply(ex, card);
        });
        server.createContext("/api/v3/hour/jixiong", ex -> reply(ex, jiXiong(query(ex))));
        server.createContext("/api/v3/festivals/holiday.json", ex -> reply(ex, holidays()));
        Map<?, ?> config = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/standin/seed/ziwei/online_config.json")),
                StandardCharsets.UTF_8), Map.class);
        server.createContext("/api/v3/online/config", ex -> reply(ex, config));
    }

    /** The card of the two-hour period the timestamp (seconds, Beijing time) falls in. */
    private static Map<String, Object> health(Map<String, String> q) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.setTimeInMillis(Long.parseLong(q.get("timestamp")) * 1000);
        Lunar lunar = Solar.fromCalendar(c).getLunar();
        int index = (c.get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12;
        String[] hour = hours.get(index);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("solar", map("year", String.valueOf(c.get(Calendar.YEAR)),
                "month", String.format("%02d", c.get(Calendar.MONTH) + 1), "day", String.valueOf(c.get(Calendar.DAY_OF_MONTH))));
        body.put("lunar", map("month", lunar.getMonthInChinese() + "月", "day", lunar.getDayInChinese()));
        body.put("baZi", map("year", lunar.getEightChar().getYear(), "month", lunar.getEightChar().getMonth(),
                "day", lunar.getEightChar().getDay(), "hour", lunar.getEightChar().getTime()));
        Map<String, Object> content = map("dizhi", hour[0], "range", hour[1], "suitable", hour[2], "desc", hour[3]);
        content.put("rangeIndex", index);
        body.put("content", content);
        return body;
    }

    /** The twelve hours of the day of yunshi_time (yyyyMMddHHmm): each one's 吉 or 凶, and the hour it falls in. */
    private static Map<String, Object> jiXiong(Map<String, String> q) {
        String t = q.get("yunshi_time");
        int hour = Integer.parseInt(t.substring(8, 10));
        Lunar lunar = Solar.fromYmdHms(Integer.parseInt(t.substring(0, 4)), Integer.parseInt(t.substring(4, 6)),
                Integer.parseInt(t.substring(6, 8)), hour, Integer.parseInt(t.substring(10, 12)), 0).getLunar();
        List<Map<String, Object>> list = new ArrayList<>();
        List<LunarTime> times = lunar.getTimes();
        for (int i = 0; i < 12; i++) {
            list.add(map("currentHour", times.get(i).getZhi() + "时", "shiChenYj", times.get(i).getTianShenLuck()));
        }
        Map<String, Object> yiJi = map("title", lunar.getDayInGanZhi() + "日");
        yiJi.put("currentHourIndex", (hour + 1) / 2 % 12);
        yiJi.put("shiChenYiJiList", list);
        Map<String, Object> body = map("msg", "ok");
        body.put("ret", 0);
        body.put("data", map("timeYiJi", yiJi));
        return body;
    }

    /** The legal holidays and adjusted workdays the lunar library knows: "yyyy-MM-dd,name,work". */
    private static Map<String, Object> holidays() {
        List<String> list = new ArrayList<>();
        long lastTime = 0;
        for (int year = 2001; year <= Calendar.getInstance().get(Calendar.YEAR); year++) {
            for (Holiday h : HolidayUtil.getHolidays(year)) {
                list.add(h.getDay() + "," + h.getName() + "," + h.isWork());
                lastTime = year;
            }
        }
        Map<String, Object> body = new HashMap<>();
        body.put("last_time", lastTime);
        body.put("list", list);
        return body;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static void reply(HttpExchange ex, Object body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
