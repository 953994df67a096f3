// Stand-in for the Volo server, which can't be had: answers every URL of HttpService from state kept in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves {@code /volo/web/index.php?r=mobile-assistiti-functions/NAME}. Every answer is JSON built
 * from the fields below, which tests may read and change (e.g. {@code news.clear()} for the empty
 * path). Requests are handled one at a time, holding this object's lock.
 *
 * <p>Seeded: user 1 "mario" / "volo2016" with profile, appointments (ids 1-4), administrations and
 * measurements; user 2 "anna" / "volo2016" with a profile only; four services, three news items,
 * three volunteers.
 */
public class VoloServer {

    public static final String PATH = "/volo/web/index.php";
    public static final String PREFIX = "mobile-assistiti-functions/";
    public static final String GIORNALIERI = "Giornalieri";
    public static final String SPECIALI = "Speciali";
    public static final String DATE_FORMAT = "dd-MM-yyyy HH:mm";

    /** One assisted person and everything kept about them. Records are maps keyed as in the JSON. */
    public static class Account {
        public final int id;
        public final String username;
        public final String password;
        public final String email;
        /** Name, DataIscrizione, AslName, ..., Telefono, Telefono2, Allergie, Note, Mail. */
        public final Map<String, Object> profile = new LinkedHashMap<>();
        /** AppuntamentoID, Tipo, Servizio, Volontario, Orario, [Email, Telefono2, Note], Annullato. */
        public final List<Map<String, Object>> appointments = new ArrayList<>();
        public final List<Map<String, Object>> somministrazioni = new ArrayList<>();
        public final List<Map<String, Object>> rilevazioni = new ArrayList<>();
        public final List<String> alarms = new ArrayList<>();
        public String deviceOS, versionOS, deviceToken;

        Account(int id, String username, String password, String email) {
            this.id = id;
            this.username = username;
            this.password = password;
            this.email = email;
        }
    }

    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    /** Codice, Descrizione. */
    public final List<Map<String, Object>> services = new ArrayList<>();
    /** Titolo, Descrizione, ValidTo (no UrlPhoto). */
    public final List<Map<String, Object>> news = new ArrayList<>();
    /** Id, Nome. */
    public final List<Map<String, Object>> volunteers = new ArrayList<>();
    private int nextAppointmentId = 1;
    private HttpServer http;

    public VoloServer() {
        seed();
    }

    /** Starts a seeded server on 127.0.0.1; port 0 picks a free one. */
    public static VoloServer start(int port) throws IOException {
        VoloServer server = new VoloServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the system property volo.server, e.g. http://127.0.0.1:8080 */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Puts back the seeded state, for tests that start from it. */
    public synchronized void reset() {
        accounts.clear();
        services.clear();
        news.clear();
        volunteers.clear();
        nextAppointmentId = 1;
        seed();
    }

    public synchronized Account account(int userId) {
        return accounts.get(userId);
    }

    public synchronized List<String> alarms(int userId) {
        return new ArrayList<>(accounts.get(userId).alarms);
    }

    public synchronized String deviceToken(int userId) {
        return accounts.get(userId).deviceToken;
    }

    public static void main(String[] args) throws IOException {
        VoloServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    // ---- seed ----

    private void seed() {
        service("1", "Accompagnamento visita medica");
        service("2", "Spesa a domicilio");
        service("3", "Consegna farmaci");
        service("4", "Compagnia e lettura");

        news.add(record("Titolo", "Festa d'estate", "Descrizione",
                "Sabato pomeriggio merenda e musica nella sede dell'associazione.", "ValidTo", "30-06-2016"));
        news.add(record("Titolo", "Vaccinazione antinfluenzale", "Descrizione",
                "I volontari accompagnano chi lo chiede all'ambulatorio.", "ValidTo", "15-11-2016"));
        news.add(record("Titolo", "Nuovi orari dello sportello", "Descrizione",
                "Lo sportello è aperto dal lunedì al venerdì, 9:00-13:00.", "ValidTo", "31-12-2016"));

        volunteers.add(record("Id", 1, "Nome", "Giulia Verdi"));
        volunteers.add(record("Id", 2, "Nome", "Luca Neri"));
        volunteers.add(record("Id", 3, "Nome", "Sara Gialli"));

        Account mario = new Account(1, "mario", "volo2016", "mario.rossi@example.it");
        profile(mario, "Mario Rossi", "12-03-2015", "ASL Roma 1", "Roma", "04-07-1941", "Italiana",
                "Via Appia Nuova 15", "RSSMRA41L04H501X", "00183", "RM", "Roma", "065551234", "3335550101",
                "Penicillina", "Secondo piano senza ascensore");
        appointment(mario, GIORNALIERI, "Consegna pasti", "Giulia Verdi", "01-06-2016 12:00",
                "giulia.verdi@example.it", "3335550202", "Pasto senza glutine", 0);
        appointment(mario, GIORNALIERI, "Compagnia e lettura", "Luca Neri", "01-06-2016 16:30", null, null, null, 0);
        appointment(mario, SPECIALI, "Accompagnamento visita medica", "Luca Neri", "10-06-2016 09:00",
                "luca.neri@example.it", "3335550303", "Portare la tessera sanitaria", 0);
        appointment(mario, SPECIALI, "Spesa a domicilio", "Giulia Verdi", "03-06-2016 10:00", null, null, null, 1);
        mario.somministrazioni.add(record("Farmaco", "Cardioaspirina", "Valore", "100 mg",
                "DataOra", "01-06-2016 08:00", "Volontario", "Giulia Verdi", "Note", "Dopo colazione"));
        mario.somministrazioni.add(record("Farmaco", "Metformina", "Valore", "500 mg",
                "DataOra", "01-06-2016 13:00", "Volontario", "Giulia Verdi", "Note", ""));
        mario.somministrazioni.add(record("Farmaco", "Ramipril", "Valore", "5 mg",
                "DataOra", "02-06-2016 08:00", "Volontario", "Luca Neri", "Note", ""));
        String[] days = {"30-05-2016 08:30", "31-05-2016 08:30", "01-06-2016 08:30"};
        int[][] pressure = {{80, 130}, {85, 140}, {78, 125}};
        int[] pulse = {72, 76, 70};
        int[] glucose = {105, 98, 112};
        for (int i = 0; i < days.length; i++) {
            measurement(mario, "Pressione", days[i], String.valueOf(pressure[i][0]), String.valueOf(pressure[i][1]));
            measurement(mario, "Battito cardiaco", days[i], String.valueOf(pulse[i]), String.valueOf(pulse[i]));
            measurement(mario, "Glicemia", days[i], String.valueOf(glucose[i]), "");
        }
        accounts.put(mario.id, mario);

        Account anna = new Account(2, "anna", "volo2016", "anna.bianchi@example.it");
        profile(anna, "Anna Bianchi", "20-01-2016", "ASL Roma 2", "Napoli", "11-02-1938", "Italiana",
                "Via Tuscolana 200", "BNCNNA38B51F839Y", "00181", "RM", "Roma", "065559876", "",
                "", "");
        accounts.put(anna.id, anna);
    }

    private void service(String codice, String descrizione) {
        services.add(record("Codice", codice, "Descrizione", descrizione));
    }

    private static void profile(Account a, String... v) {
        String[] keys = {"Name", "DataIscrizione", "AslName", "LuogoNascita", "DataNascita", "Nazionalita",
                "Indirizzo", "CodiceFiscale", "Cap", "Provincia", "Citta", "Telefono", "Telefono2", "Allergie", "Note"};
        for (int i = 0; i < keys.length; i++) a.profile.put(keys[i], v[i]);
        a.profile.put("Mail", a.email);
    }

    private Map<String, Object> appointment(Account a, String tipo, String servizio, String volontario,
                                            String orario, String email, String telefono2, String note, int annullato) {
        Map<String, Object> r = record("AppuntamentoID", nextAppointmentId++, "Tipo", tipo, "Servizio", servizio,
                "Volontario", volontario, "Orario", orario);
        if (email != null) r.put("Email", email);
        if (telefono2 != null) r.put("Telefono2", telefono2);
        if (note != null) r.put("Note", note);
        r.put("Annullato", annullato);
        a.appointments.add(r);
        return r;
    }

    private static void measurement(Account a, String tipo, String dataOra, String valore, String valore2) {
        a.rilevazioni.add(record("TipoRivelazione", tipo, "DataOra", dataOra, "Valore", valore, "Valore2", valore2,
                "Volontario", "Giulia Verdi", "Note", ""));
    }

    /** A record from alternating keys and values, in that order. */
    public static Map<String, Object> record(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p, false);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!body.isEmpty()) parse(body, p, true);
            String r = p.get("r");
            Object answer = null;
            if (PATH.equals(ex.getRequestURI().getPath()) && r != null && r.startsWith(PREFIX)) {
                answer = answer(r.substring(PREFIX.length()), p);
            }
            if (answer == null) {
                send(ex, 404, "{\"error\":\"not found\"}");
            } else {
                send(ex, 200, json(answer));
            }
        } finally {
            ex.close();
        }
    }

    /** The answer of function {@code name}, or null for an unknown function. */
    private Object answer(String name, Map<String, String> p) {
        switch (name) {
            case "login": {
                Account a = null;
                for (Account each : accounts.values()) if (each.username.equals(p.get("username"))) a = each;
                if (a == null) return error(1);
                if (!a.password.equals(p.get("password"))) return error(2);
                return record("errorCode", 0, "userID", a.id, "email", a.email);
            }
            case "get-all-servizi":
                return record("errorCode", 0, "array", services);
            case "news":
                return list(news);
            case "get-volontari-list":
                return list(volunteers);
            default:
                break;
        }
        Account a;
        switch (name) {
            case "cancella-appuntamento":
            case "cancella-appuntamento-giornaliero":
                a = user(p.get("assistitiID"));
                break;
            case "send-alarm": case "request-service": case "get-appuntamenti": case "get-appuntamenti-giornalieri":
            case "get-profile-info": case "update-profile": case "update-contatti": case "update-allergie":
            case "get-somministrazioni": case "get-rilevazioni": case "userdevicetoken":
                a = user(p.get("AssistitiID"));
                break;
            default:
                return null;
        }
        if (a == null) return error(1);
        switch (name) {
            case "send-alarm":
                a.alarms.add(p.getOrDefault("Note", ""));
                return error(0);
            case "request-service":
                return requestService(a, p);
            case "get-appuntamenti":
            case "get-appuntamenti-giornalieri": {
                List<Map<String, Object>> daily = byTipo(a, GIORNALIERI);
                List<Map<String, Object>> special = name.equals("get-appuntamenti")
                        ? byTipo(a, SPECIALI) : new ArrayList<Map<String, Object>>();
                if (daily.isEmpty() && special.isEmpty()) return error(1);
                return record("errorCode", 0, "giornalieri", daily, "speciali", special);
            }
            case "cancella-appuntamento":
            case "cancella-appuntamento-giornaliero": {
                String tipo = name.endsWith("giornaliero") ? GIORNALIERI : SPECIALI;
                for (Map<String, Object> app : a.appointments) {
                    if (tipo.equals(app.get("Tipo")) && String.valueOf(app.get("AppuntamentoID")).equals(p.get("appuntamentoId"))) {
                        app.put("Annullato", 1);
                        return error(0);
                    }
                }
                return error(1);
            }
            case "get-profile-info":
                return record("errorCode", 0, "Profile", a.profile);
            case "update-profile":
                return update(a, p, "Telefono", "Telefono2", "Mail", "Note", "Allergie");
            case "update-contatti":
                return update(a, p, "Telefono", "Telefono2", "Mail");
            case "update-allergie":
                return update(a, p, "Note", "Allergie");
            case "get-somministrazioni":
                return list(a.somministrazioni);
            case "get-rilevazioni":
                return list(a.rilevazioni);
            case "userdevicetoken":
                a.deviceOS = p.get("DeviceOS");
                a.versionOS = p.get("VersionOS");
                a.deviceToken = p.get("DeviceToken");
                return error(0);
            default:
                return null;
        }
    }

    private Object requestService(Account a, Map<String, String> p) {
        Map<String, Object> service = null;
        for (Map<String, Object> s : services) if (s.get("Codice").equals(p.get("ServizioID"))) service = s;
        long seconds;
        try {
            seconds = Long.parseLong(p.get("MeetingDate"));
        } catch (NumberFormatException e) {
            return error(2);
        }
        if (service == null) return error(2);
        String orario = new SimpleDateFormat(DATE_FORMAT).format(new Date(seconds * 1000));
        String note = p.get("Note");
        appointment(a, SPECIALI, (String) service.get("Descrizione"), "Da assegnare", orario,
                null, null, note == null || note.isEmpty() ? null : note, 0);
        return error(0);
    }

    private static Object update(Account a, Map<String, String> p, String... keys) {
        for (String k : keys) if (p.containsKey(k)) a.profile.put(k, p.get(k));
        return error(0);
    }

    private Account user(String id) {
        try {
            return id == null ? null : accounts.get(Integer.valueOf(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<Map<String, Object>> byTipo(Account a, String tipo) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> app : a.appointments) if (tipo.equals(app.get("Tipo"))) out.add(app);
        return out;
    }

    /** errorCode 1 for an empty list, which HttpService treats as "nothing there". */
    private static Object list(List<Map<String, Object>> items) {
        return items.isEmpty() ? error(1) : record("errorCode", 0, "array", items);
    }

    private static Map<String, Object> error(int code) {
        return record("errorCode", code);
    }

    /**
     * Splits {@code a=b&c=d}. The app builds query strings by hand, percent-encoding typed text with
     * spaces as %20, so in a query only %XX is decoded and '+' stays; a form body is form-decoded.
     * The JDK hands a query's raw UTF-8 bytes over as ISO-8859-1 characters, so they are read back as such.
     */
    private static void parse(String s, Map<String, String> into, boolean form) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k, form), decode(v, form));
        }
    }

    private static String decode(String s, boolean form) {
        if (form) return URLDecoder.decode(s, StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '%' && i + 2 < b.length && Character.digit(b[i + 1], 16) >= 0 && Character.digit(b[i + 2], 16) >= 0) {
                out.write(Character.digit(b[i + 1], 16) * 16 + Character.digit(b[i + 2], 16));
                i += 2;
            } else {
                out.write(b[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- JSON ----

    /** Maps, lists, strings, numbers, booleans and null; non-ASCII is written as \\uXXXX. */
    public static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object item : (List<?>) o) {
                if (!first) sb.append(',');
                first = false;
                write(sb, item);
            }
            sb.append(']');
        } else {
            String s = o.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c == '\n') sb.append("\\n");
                else if (c == '\r') sb.append("\\r");
                else if (c == '\t') sb.append("\\t");
                else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
