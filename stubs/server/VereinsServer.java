/*
 * Stand-in for the association's server and the SMS gateway, for running and testing MV5p on this
 * machine. It is not the real server: HTTPS on localhost (JDK only), its data in text files.
 * It serves api5/<script>.php as MV5p's Netzwerk reads them, api5/hilfe/p/<id>.html and app/<file>.
 * Seed data: daten/ beside this file, in the protocol's line formats; every change goes to a work
 * copy in the work folder, which a restart reads again.
 * Start: java stubs/server/VereinsServer.java <port> <stubs/server> <work folder> <keystore.p12> <password>
 */
package vereinsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class VereinsServer {
    static final String NULL_RECHTE = "0".repeat(63);
    // Spalten der Mitgliederzeile (protocol.md 1.1)
    static final int RECHTE = 4, ID = 5, OG = 7, IN_OG = 10, AKTIV = 11, NAME = 12, VORNAME = 13, EMAIL = 22, AMT = 24,
            VERTEILER = 25, FIRMA = 29, WAHLBETRIEB = 31;

    private final Path quelle, arbeit;
    private final Map<String, List<String[]>> tabellen = new HashMap<>();
    private HttpsServer server;
    // während eines Uploads: die bestätigten Mitglieder je OG
    private final Map<String, java.util.Set<String>> bestaetigt = new HashMap<>();
    private SSLContext ssl;

    public VereinsServer(Path quelle, Path arbeit) {
        this.quelle = quelle;
        this.arbeit = arbeit;
    }

    public static void main(String[] args) throws Exception {
        new VereinsServer(Path.of(args[1]), Path.of(args[2])).start(Integer.parseInt(args[0]), Path.of(args[3]), args[4]);
    }

    public void start(int port, Path keystore, String passwort) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            ks.load(in, passwort.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, passwort.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::bearbeiten);
        server.start();
    }

    /** verwirft die Arbeitskopie, die nächste Anfrage liest wieder die Startdaten */
    public synchronized void zuruecksetzen() throws IOException {
        tabellen.clear();
        if (Files.exists(arbeit))
            try (var dateien = Files.list(arbeit)) {
                for (Path p : dateien.toList())
                    if (Files.isRegularFile(p))
                        Files.delete(p);
            }
    }

    // ---------------------------------------------------------------- Tabellen
    /** eine Datei der Arbeitskopie als Zeilen von Feldern; fehlt sie, wird sie aus den Startdaten angelegt */
    synchronized List<String[]> tabelle(String name) throws IOException {
        List<String[]> t = tabellen.get(name);
        if (t == null) {
            t = new ArrayList<>();
            Path datei = arbeit.resolve(name);
            if (!Files.exists(datei) && Files.exists(quelle.resolve("daten").resolve(name))) {
                Files.createDirectories(arbeit);
                Files.writeString(datei, relativ(Files.readString(quelle.resolve("daten").resolve(name))));
            }
            if (Files.exists(datei))
                for (String zeile : Files.readAllLines(datei))
                    if (!zeile.isBlank() && !zeile.startsWith("#"))
                        t.add(Arrays.stream(zeile.split("~", -1)).map(String::trim).toArray(String[]::new));
            tabellen.put(name, t);
        }
        return t;
    }

    /** Startdaten: MONAT-n steht für den Ersten des Monats vor n Monaten (Zu- und Abgänge bleiben aktuell) */
    static String relativ(String text) {
        for (int n = 0; n < 10; n++) {
            LocalDate d = LocalDate.now().withDayOfMonth(1).minusMonths(n);
            text = text.replace("MONATSZAHL-" + n + "~ JAHR-" + n, d.getMonthValue() + "~ " + d.getYear())
                    .replace("MONAT-" + n, String.format("%02d.%02d.%d", 1, d.getMonthValue(), d.getYear()));
        }
        return text;
    }

    synchronized void speichern(String name) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] f : tabelle(name))
            sb.append(zeile(f)).append('\n');
        Files.createDirectories(arbeit);
        Files.writeString(arbeit.resolve(name), sb.toString());
    }

    static String zeile(String[] felder) {
        return " " + String.join("~ ", felder);
    }

    static String sauber(String wert) {
        return wert == null ? "" : wert.replaceAll("[~\r\n]", " ").trim();
    }

    String[] finde(String name, int spalte, String wert, int spalte2, String wert2) throws IOException {
        for (String[] f : tabelle(name))
            if (f[spalte].equals(wert) && (spalte2 < 0 || f[spalte2].equals(wert2)))
                return f;
        return null;
    }

    String[] mitglied(String og, String id) throws IOException {
        return finde("mitglieder.txt", OG, og, ID, id);
    }

    String[] og(String og) throws IOException {
        return finde("ogs.txt", 0, og, -1, null);
    }

    // ---------------------------------------------------------------- HTTP
    static class Abgelehnt extends Exception {
        Abgelehnt() {
            super("FEHLER");
        }
    }

    private void bearbeiten(HttpExchange ex) throws IOException {
        String pfad = ex.getRequestURI().getPath();
        Map<String, String> q = parameter(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod()))
            q.putAll(parameter(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] antwort;
        int status = 200;
        try {
            if (pfad.startsWith("/api5/hilfe/p/"))
                antwort = datei(quelle.resolve("hilfe"), pfad.substring(14));
            else if (pfad.startsWith("/app/"))
                antwort = Files.exists(arbeit.resolve("app").resolve(pfad.substring(5)))
                        ? datei(arbeit.resolve("app"), pfad.substring(5)) : datei(quelle.resolve("app"), pfad.substring(5));
            else if (pfad.startsWith("/api/"))
                antwort = String.join("\n", sms(pfad.substring(5), q)).getBytes(StandardCharsets.UTF_8);
            else if (pfad.startsWith("/api5/") && pfad.endsWith(".php"))
                antwort = String.join("\n", skript(pfad.substring(6, pfad.length() - 4), q)).getBytes(StandardCharsets.UTF_8);
            else
                throw new Abgelehnt();
        } catch (Abgelehnt e) {
            status = 403;
            antwort = "FEHLER".getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", (pfad.endsWith(".html") ? "text/html" : "text/plain") + "; charset=UTF-8");
        ex.sendResponseHeaders(status, antwort.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(antwort);
        }
    }

    private static byte[] datei(Path ordner, String name) throws IOException, Abgelehnt {
        Path datei = ordner.resolve(name).normalize();
        if (!datei.startsWith(ordner) || !Files.isRegularFile(datei))
            throw new Abgelehnt();
        return Files.readAllBytes(datei);
    }

    static Map<String, String> parameter(String roh) {
        Map<String, String> q = new HashMap<>();
        if (roh != null)
            for (String teil : roh.split("&")) {
                int i = teil.indexOf('=');
                if (i > 0)
                    q.put(URLDecoder.decode(teil.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(teil.substring(i + 1), StandardCharsets.UTF_8));
            }
        return q;
    }

    /** das Konto zu bn und pw; Konten ohne Admin-Recht nur für ihre eigene OG */
    String[] konto(Map<String, String> q, boolean mitOg) throws IOException, Abgelehnt {
        String[] k = finde("konten.txt", 0, q.getOrDefault("bn", ""), 1, q.getOrDefault("pw", ""));
        if (k == null || q.getOrDefault("bn", "").isEmpty())
            throw new Abgelehnt();
        String[] m = mitglied(k[2], k[3]);
        boolean admin = m != null && m[RECHTE].length() > 61 && m[RECHTE].charAt(61) == '1';
        if (mitOg && !k[2].equals(q.get("og")) && !(admin && og(q.getOrDefault("og", "")) != null))
            throw new Abgelehnt();
        return k;
    }

    synchronized List<String> skript(String name, Map<String, String> q) throws IOException, Abgelehnt {
        List<String> aus = new ArrayList<>();
        switch (name) {
            case "account_check" -> {
                String[] k = konto(q, false);
                String[] m = mitglied(k[2], k[3]);
                if (m == null || !geraetFrei(m, q.getOrDefault("sid", "")))
                    throw new Abgelehnt();
                speichern("mitglieder.txt");
                String[] version = tabelle("version.txt").get(0);
                aus.add(String.join("~", m[RECHTE], k[2], k[3], og(k[2])[1], version[0], version[1]));
            }
            case "account_passwort_speichern" -> {
                String[] k = finde("konten.txt", 3, q.getOrDefault("id", ""), -1, null);
                String[] m = k == null ? null : mitglied(k[2], k[3]);
                String sid = q.getOrDefault("sid", "");
                if (m == null || sid.isEmpty() || !(sid.equals(m[0]) || sid.equals(m[1])) || q.getOrDefault("nbn", "").isBlank()) {
                    aus.add("0");
                } else {
                    k[0] = sauber(q.get("nbn"));
                    k[1] = sauber(q.get("npw"));
                    speichern("konten.txt");
                    aus.add("OK");
                }
            }
            case "main_og_laden_2" -> {
                String[] k = konto(q, true);
                String og = q.get("og");
                String[] o = og(og);
                String[] ich = mitglied(k[2], k[3]);
                List<String> setup = new ArrayList<>();
                setup.add(ich[RECHTE]);
                setup.addAll(Arrays.asList(o).subList(1, o.length));
                while (setup.size() < 22)
                    setup.add("");
                aus.add("OK");
                aus.add(String.join("~ ", setup.stream().map(s -> s.isEmpty() ? " " : s).toList()));
                aus.add(meldeadressen(o[4].equals("0") ? "8" : o[4]));
                aus.add(meldeadressen("8"));
                List<String[]> mitglieder = tabelle("mitglieder.txt").stream().filter(m -> m[OG].equals(og)).toList();
                for (int spalte : new int[]{FIRMA, 30, 27, 28, WAHLBETRIEB}) {
                    TreeSet<String> werte = new TreeSet<>();
                    for (String[] m : mitglieder)
                        if (!m[spalte].isEmpty())
                            werte.add(m[spalte].replace("&", "#"));
                    aus.add(String.join("~", werte));
                }
                for (String[] m : mitglieder)
                    aus.add(zeile(m));
            }
            case "main_og_termine_laden" -> {
                konto(q, true);
                aus.add("OK");
                for (String[] t : tabelle("termine.txt"))
                    if (t[0].equals(q.get("og")))
                        aus.add(zeile(Arrays.copyOfRange(t, 1, t.length)));
            }
            case "main_og_abgaenge_laden" -> {
                konto(q, true);
                aus.add("OK");
                LocalDate jetzt = LocalDate.now(), vorher = jetzt.minusMonths(1);
                for (String[] a : tabelle("abgaenge.txt"))
                    if (a[0].equals(q.get("og")) && (a[5].equals(jetzt.getMonthValue() + "") && a[6].equals(jetzt.getYear() + "")
                            || a[5].equals(vorher.getMonthValue() + "") && a[6].equals(vorher.getYear() + "")))
                        aus.add(String.join("~ ", a[1], a[2], a[3].isEmpty() ? " " : a[3], a[5]));
            }
            case "mitglied_speichern" -> {
                konto(q, true);
                String[] m = gefunden(mitglied(q.get("og"), q.getOrDefault("id", "")));
                String[] namen = {"strasse", "lkz", "plz", "ort", "telefon", "handy", "email", "beruf", "dienstort", "firma", "betrieb",
                        "wahlBetrieb", "fach", "bemerkung", "bezahlt", "probleme", "fehlerEmail"};
                int[] spalten = {14, 15, 16, 17, 20, 21, 22, 27, 28, 29, 30, 31, 32, 26, 36, 37, 38};
                for (int i = 0; i < namen.length; i++)
                    if (q.containsKey(namen[i]))
                        m[spalten[i]] = sauber(q.get(namen[i]).replace("#", "&"));
                speichern("mitglieder.txt");
                aus.add("OK");
            }
            case "mitglied_rechte_speichern" -> {
                konto(q, true);
                String[] m = gefunden(mitglied(q.get("og"), q.getOrDefault("id", "")));
                m[RECHTE] = sauber(q.get("rechte"));
                m[VERTEILER] = sauber(q.get("verteiler"));
                m[AMT] = sauber(q.get("amt"));
                m[EMAIL] = sauber(q.get("email"));
                if (!q.getOrDefault("ogv", "").isEmpty()) {
                    og(q.get("og"))[17] = m[ID];
                    speichern("ogs.txt");
                }
                speichern("mitglieder.txt");
                aus.add("OK");
            }
            case "mitglied_neues_passwort" -> {
                konto(q, true);
                String[] m = gefunden(mitglied(q.get("og"), q.getOrDefault("id", "")));
                if (m[EMAIL].isEmpty())
                    throw new Abgelehnt();
                String[] k = finde("konten.txt", 2, m[OG], 3, m[ID]);
                if (k == null) {
                    k = new String[]{m[EMAIL], "", m[OG], m[ID]};
                    tabelle("konten.txt").add(k);
                }
                k[1] = neuesPasswort();
                speichern("konten.txt");
                String[] o = og(m[OG]);
                senden(o[13], Integer.parseInt(o[14]), m[EMAIL], "Dein Zugang zur MV5", "Benutzername: " + k[0] + "\nPasswort: " + k[1]);
                aus.add("OK");
            }
            case "mitglied_sicherheit_speichern" -> {
                konto(q, true);
                String[] m = gefunden(mitglied(q.get("og"), q.getOrDefault("id", "")));
                String[] geraete = {"pc", "laptop", "mobile", "tablet"};
                for (int i = 0; i < 4; i++) {
                    String wert = sauber(q.get(geraete[i]));
                    if (wert.isEmpty() || wert.equalsIgnoreCase("Gesperrt") || !m[i].startsWith(wert))
                        m[i] = wert;
                }
                speichern("mitglieder.txt");
                aus.add("OK");
            }
            case "termin_speichern" -> {
                konto(q, true);
                List<String[]> termine = tabelle("termine.txt");
                String[] t = finde("termine.txt", 0, q.get("og"), 1, q.getOrDefault("id", ""));
                if (t == null) {
                    int id = 0;
                    for (String[] z : termine)
                        id = Math.max(id, Integer.parseInt(z[1]));
                    t = new String[8];
                    t[0] = q.get("og");
                    t[1] = String.valueOf(id + 1);
                    termine.add(t);
                    aus.add(t[1]);
                } else {
                    aus.add("OK");
                }
                String[] namen = {"tij", "von", "bis", "titel", "bemerkung", "ort"};
                for (int i = 0; i < namen.length; i++)
                    t[i + 2] = sauber(q.get(namen[i]));
                speichern("termine.txt");
            }
            case "termin_loeschen" -> {
                konto(q, true);
                if (!tabelle("termine.txt").remove(gefunden(finde("termine.txt", 0, q.get("og"), 1, q.getOrDefault("id", "")))))
                    throw new Abgelehnt();
                speichern("termine.txt");
                aus.add("OK");
            }
            case "einstellungen_speichern" -> {
                konto(q, true);
                String[] o = og(q.get("og"));
                String[] namen = {"ogname", "ogort", "ogurl", "bezirk", "smsbn", "smspw", "smskennung", "verteiler", "amail", "gmail", "aktiv_a", "aktiv_g"};
                for (int i = 0; i < namen.length; i++)
                    o[i + 1] = sauber(q.get(namen[i]));
                speichern("ogs.txt");
                aus.add("OK");
            }
            case "einstellungen_person_speichern" -> {
                konto(q, true);
                String id = q.getOrDefault("id", "");
                String[] m = id.isEmpty() ? null : gefunden(mitglied(q.get("og"), id));
                aus.add("OK");
                if (m == null) { // sonstige Personen bekommen Nummern ab 900001, die keine GDL-ID sein können
                    int neu = 900000;
                    for (String[] z : tabelle("mitglieder.txt"))
                        if (z[ID].matches("9\\d{5}"))
                            neu = Math.max(neu, Integer.parseInt(z[ID]));
                    m = new String[41];
                    Arrays.fill(m, "");
                    m[ID] = String.valueOf(neu + 1);
                    m[OG] = q.get("og");
                    m[8] = m[IN_OG] = m[34] = "2009-01-01";
                    m[18] = "1970-01-01";
                    m[9] = "N";
                    for (int i : new int[]{AKTIV, 36, 37, 38, 39})
                        m[i] = "0";
                    tabelle("mitglieder.txt").add(m);
                    aus.add(m[ID]);
                }
                String[] namen = {"pc", "laptop", "mobile", "tablet", "rechte", "name", "vorname", "email", "handy", "bemerkung", "wahlbetrieb", "verteiler"};
                int[] spalten = {0, 1, 2, 3, RECHTE, NAME, VORNAME, EMAIL, 21, 32, WAHLBETRIEB, VERTEILER};
                for (int i = 0; i < namen.length; i++)
                    m[spalten[i]] = sauber(q.get(namen[i]));
                speichern("mitglieder.txt");
            }
            case "einstellungen_person_loeschen" -> {
                konto(q, true);
                String[] m = gefunden(mitglied(q.get("og"), q.getOrDefault("id", "")));
                if (!m[AKTIV].equals("0"))
                    throw new Abgelehnt();
                tabelle("mitglieder.txt").remove(m);
                speichern("mitglieder.txt");
                aus.add("OK");
            }
            case "mitglieder_anzahl_laden" -> {
                konto(q, true);
                List<String[]> jahre = tabelle("statistik.txt").stream().filter(z -> z[0].equals(q.get("og"))).toList();
                if (jahre.isEmpty())
                    throw new Abgelehnt();
                int min = jahre.stream().mapToInt(z -> Integer.parseInt(z[1])).min().getAsInt();
                int max = jahre.stream().mapToInt(z -> Integer.parseInt(z[1])).max().getAsInt();
                aus.add("OK");
                aus.add(min + "~" + max);
                for (int jahr = min; jahr <= max; jahr++)
                    aus.add(jahr + "~" + String.join("#", statistik(q.get("og"), jahr)));
            }
            case "main_og_speichern_start" -> {
                konto(q, true);
                bestaetigt.put(q.get("og"), new java.util.HashSet<>());
                aus.add("OK");
            }
            case "main_og_speichern_update", "main_og_speichern_insert" -> {
                konto(q, true);
                java.util.Set<String> ok = gefunden(bestaetigt.get(q.get("og")));
                for (String[] neu : datensaetze(q.getOrDefault("mitglieder", ""), 41)) {
                    neu[OG] = q.get("og");
                    if (neu[RECHTE].length() < 63)
                        neu[RECHTE] = NULL_RECHTE;
                    String[] alt = mitglied(q.get("og"), neu[ID]);
                    if (alt == null)
                        tabelle("mitglieder.txt").add(neu);
                    else
                        System.arraycopy(neu, 0, alt, 0, 41);
                    ok.add(neu[ID]);
                }
                speichern("mitglieder.txt");
                aus.add("OK");
            }
            case "main_og_speichern_abgaenge" -> {
                konto(q, true);
                int monat = Integer.parseInt(q.getOrDefault("monat", "0")) + 1;
                for (String[] a : datensaetze(q.getOrDefault("mitglieder", ""), 4)) {
                    String[] m = finde("mitglieder.txt", NAME, a[0], VORNAME, a[1]);
                    if (m == null || !m[AKTIV].equals("0")) // sonstige Personen sind keine Abgänge
                        tabelle("abgaenge.txt").add(new String[]{q.get("og"), a[0], a[1], a[2], a[3], String.valueOf(monat),
                                String.valueOf(LocalDate.now().getYear())});
                }
                speichern("abgaenge.txt");
                aus.add("OK");
            }
            case "main_og_speichern_ende" -> {
                konto(q, true);
                String og = q.get("og");
                java.util.Set<String> ok = gefunden(bestaetigt.remove(og));
                tabelle("mitglieder.txt").removeIf(m -> m[OG].equals(og) && !m[AKTIV].equals("0") && !m[23].equals("Z") && !ok.contains(m[ID]));
                speichern("mitglieder.txt");
                String[] jahr = statistik(og, Integer.parseInt(q.get("jahr")));
                jahr[Integer.parseInt(q.get("monat"))] = q.get("anzahl");
                String[] zeile = finde("statistik.txt", 0, og, 1, q.get("jahr"));
                if (zeile == null)
                    tabelle("statistik.txt").add(new String[]{og, q.get("jahr"), String.join("#", jahr)});
                else
                    zeile[2] = String.join("#", jahr);
                speichern("statistik.txt");
                aus.add("OK");
            }
            case "admin_og_liste_laden" -> {
                admin(q);
                aus.add("OK");
                for (String[] o : tabelle("ogs.txt"))
                    aus.add(o[0] + " - " + o[1]);
            }
            case "admin_og_rechte_loeschen" -> {
                admin(q);
                for (String[] m : tabelle("mitglieder.txt"))
                    if (m[OG].equals(q.get("ognummer")))
                        m[RECHTE] = NULL_RECHTE;
                speichern("mitglieder.txt");
                aus.add("OK");
            }
            case "admin_og_loeschen" -> {
                admin(q);
                String og = q.getOrDefault("ognummer", "");
                for (String datei : new String[]{"ogs.txt", "konten.txt", "termine.txt", "abgaenge.txt", "statistik.txt", "mitglieder.txt"}) {
                    int spalte = datei.equals("konten.txt") ? 2 : datei.equals("mitglieder.txt") ? OG : 0;
                    tabelle(datei).removeIf(z -> z[spalte].equals(og));
                    speichern(datei);
                }
                aus.add("OK");
            }
            case "main_neue_og_speichern" -> {
                admin(q);
                String og = q.getOrDefault("ognummer", "");
                for (String[] o : tabelle("ogs.txt"))
                    if (o[0].equals(og) || o[1].equalsIgnoreCase(q.getOrDefault("ogname", "").trim()))
                        throw new Abgelehnt();
                String[] o = new String[19];
                Arrays.fill(o, "");
                o[0] = og;
                o[1] = sauber(q.get("ogname"));
                o[4] = sauber(q.get("ogbezirk"));
                o[13] = "localhost";
                o[14] = "3465";
                o[18] = sauber(q.get("ogspende"));
                tabelle("ogs.txt").add(o);
                speichern("ogs.txt");
                q.put("og", og);
                skript("main_og_speichern_start", q);
                skript("main_og_speichern_insert", q);
                q.put("monat", q.getOrDefault("monat", "0"));
                bestaetigt.remove(og);
                String[] jahr = statistik(og, Integer.parseInt(q.get("jahr")));
                jahr[Integer.parseInt(q.get("monat"))] = q.get("anzahl");
                tabelle("statistik.txt").add(new String[]{og, q.get("jahr"), String.join("#", jahr)});
                speichern("statistik.txt");
                aus.add("OK");
            }
            case "admin_meldeadressen_laden" -> {
                admin(q);
                aus.add("OK");
                for (int b = 1; b <= 8; b++)
                    aus.add(b + "~" + meldeadressen(String.valueOf(b)));
            }
            case "admin_meldeadressen_speichern" -> {
                admin(q);
                List<String[]> liste = tabelle("meldeadressen.txt");
                liste.clear();
                for (int b = 1; b <= 8; b++)
                    liste.add(new String[]{String.valueOf(b), sauber(q.get("b" + b))});
                speichern("meldeadressen.txt");
                aus.add("OK");
            }
            case "admin_user_laden", "admin_mitglied_suchen" -> {
                admin(q);
                boolean suchen = name.equals("admin_mitglied_suchen");
                String bezirk = suchen ? q.getOrDefault("bezirk", "0") : String.valueOf(Integer.parseInt(q.getOrDefault("bezirk", "0")) + 1);
                String ogs = q.getOrDefault("ogs", "0"), suche = q.getOrDefault("suche", "").toLowerCase();
                int[][] spalten = {{NAME, VORNAME}, {14, 17}, {20, 21, EMAIL}};
                int recht = new int[]{0, 0, 54, 61}[Math.min(3, Integer.parseInt(q.getOrDefault("rechte", "0")))];
                List<String> treffer = new ArrayList<>();
                for (String[] m : tabelle("mitglieder.txt")) {
                    if (!bezirk.equals("0") && !m[OG].startsWith(bezirk) || !ogs.equals("0") && !m[OG].equals(ogs))
                        continue;
                    boolean passt = false;
                    if (suchen) {
                        for (int spalte : spalten[Math.min(2, Integer.parseInt(q.getOrDefault("was", "0")))])
                            passt |= m[spalte].toLowerCase().contains(suche);
                    } else {
                        passt = recht == 0 ? m[RECHTE].indexOf('1', 10) >= 0 : m[RECHTE].charAt(recht) == '1';
                    }
                    if (passt)
                        treffer.add(suchen ? zeile(m) : m[OG] + " - " + og(m[OG])[1] + "^" + zeile(m));
                }
                aus.add("OK");
                if (suchen && treffer.isEmpty())
                    aus.add("OK");
                aus.addAll(treffer);
            }
            default -> throw new Abgelehnt();
        }
        return aus;
    }

    /** die zwölf Monatszahlen eines Jahres, 0 wo nichts gespeichert ist */
    String[] statistik(String og, int jahr) throws IOException {
        String[] monate = new String[12];
        Arrays.fill(monate, "0");
        String[] z = finde("statistik.txt", 0, og, 1, String.valueOf(jahr));
        if (z != null)
            System.arraycopy(z[2].split("#"), 0, monate, 0, z[2].split("#").length);
        return monate;
    }

    /** Datensätze der Uploads: mit "|" abgeschlossen, Felder mit "~" getrennt, "&" als "#" */
    static List<String[]> datensaetze(String text, int felder) {
        List<String[]> liste = new ArrayList<>();
        for (String satz : text.split("\\|"))
            if (!satz.isBlank()) {
                String[] f = Arrays.copyOf(satz.split("~", -1), felder);
                for (int i = 0; i < felder; i++)
                    f[i] = sauber(f[i] == null ? "" : f[i].replace("#", "&"));
                liste.add(f);
            }
        return liste;
    }

    static <T> T gefunden(T zeile) throws Abgelehnt {
        if (zeile == null)
            throw new Abgelehnt();
        return zeile;
    }

    /** nur für Konten mit dem Recht Admin (61) */
    void admin(Map<String, String> q) throws IOException, Abgelehnt {
        String[] k = konto(q, true);
        String[] m = mitglied(k[2], k[3]);
        if (m == null || m[RECHTE].charAt(61) != '1')
            throw new Abgelehnt();
    }

    /** PC-Programm (type=p): das Gerät muss als PC oder Laptop eingetragen sein; ein freies Feld wird belegt */
    static boolean geraetFrei(String[] m, String sid) {
        if (sid.isEmpty())
            return false;
        for (int i = 0; i < 2; i++)
            if (m[i].equals(sid))
                return true;
        for (int i = 0; i < 2; i++)
            if (m[i].isEmpty()) {
                m[i] = sid;
                return true;
            }
        return false;
    }

    String meldeadressen(String bezirk) throws IOException {
        String[] z = finde("meldeadressen.txt", 0, bezirk, -1, null);
        return z == null || z.length < 2 ? "" : z[1];
    }

    static String neuesPasswort() {
        SecureRandom r = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++)
            sb.append("abcdefghkmnpqrstuvwxyzABCDEFGHKLMNPQRSTUVWXYZ23456789".charAt(r.nextInt(53)));
        return sb.toString();
    }

    /** sendet eine Mail über den SMTPS-Server der OG (auf diesem Rechner: GreenMail) */
    void senden(String host, int port, String an, String betreff, String text) throws IOException, Abgelehnt {
        try (SSLSocket socket = (SSLSocket) ssl.getSocketFactory().createSocket(host, port)) {
            var in = new java.io.BufferedReader(new java.io.InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            var out = new java.io.PrintWriter(new java.io.OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            smtp(in, null, "220");
            smtp(in, out.printf("EHLO localhost\r\n"), "250");
            smtp(in, out.printf("MAIL FROM:<mv5@mitglieder.example>\r\n"), "250");
            smtp(in, out.printf("RCPT TO:<%s>\r\n", an), "250");
            smtp(in, out.printf("DATA\r\n"), "354");
            smtp(in, out.printf("From: mv5@mitglieder.example\r\nTo: %s\r\nSubject: %s\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n%s\r\n.\r\n",
                    an, betreff, text.replace("\n", "\r\n")), "250");
            out.printf("QUIT\r\n");
        } catch (java.net.ConnectException e) {
            throw new Abgelehnt();
        }
    }

    /** liest eine (mehrzeilige) Antwort des SMTP-Servers */
    private static void smtp(java.io.BufferedReader in, Object befehl, String erwartet) throws IOException, Abgelehnt {
        String zeile;
        do {
            zeile = in.readLine();
            if (zeile == null || !zeile.startsWith(erwartet))
                throw new Abgelehnt();
        } while (zeile.length() > 3 && zeile.charAt(3) == '-');
    }

    // ---------------------------------------------------------------- SMS-Gateway
    /** Guthaben und Versand je Gateway-Konto (sms.txt: Benutzer~ Passwort~ Guthaben), jede SMS im Protokoll */
    synchronized List<String> sms(String name, Map<String, String> q) throws IOException, Abgelehnt {
        String[] konto = gefunden(finde("sms.txt", 0, q.getOrDefault("u", ""), 1, q.getOrDefault("p", "")));
        double guthaben = Double.parseDouble(konto[2]);
        if (name.equals("balance"))
            return List.of(String.format(java.util.Locale.ROOT, "%.3f", guthaben));
        if (!name.equals("sms"))
            throw new Abgelehnt();
        String text = q.getOrDefault("text", ""), an = q.getOrDefault("to", "");
        String[] empfaenger = an.split(",");
        double kosten = 0.075 * empfaenger.length * (text.length() / 160 + 1);
        if (kosten > guthaben)
            return List.of("500");
        for (String nummer : empfaenger)
            if (!nummer.matches("\\+?[0-9 ]{3,}"))
                return List.of("101");
        konto[2] = String.format(java.util.Locale.ROOT, "%.3f", guthaben - kosten);
        speichern("sms.txt");
        Files.writeString(arbeit.resolve("sms-protokoll.txt"), String.join("~ ", java.time.LocalDateTime.now().toString(), q.getOrDefault("from", ""),
                an, sauber(text), q.getOrDefault("delay", "")) + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return List.of("100");
    }
}
