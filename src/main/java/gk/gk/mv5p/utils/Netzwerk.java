/*
 * Talks to the organisation's PHP server over HTTPS and turns its line-based replies into the
 * static state held by MV5p. Almost every request starts with the same login query (bn, pw, sid,
 * og, type=p), built from MV5p's stored user name, password, security number and OG number. The
 * two account methods fill that stored login, and later requests read it back. Short requests use
 * HttpsURLConnection with all data in the query string, while bulk member uploads and the address
 * lists are sent as OkHttp form POSTs. The class also sends SMS through the configured SMS URLs,
 * mails members through Jakarta Mail over SMTP, and downloads an update JAR. Dialog progress is
 * always posted through SwingUtilities.invokeLater, so these methods can run on a worker thread.
 */
package gk.gk.mv5p.utils;

import gk.gk.mv5p.MV5p;
import gk.gk.mv5p.dialog.EmailSendenDialog;
import gk.gk.mv5p.dialog.MitgliederLadenDialog;
import gk.gk.mv5p.dialog.MitgliederSpeichernDialog;
import gk.gk.mv5p.dialog.UpdateJarDialog;
import gk.gk.mv5p.item.AnhaengeItem;
import gk.gk.mv5p.item.EintragItem;
import gk.gk.mv5p.item.MeldeadressenItem;
import gk.gk.mv5p.item.SetupItem;
import gk.gk.mv5p.item.StatistikItem;
import gk.gk.mv5p.item.TerminItem;
import gk.gk.mv5p.item.UploadItem;
import gk.gk.mv5p.item.UserObject;
import gk.gk.mv5p.konstanten.Urls;

import jakarta.activation.DataHandler;
import jakarta.activation.FileDataSource;
import jakarta.mail.Address;
import jakarta.mail.Authenticator;
import jakarta.mail.BodyPart;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds only static methods and no fields of its own; everything it reads or writes between calls
 * lives in MV5p's static lists and setters or is persisted through LadenSpeichern.
 */
public class Netzwerk {

    /**
     * Prüft mit Hilfe eines Regulären Ausdruck, ob die übergebene Email-Addresse
     * eine gültige Email-Adresse ist. Eine leere Adresse gilt als gültig.
     */
    public static boolean isValidEmailAddress(String email) {
            // An empty address counts as valid and returns before the regex is built, so optional
            // fields pass. A null argument throws NullPointerException here.
            if (email.isEmpty()) {return true;}
             String emailRegEx;
             Pattern pattern;
             // Regex for a valid domain or IP address.
              final String DOMAIN_NAME_PATTERN = "(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,})";
              final String IP_ADDRESS_PATTERN
               = "(\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])";
                emailRegEx = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@" +
                        "((" + IP_ADDRESS_PATTERN + ")|(" + DOMAIN_NAME_PATTERN + "))"+ "$";

                // The pattern is compiled again on every call; matches() must cover the whole
                // string, in line with the ^ and $ anchors.
                pattern = Pattern.compile(emailRegEx);
                return (pattern.matcher(email).matches());
 }
        
    /**
     * Prüft ob eine Verbindung zum Internet möglich ist, indem es den Namen des Servers auflöst
     */
    public static boolean checkInternet()
    {
        try {
            // Only resolves the host name through DNS and opens no connection, so a reachable DNS
            // with an unreachable server still returns true.
            InetAddress.getByName(Urls.SERVER_CHECK);
            return true;
        } catch (UnknownHostException ex) {
            // A failed lookup shows a message box as a side effect before false is returned, so
            // callers need not report the missing connection again.
            JOptionPane.showMessageDialog(MV5p.parent, "Keine Verbindung zum Internet!");
        }
        return false;
    }
    
    /**
     * Check, ob der Benutzername und das Passwort zum Nutzer passen
     * 
     * @param pin
     */
    public static ArrayList<String> URL_AccountCheck (String pin, String benutzername, String passwort)
    {
        String URL = "";
        String param = "";
        String zeile;
        try {
            // The og parameter is sent empty because the OG number is not yet known at login; the
            // reply supplies it in its second field.
            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(benutzername,"UTF-8"),
                    URLEncoder.encode(passwort,"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode("","UTF-8") 
                    );    
            URL = String.format("%saccount_check.php?%s", Urls.SERVER, param);
            if (MV5p.DEBUG) {System.out.println("URL_AccountCheck"); System.out.println(URL);}

            // The URL is built from URL-encoded parts, so URI.create sees no raw spaces or special
            // characters from the user name or password.
            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            
            // Only the first reply line is used; it carries all account data as one '~'-separated
            // record.
            zeile = rd.readLine();
            if (zeile != null)
            {
                // Field 0 becomes the rights, field 1 the OG number, and field 2 the own member
                // ID; field 3 is not read; fields 4 and 5 are returned. For example,
                // "R~123~45~x~a~b" stores R, 123 and 45 and returns [a, b]. A record with fewer
                // than six fields throws ArrayIndexOutOfBoundsException, which this method does
                // not catch.
                String[] daten = zeile.split("~");

                // The pin, user name and password are stored only after a reply arrived. Every
                // later request builds its login query from these values.
                MV5p.setPin(pin);
                MV5p.setRechte(daten[0]);
                MV5p.setOgNummer(daten[1]);
                MV5p.setSelfID(daten[2]);
                // Records the time of this successful check in MV5p.
                MV5p.setLetzterCheck();
                MV5p.setBenutzername(benutzername);
                MV5p.setPasswort(passwort);
                ArrayList<String> liste = new ArrayList<>();
                liste.add(daten[4]);
                liste.add(daten[5]);
                if (MV5p.DEBUG){System.out.println(liste);}
                return liste;
            }
            else
                MV5p.setRechte("000000000000000000000000000000000000000000000000000000000000000");
        } catch (IOException ex) {}
        // Reached after an empty reply or any IOException: the rights are reset and null is
        // returned, so callers must check for null before using the list.
        MV5p.setRechte("000000000000000000000000000000000000000000000000000000000000000");
        return null;
    }
    
    /**
     * Speichert Benutzername und Passwort auf dem Server
     */
    public static String URL_AccountSpeichern (String id, String pin, String benutzername, String passwort)
    {
        String URL = "";
        String param = "";
        String zeile;
        try {
            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(benutzername,"UTF-8"),
                    URLEncoder.encode(passwort,"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode("","UTF-8") 
                    );    
            // The given name and password are used twice: once as the login pair bn/pw and once as
            // the new pair nbn/npw stored for member id.
            URL = String.format("%saccount_passwort_speichern.php?%s&id=%s&nbn=%s&npw=%s",
                    Urls.SERVER, param, 
                    URLEncoder.encode(id, "UTF-8"),
                    URLEncoder.encode(benutzername, "UTF-8"),
                    URLEncoder.encode(passwort, "UTF-8")
                    );
            if (MV5p.DEBUG) {System.out.println("URL_AccountSpeichern"); System.out.println(URL);}

            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            
            zeile = rd.readLine();
            // A missing reply line is treated like the server's failure answer "0".
            if (zeile == null){zeile = "0";}

            // Any reply other than "0" counts as success. The new credentials and pin are stored,
            // then the setup and the data are saved locally under that pin, and the reply is
            // returned.
            if (!zeile.equals("0"))
            {
                MV5p.setPin(pin);
                MV5p.setBenutzername(benutzername);
                MV5p.setPasswort(passwort);
                LadenSpeichern.setupSpeichern(MV5p.getPin());
                LadenSpeichern.datenSpeichern(pin);
                if (MV5p.DEBUG){System.out.println(zeile);}
                return zeile;
            }
            else
                MV5p.setRechte("000000000000000000000000000000000000000000000000000000000000000");
        } catch (IOException ex) {}
        // On a "0" reply or an IOException the rights are reset and "0" is returned, matching the
        // server's own failure answer.
        MV5p.setRechte("000000000000000000000000000000000000000000000000000000000000000");
        return "0";
    }
    
    
    /**
     * Lädt sie Mitgliederdaten vom Server
     */
    public static String URL_OG_Laden(MitgliederLadenDialog dialog)
    {
        // Runs three downloads in a fixed order: the main OG data, then the appointments, then the
        // departures. Each is a separate GET that uses the same login query. Only after all three
        // are local setup and data saved, and "OK" is returned.
        String URL = "";
        String param = "";
        String zeile;
        try {
            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            URL = String.format("%smain_og_laden_2.php?%s",
                    Urls.SERVER, param);
            if (MV5p.DEBUG) {System.out.println("URL_OG_Laden"); System.out.println(URL);}

            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            // The first line is a status line. The payload lines follow in a fixed order that must
            // match the server script exactly, because each one is consumed by position.
            zeile = rd.readLine();
            if (zeile == null ){zeile ="";}

            // Only the literal "OK" starts parsing. Any other first line, including a missing one,
            // ends in the "keine" branch without touching local data.
            if (zeile.equals("OK"))
            {
                SwingUtilities.invokeLater(() -> {
                    dialog.setProgress(1);
                    dialog.setWas("Einstellungen");
                });
                // Three header lines come first: the '~'-separated settings record, checked
                // against the current rights; the district messages line; and the HV messages
                // line.
                setEinstellungen(rd.readLine(),MV5p.getRechte());//Teilnehmer
                setBezirkMeldungen(rd.readLine());
                setHVMeldungen(rd.readLine());
                //Name Firma Betrieb Beruf Dienstort Wahlbetrieb
                SwingUtilities.invokeLater(() -> {
                    dialog.setProgress(2);
                    dialog.setWas("Firma");
                });
                // In the Firma and Betrieb lines, '#' is turned back into '&' before splitting;
                // the other three lists are used as sent. If a header line is missing, readLine
                // returns null and the call throws NullPointerException, which is not caught here.
                setListeFirma(rd.readLine().replace("#", "&"));
                SwingUtilities.invokeLater(() -> {
                    dialog.setProgress(2);
                    dialog.setWas("Betrieb");
                });
                setListeBetrieb(rd.readLine().replace("#", "&"));
                SwingUtilities.invokeLater(() -> {
                    dialog.setProgress(3);
                    dialog.setWas("Beruf");
                });
                setListeBeruf(rd.readLine());
                SwingUtilities.invokeLater(() -> {
                    dialog.setProgress(4);
                    dialog.setWas("Dienstort");
                });
                setListeDienstort(rd.readLine());
                SwingUtilities.invokeLater(() -> {
                    dialog.setProgress(5);
                    dialog.setWas("Wahlbetrieb");
                });
                setListeWahlbetrieb(rd.readLine());
                SwingUtilities.invokeLater(() -> {
                    dialog.setProgress(6);
                });
                // LISTE_DATEN is cleared only after all header lines have been parsed, so the
                // member list is replaced and never mixed with stale entries.
                MV5p.LISTE_DATEN.clear();
                zeile = rd.readLine();
                while (zeile != null)
                {
                    // Every remaining non-empty line is one member record; empty lines are
                    // skipped, and reading stops at the end of the stream.
                    if (!zeile.isEmpty())
                    {
                        EintragItem mitglied = new EintragItem(zeile);
                        MV5p.LISTE_DATEN.add(mitglied);    
                        // mitglied is a fresh local in each pass, so each queued dialog update
                        // shows the name of the member parsed in that pass.
                        SwingUtilities.invokeLater(() -> {
                            dialog.setProgress(6);
                            dialog.setWer(mitglied.vorname + " " + mitglied.name);
                        });
                    }
                    zeile = rd.readLine();
                }
                
            }
            else
            {
                rd.close();
                // The server refused the request. "keine" tells the caller that nothing was
                // loaded, and the local save below is skipped.
                return "keine"; // abgelehnt: weder weiter laden noch speichern
            }
            rd.close();

            //Termine Laden
            URL = String.format("%smain_og_termine_laden.php?%s",
                    Urls.SERVER, param);
            // The second request reuses param, so it carries the same login and OG number as the
            // main load.
            url = URI.create(URL).toURL();
            con = (HttpsURLConnection)url.openConnection();

            rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            zeile = rd.readLine();
            if (zeile == null){zeile="";}
            // If the appointment reply is not "OK", LISTE_TERMINE keeps its previous entries
            // rather than being cleared.
            if (zeile.equals("OK"))
            {
                SwingUtilities.invokeLater(() -> {
                    dialog.setProgress(7);
                    dialog.setWas("Termine");
                });
                // The list is cleared only inside the OK branch, then refilled with one TerminItem
                // per non-empty line.
                MV5p.LISTE_TERMINE.clear();
                zeile = rd.readLine();
                while (zeile != null)
                {
                    if (!zeile.isEmpty()){
                        MV5p.LISTE_TERMINE.add(new TerminItem(zeile));
                    }
                    zeile = rd.readLine();
                }                        
            }
            rd.close();    
            
            //Abgänge Laden
            URL = String.format("%smain_og_abgaenge_laden.php?%s",
                    Urls.SERVER, param);
            url = URI.create(URL).toURL();
            con = (HttpsURLConnection)url.openConnection();

            rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
            zeile = rd.readLine();
            if (zeile == null){zeile="";}
            // Same handling as the appointments: LISTE_ABGAENGE is replaced only on an "OK" status
            // line and left untouched otherwise.
            if (zeile.equals("OK"))
            {
                SwingUtilities.invokeLater(() -> {
                    dialog.setProgress(8);
                    dialog.setWas("Abgänge");
                });
                MV5p.LISTE_ABGAENGE.clear();
                zeile = rd.readLine();
                while (zeile != null)
                {
                    if (!zeile.isEmpty()){
                        // Departures are built with the two-argument EintragItem constructor,
                        // unlike the members above.
                        MV5p.LISTE_ABGAENGE.add(new EintragItem(zeile, false));
                    }
                    zeile = rd.readLine();
                }                        
            }
            rd.close();    
                        
            // Setup and data are saved under the current pin only after all three downloads, so a
            // refused main load never overwrites the local files.
            LadenSpeichern.setupSpeichern(MV5p.getPin());
            LadenSpeichern.datenSpeichern(MV5p.getPin());
            
            if (MV5p.DEBUG){System.out.println("OK");}
            return "OK";
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
        } catch (MalformedURLException ex) {
            Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Reached only after a logged exception. Lists filled before the failure keep their new
        // content. For example, members may already be replaced when the appointment request
        // fails, yet nothing is saved locally.
        return "keine";
    }
    
    /**
     * Sendet einen geänderten Termin zum Server
     */
    public static String URL_TerminSpeichern (TerminItem termin)
    {
        String URL = "";
        String param = "";
        String zeile = "";
        
        try {
            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            // All appointment fields are sent in the query string; tij is converted with
            // String.valueOf. letzter carries the current time in milliseconds, as in every write
            // request here.
            URL = String.format("%stermin_speichern.php?%s&id=%s&tij=%s&von=%s&bis=%s&titel=%s&bemerkung=%s&ort=%s&letzter=%s",
                    Urls.SERVER, param,
                    URLEncoder.encode(termin.id, "UTF-8"),
                    URLEncoder.encode(String.valueOf(termin.tij), "UTF-8"),
                    URLEncoder.encode(termin.von, "UTF-8"),
                    URLEncoder.encode(termin.bis, "UTF-8"),
                    URLEncoder.encode(termin.titel, "UTF-8"),
                    URLEncoder.encode(termin.bemerkung, "UTF-8"),
                    URLEncoder.encode(termin.ort, "UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()),"UTF-8")
                    );
            if (MV5p.DEBUG) {System.out.println("URL_TerminSpeichern"); System.out.println(URL);}

            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            zeile = rd.readLine();

            // The first reply line is returned unchanged. No reply and an IOException both give
            // "", so callers cannot tell the two apart.
            if (zeile == null ){zeile ="";}
            if (MV5p.DEBUG){System.out.println(zeile);}
            return zeile;
        } catch (IOException ex) {
            
        }

        return "";
    }
    
    /**
     * Löscht einen Termin auf dem Server
     */
    public static String URL_TerminLoeschen (TerminItem termin)
    {
        String URL = "";
        String param = "";
        String zeile = "";
        
        try {
            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            // Only the appointment id and the timestamp are sent; the server identifies the entry
            // by id alone.
            URL = String.format("%stermin_loeschen.php?%s&id=%s&letzter=%s",
                    Urls.SERVER, param, URLEncoder.encode(termin.id, "UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()),"UTF-8")
                    );
            if (MV5p.DEBUG) {System.out.println("URL_TerminLoeschen"); System.out.println(URL);}

            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            zeile = rd.readLine();

            if (zeile == null ){zeile ="";}
            if (MV5p.DEBUG){System.out.println(zeile);}
            // Returns the server's first line; the caller decides from its text whether the delete
            // succeeded.
            return zeile;
        } catch (IOException ex) {
        }
        return "";
    }
    
    /**
     * Übertragt alle Informationen die im Mitgliedereintrag gespeichert sind zum Server
     * 
     * @param neueID wird als Parameter "vergleich" übertragen
     */
    public static String URL_MitgliedSpeichern (EintragItem mitglied, int neueID)
    {
        String URL = "";
        String param = "";
        String zeile = "";
        
        try {
            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            // The member is identified by gdl_id. Address, contact, job and status fields are
            // sent, and flags are converted with String.valueOf. neueID goes out as vergleich.
            // Name and first name are not part of this request.
            URL = String.format("%smitglied_speichern.php?%s&id=%s&strasse=%s&lkz=%s&plz=%s&ort=%s&telefon=%s&handy=%s&email=%s&firma=%s&betrieb=%s&dienstort=%s&beruf=%s&fach=%s&bemerkung=%s&wahlBetrieb=%s&bezahlt=%s&probleme=%s&fehlerEmail=%s&fehlerAdresse=%s&vergleich=%s&letzter=%s",
                    Urls.SERVER, param, 
                    URLEncoder.encode(mitglied.gdl_id, "UTF-8"),
                    URLEncoder.encode(mitglied.strasse, "UTF-8"),
                    URLEncoder.encode(mitglied.lkz, "UTF-8"),
                    URLEncoder.encode(mitglied.plz, "UTF-8"),
                    URLEncoder.encode(mitglied.ort, "UTF-8"),
                    URLEncoder.encode(mitglied.telefon, "UTF-8"),
                    URLEncoder.encode(mitglied.handy, "UTF-8"),
                    URLEncoder.encode(mitglied.email, "UTF-8"),
                    URLEncoder.encode(mitglied.firma, "UTF-8"),
                    URLEncoder.encode(mitglied.betrieb, "UTF-8"),
                    URLEncoder.encode(mitglied.dienstort, "UTF-8"),
                    URLEncoder.encode(mitglied.beruf, "UTF-8"),
                    URLEncoder.encode(mitglied.fach, "UTF-8"),
                    URLEncoder.encode(mitglied.bemerkung, "UTF-8"),
                    URLEncoder.encode(mitglied.wahlbetrieb, "UTF-8"),
                    URLEncoder.encode(String.valueOf(mitglied.bezahlt), "UTF-8"),
                    URLEncoder.encode(String.valueOf(mitglied.probleme), "UTF-8"),
                    URLEncoder.encode(String.valueOf(mitglied.fehlerEmail), "UTF-8"),
                    URLEncoder.encode(String.valueOf(mitglied.fehlerAdresse), "UTF-8"),
                    URLEncoder.encode(String.valueOf(neueID), "UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8")
                    );
            if (MV5p.DEBUG) {System.out.println("URL_MitgliedSpeichern"); System.out.println(URL);}

            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            zeile = rd.readLine();

            // A missing reply line becomes "", the same value returned after an IOException.
            if (zeile == null ){zeile ="";}
            if (MV5p.DEBUG){System.out.println(zeile);}
            return zeile;
        } catch (IOException ex) {
        }
        return "";
    }
    
    /**
     * Überträgt die Angaben zu PC, Laptop, Handy und Tablet zum Server
     */
    public static String URL_SicherheitSpeichern (EintragItem mitglied, String pc, String laptop, String mobile, String tablet)
    {
        String URL = "";
        String param = "";
        String zeile = "";
        
        try {
            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            // The four device strings are sent as given, together with the member's gdl_id and the
            // timestamp.
            URL = String.format("%smitglied_sicherheit_speichern.php?%s&id=%s&pc=%s&laptop=%s&mobile=%s&tablet=%s&letzter=%s",
                    Urls.SERVER, param, URLEncoder.encode(mitglied.gdl_id,"UTF-8"),
                    URLEncoder.encode(pc,"UTF-8"),
                    URLEncoder.encode(laptop,"UTF-8"),
                    URLEncoder.encode(mobile,"UTF-8"),
                    URLEncoder.encode(tablet,"UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8")
                    );
            if (MV5p.DEBUG) {System.out.println("URL_SicherheitSpeichern"); System.out.println(URL);}

            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            zeile = rd.readLine();

            if (zeile == null ){zeile ="";}
            if (MV5p.DEBUG){System.out.println(zeile);}
            return zeile;
        } catch (IOException ex) {
            
        }

        return "";
    }
    
    /**
     * Änder das Mitglieder Passwort auf dem Server
     */
    public static String URL_MitgliedNeuesPasswort (String id)
    {
        String URL = "";
        String param = "";
        String zeile = "";
        
        try {
            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            // Sends only the member id and no timestamp parameter, unlike the write requests
            // above.
            URL = String.format("%smitglied_neues_passwort.php?%s&id=%s",
                    Urls.SERVER, param, URLEncoder.encode(id,"UTF-8"));
            if (MV5p.DEBUG) {System.out.println("URL_MitgliedNeuesPasswort"); System.out.println(URL);}

            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            zeile = rd.readLine();

            if (zeile == null ){zeile ="";}
            // The reply is written into LISTE_SETUP slot 4, the same slot setEinstellungen fills
            // from the first settings field. A missing reply stores "", and an IOException leaves
            // the slot untouched.
            MV5p.LISTE_SETUP.set(4, zeile);
            if (MV5p.DEBUG){System.out.println(zeile);}
            return zeile;
        } catch (IOException ex) {
            
        }

        return "";
    }
    
    /**
     * Übertragt die geänderten Berechtigungen zum Server
     */
    public static String URL_MitgliedRechteSpeichern(EintragItem mitglied, String rechte, String verteiler, String amt, String ogv, String neu)
    {
        String URL = "";
        String param = "";
        String zeile = "";
        
        try {
            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            // Besides the new rights, verteiler, amt, ogv and neu, the member's current email is
            // sent from the EintragItem.
            URL = String.format("%smitglied_rechte_speichern.php?%s&id=%s&rechte=%s&verteiler=%s&amt=%s&email=%s&ogv=%s&neu=%s&letzter=%s",
                    Urls.SERVER, param,
                    URLEncoder.encode(mitglied.gdl_id, "UTF-8"),
                    URLEncoder.encode(rechte, "UTF-8"),
                    URLEncoder.encode(verteiler, "UTF-8"),
                    URLEncoder.encode(amt, "UTF-8"),
                    URLEncoder.encode(mitglied.email, "UTF-8"),
                    URLEncoder.encode(ogv, "UTF-8"),
                    URLEncoder.encode(neu, "UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()),"UTF-8")
                    );
            if (MV5p.DEBUG) {System.out.println("URL_MitgliedRechteSpeichern"); System.out.println(URL);}

            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            zeile = rd.readLine();

            // Returns the first reply line, or "" when nothing arrives or the request fails.
            if (zeile == null ){zeile ="";}
            if (MV5p.DEBUG){System.out.println(zeile);}
            return zeile;
        } catch (IOException ex) {
           
        }

        return "";
    }
    
    /**
     * Hiermit wird das Speichern von neuen OGs auf dem Server gestartet
     */
    public static String URL_Neue_OG_Speichern (MitgliederSpeichernDialog dialog, String ognummer, String ogname, String ogbezirk, String ogspende,  ArrayList<EintragItem> mitgliederliste, String anzahl, String jahr, String monat, String neu)
    {
        String URL = "";
        String param = "";
        
        try {
            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            // The login query in the URL still uses the user's own OG number; the new OG's number
            // and data travel in the POST body.
            URL = String.format("%smain_neue_og_speichern.php?%s&letzter=%s",
                    Urls.SERVER, param, URLEncoder.encode(String.valueOf(System.currentTimeMillis()),"UTF-8"));
            if (MV5p.DEBUG) {System.out.println("URL_Neue_OG_Speichern"); System.out.println(URL);}

            SwingUtilities.invokeLater(() -> {
                dialog.setWas("Erstelle Liste");
            });

            // Entries are joined back to back using their toString output, with no delimiter added
            // here, so record boundaries depend on EintragItem's own format.
            final StringBuilder sb = new StringBuilder();
            for (int i=0; i<mitgliederliste.size();i++)
            {
                // j is an effectively final copy of i, which the progress lambda needs. Progress
                // counts from 1, so the last update shows the list size.
                final int j = i;
                sb.append(mitgliederliste.get(i).toString());
                SwingUtilities.invokeLater(() -> {
                    dialog.setProgress(j+1);
                    dialog.setWer((j+1) + " " + mitgliederliste.get(j).vorname + " " + mitgliederliste.get(j).name);
                });
            }
            SwingUtilities.invokeLater(() -> {
                dialog.setWas("Sende Liste an Server");
            });
            
            // A new OkHttpClient is created for each call; nothing is shared between uploads.
            OkHttpClient OKclient = new okhttp3.OkHttpClient();

            // Sends the new OG's number, name, district and donation value, the joined member
            // records, the neu flag, the member count, and the year and month as form fields.
            FormBody body = new FormBody.Builder()
                .add("ognummer",ognummer)
                .add("ogname",ogname)
                .add("ogbezirk",ogbezirk)
                .add("ogspende",ogspende)
                .add("mitglieder",sb.toString())  
                .add("neu",neu)
                .add("anzahl",anzahl) 
                .add("jahr",jahr)
                .add("monat",monat)
                .build();

            Request request = new Request.Builder()
                .url(URL)
                .post(body)
                .build();

            // execute() blocks until the response arrives. An HTTP error status is not an
            // exception here, so the error page text is returned as the answer.
            okhttp3.Response OKresponse = OKclient.newCall(request).execute();
            String antwort = OKresponse.body().string();
            if (MV5p.DEBUG){System.out.println(antwort.trim());}
            // The whole response body is read and trimmed, so trailing newlines from the script do
            // not break comparisons with expected answers.
            return antwort.trim();
        } catch (IOException ex) {
        }
        return "";
    }
    
    /**
     * Fragt ab ob das Speichern möglich ist
     */
    public static String URL_OG_Speichern_Start (MitgliederSpeichernDialog dialog)
    {
        String URL = "";
        String param = "";
        String zeile = "";
        
        try {
            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            // Opens the save sequence on the server; only the login query is sent. The caller
            // reads the trimmed answer to decide whether the update, insert and departure uploads
            // may follow.
            URL = String.format("%smain_og_speichern_start.php?%s",
                    Urls.SERVER, param);
            if (MV5p.DEBUG) {System.out.println("URL_OG_Speichern_Start"); System.out.println(URL);}

            SwingUtilities.invokeLater(() -> {
                dialog.setWas("Starte das Speichern der Mitgliederdaten");
            });
            
            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            zeile = rd.readLine();
            if (zeile == null ){zeile ="";}
            // Trimmed so the caller can compare the answer directly with fixed status words.
            zeile = zeile.trim();
            if (MV5p.DEBUG){System.out.println(zeile);}
            return zeile;
        } catch (IOException ex) {
        }
        return "";
    }
    
    /**
     * Übernimmt die Mitglieder die aktualisiert werden sollen und sende diese an den Server
     * 
     * @param updateMitgliederListe - alle Daten der Mitglieder
     */
    public static String URL_OG_Speichern_Update(MitgliederSpeichernDialog dialog, List<EintragItem> updateMitgliederListe)
    {
        String URL = "";
        String param = "";
        String zeile = "";
        
        try {
            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            URL = String.format("%smain_og_speichern_update.php?%s", 
                    Urls.SERVER, param);
            
            if (MV5p.DEBUG) {System.out.println("URL_OG_Speichern_Update"); System.out.println(URL);}

            // The records to update are concatenated in list order, each through its toString
            // output.
            final StringBuilder sb = new StringBuilder();
            for (int i=0; i<updateMitgliederListe.size(); i++)
                sb.append(updateMitgliederListe.get(i).toString());
           
            SwingUtilities.invokeLater(() -> {
                dialog.setWas("Aktualisiere Mitglieder");
            });
            
            OkHttpClient OKclient = new OkHttpClient();
            
            FormBody body = new FormBody.Builder()
                .add("mitglieder",sb.toString())
                .build();

            // Sets a custom USER-Agent header; the three upload requests of the save sequence all
            // send the same value.
            Request request = new Request.Builder()
                .url(URL)
                .addHeader("USER-Agent", "MV5-Mobil")
                .post(body)
                .build();

            okhttp3.Response response = OKclient.newCall(request).execute();
            // The full body is read and returned trimmed; "" means the request failed with an
            // IOException.
            zeile = response.body().string();
            if (MV5p.DEBUG){System.out.println(zeile.trim());}
            return zeile.trim();
        } catch (IOException ex) {
        }
        return "";
    }
    
    /**
     * Übernimmt die Mitglieder die im Server neu eingetragen werden sollen und sende diese an den Server
     * 
     * @param neueMitgliederListe - alle Daten der Mitglieder
     */
    public static String URL_OG_Speichern_Insert(MitgliederSpeichernDialog dialog, List<EintragItem> neueMitgliederListe)
    {
        String URL = "";
        String param = "";
        String zeile = "";
        
        try {
            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            URL = String.format("%smain_og_speichern_insert.php?%s", 
                    Urls.SERVER, param);
            
            if (MV5p.DEBUG) {System.out.println("URL_OG_Speichern_Insert"); System.out.println(URL);}

            // Same body format as the update request, but the records go to the insert script,
            // which creates new members on the server.
            final StringBuilder sb = new StringBuilder();
            for (int i=0; i<neueMitgliederListe.size(); i++)
                sb.append(neueMitgliederListe.get(i).toString());
           
            SwingUtilities.invokeLater(() -> {
                dialog.setWas("Speichere neue Mitglieder");
            });
            
            OkHttpClient OKclient = new OkHttpClient();
            
            FormBody body = new FormBody.Builder()
                .add("mitglieder",sb.toString())
                .build();

            Request request = new Request.Builder()
                .url(URL)
                .addHeader("USER-Agent", "MV5-Mobil")
                .post(body)
                .build();

            okhttp3.Response response = OKclient.newCall(request).execute();
            zeile = response.body().string();
            if (MV5p.DEBUG){System.out.println(zeile.trim());}
            return zeile.trim();
        } catch (IOException ex) {
        }
        return "";
    }
    
    /**
     * Sendet die Mitglieder die im Listennamen "Abgänge" sind an den Server
     * 
     * @param abgaengeMitgliederListe - die Abgänge
     * @param monat
     */
    public static String URL_OG_Speichern_Abgaenge(MitgliederSpeichernDialog dialog, List<UploadItem> abgaengeMitgliederListe, String monat)
    {
        String URL = "";
        String param = "";
        String zeile = "";
        
        try {
            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            URL = String.format("%smain_og_speichern_abgaenge.php?%s",
                    Urls.SERVER, param);
            if (MV5p.DEBUG) {System.out.println("URL_OG_Speichern_Abgaenge"); System.out.println(URL);}

            final StringBuilder sb = new StringBuilder();
            // Departures are UploadItem objects, not EintragItem, and are joined through their own
            // toString output.
            for (int i=0; i<abgaengeMitgliederListe.size(); i++)
                sb.append(abgaengeMitgliederListe.get(i).toString());
            
            SwingUtilities.invokeLater(() -> {
                dialog.setWas("Speichere Abgänge");
            });
            
            OkHttpClient OKclient = new OkHttpClient();
            
            // The month goes in the form next to the records, so the server can file the
            // departures under that month.
            FormBody body = new FormBody.Builder()
                .add("mitglieder",sb.toString())
                .add("monat",monat)
                .build();
           
            Request request = new Request.Builder()
                .url(URL)
                .addHeader("USER-Agent", "MV5-Mobil")
                .post(body)
                .build();
            
            okhttp3.Response response = OKclient.newCall(request).execute();
            zeile = response.body().string();
            
            if (MV5p.DEBUG){System.out.println(zeile.trim());}
            return zeile.trim();
        } catch (IOException ex) {
        }
        return "";
    }
    
    /**
     * Schließt das Speichern auf dem Server mit Monat, Jahr und Anzahl ab
     */
    public static String URL_OG_Speichern_Ende(String monat, String jahr, String anzahl)
    {
        String URL = "";
        String param = "";
        String zeile = "";
        
        try {
            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            // Closes the save sequence with month, year, member count and timestamp, all in the
            // query string.
            URL = String.format("%smain_og_speichern_ende.php?%s&monat=%s&jahr=%s&anzahl=%s&letzter=%s",
                    Urls.SERVER, param,
                    URLEncoder.encode(monat,"UTF-8"),
                    URLEncoder.encode(jahr,"UTF-8"),
                    URLEncoder.encode(anzahl,"UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()),"UTF-8")
                    );
            if (MV5p.DEBUG) {System.out.println("URL_OG_Speichern_Ende"); System.out.println(URL);}

            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            zeile = rd.readLine();

            if (zeile == null ){zeile ="";}
            // Trimmed like the start answer so it can be compared with fixed status words.
            zeile = zeile.trim();
            if (MV5p.DEBUG){System.out.println(zeile);}
            return zeile;
        } catch (IOException ex) {
            
        }

        return "";
    }
    
    /**
     * Lädt die Mitgliederanzahlen für die Statitikanzeige
     */
    public static StatistikItem URL_MitgliederAnzahlLaden() throws MalformedURLException, IOException
    {
        // Stays null unless the first line is "OK", so callers must handle a null result.
        StatistikItem list = null;
        try {
            String URL = "";
            String param = "";
            String zeile;

            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            URL = String.format("%smitglieder_anzahl_laden.php?%s",
                    Urls.SERVER, param);
            if (MV5p.DEBUG) {System.out.println("URL_MitgliederAnzahlLaden"); System.out.println(URL);}

            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            // IOExceptions are not caught here and reach the caller, as declared. Only encoding
            // errors are logged. A missing first line makes equals throw NullPointerException.
            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            zeile = rd.readLine();
            if (zeile.equals("OK"))
            {
                // The second line initialises the StatistikItem; every later non-empty line is
                // added to it.
                list = new StatistikItem(rd.readLine());
                zeile = rd.readLine();
                while (zeile != null)
                {
                    if (!zeile.isEmpty()){
                        list.add(zeile);
                    }
                    zeile = rd.readLine();
                }
            }
            rd.close();

        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
        }
        return list;
    }
    
    /**
     * Lädt die Liste der OGs vom Server
     */
    public static ArrayList<String> URL_AdminOGListeLaden() throws MalformedURLException, IOException
    {
        // Unlike the statistics loader, this returns an empty list rather than null when the
        // status line is not "OK".
        ArrayList<String> list = new ArrayList<>();
        try {
            String URL = "";
            String param = "";
            String zeile;

            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            URL = String.format("%sadmin_og_liste_laden.php?%s",
                    Urls.SERVER, param);

            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            // After the "OK" status, each non-empty line is one OG entry, kept as the raw text
            // sent by the server.
            zeile = rd.readLine();
            if (zeile.equals("OK"))
            {
                zeile = rd.readLine();
                while (zeile != null)
                {
                    if (!zeile.isEmpty()){
                        list.add(zeile);
                    }
                    zeile = rd.readLine();
                }
            }
            rd.close();

        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
        }
        return list;
    }
    
    /**
     * Löscht die Rechte für eine OG auf dem Server
     */
    public static String URL_AdminOGRechteLoeschen(String ognummer) throws MalformedURLException, IOException
    {
        String zeile = "";
        try {
            String URL = "";
            String param = "";

            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            // The OG to act on is sent separately as ognummer, while og in the login query stays
            // the admin's own OG number.
            URL = String.format("%sadmin_og_rechte_loeschen.php?%s&ognummer=%s&letzter=%s",
                    Urls.SERVER, param, 
                    URLEncoder.encode(ognummer,"UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()),"UTF-8"));

            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            // Returns the first reply line as read, with no null check, so an empty reply gives
            // null rather than "".
            zeile = rd.readLine();
            rd.close();

        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
        }
        return zeile;
    }
    
    /**
     * Löscht eine OG auf dem Server
     */
    public static String URL_AdminOGLoeschen(String ognummer) throws MalformedURLException, IOException
    {
        String zeile = "";
        try {
            String URL = "";
            String param = "";

            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            // Same request shape as deleting the rights, but it calls the script that deletes the
            // whole OG.
            URL = String.format("%sadmin_og_loeschen.php?%s&ognummer=%s&letzter=%s",
                    Urls.SERVER, param, 
                    URLEncoder.encode(ognummer,"UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()),"UTF-8"));

            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            // As above, the raw first line is returned and may be null.
            zeile = rd.readLine();
            rd.close();

        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
        }
        return zeile;
    }
    

    /**
     * Speichert die Meldelisten im Server 
     */
    public static String URL_AdminMeldeadressenSpeichern(MeldeadressenItem meldelisten) throws MalformedURLException, IOException
    {
        try {
            String URL = "";
            String param = "";

            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            URL = String.format("%sadmin_meldeadressen_speichern.php?%s&letzter=%s",
                    Urls.SERVER, param,
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8")
                    );

            OkHttpClient OKclient = new OkHttpClient();

            // Expects meldeListe to hold at least eight entries: indexes 0 to 7 are sent as b1 to
            // b8, and a shorter array throws ArrayIndexOutOfBoundsException.
            FormBody body = new FormBody.Builder()
                .add("b1",meldelisten.meldeListe[0])
                .add("b2",meldelisten.meldeListe[1])
                .add("b3",meldelisten.meldeListe[2])
                .add("b4",meldelisten.meldeListe[3])
                .add("b5",meldelisten.meldeListe[4])
                .add("b6",meldelisten.meldeListe[5])
                .add("b7",meldelisten.meldeListe[6])
                .add("b8",meldelisten.meldeListe[7])
                .build();

            Request request = new Request.Builder()
                .url(URL)
                .post(body)
                .build();

            // Although IOException is declared, it is caught here and turns into an empty answer.
            okhttp3.Response OKresponse = OKclient.newCall(request).execute();
            String antwort = OKresponse.body().string();

            return antwort.trim();
        } catch (IOException ex) {
        }
        return "";
    }
    
    /**
     * Lädt die Meldeadressen vom Server
     */
    public static MeldeadressenItem URL_AdminMeldeadressenLaden() throws MalformedURLException, IOException
    {
        // Created before the request, so a failed status still returns an empty item, never null.
        MeldeadressenItem meldeadressen = new MeldeadressenItem();
        try {
            String URL = "";
            String param = "";
            String zeile;

            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            URL = String.format("%sadmin_meldeadressen_laden.php?%s",
                    Urls.SERVER, param);

            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            // After "OK", every non-empty line is handed to MeldeadressenItem.add in the order the
            // server sends them.
            zeile = rd.readLine();
            if (zeile.equals("OK"))
            {
                zeile = rd.readLine();
                while (zeile != null)
                {
                    if (!zeile.isEmpty()){
                        meldeadressen.add(zeile);
                    }
                    zeile = rd.readLine();
                }
            }
            rd.close();

        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
        }
        return meldeadressen;
    }
    
    /**
     * Lädt USER Listen vom Server
     * 
     * @param bezirk
     * @param ogs
     * @param was
     */
    public static UserObject URL_AdminUserLaden(String bezirk, String ogs, String was) throws MalformedURLException, IOException
    {
        UserObject userObject = new UserObject();
        try {
            String URL = "";
            String param = "";
            String zeile;

            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            // The was argument is sent under the parameter name rechte.
            URL = String.format("%sadmin_user_laden.php?%s&bezirk=%s&ogs=%s&rechte=%s",
                    Urls.SERVER, param, 
                    URLEncoder.encode(bezirk, "UTF-8"),
                    URLEncoder.encode(ogs, "UTF-8"),
                    URLEncoder.encode(was, "UTF-8"));

            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            zeile = rd.readLine();
            if (zeile.equals("OK"))
            {
                zeile = rd.readLine();
                while (zeile != null)
                {
                    // Only lines containing '^' are used. The part before it is trimmed and
                    // becomes the key, and the part after it the value, so "Name ^x" adds ("Name",
                    // "x"). In "a^b^c" only a and b are kept.
                    if (zeile.contains("^")){
                        String[] daten = zeile.split("\\^");
                        userObject.add(daten[0].trim(), daten[1]);
                    }
                    zeile = rd.readLine();
                }
            }
            rd.close();

        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
        }
        return userObject;
    }
    
    /**
     * Sucht Mitglieder auf dem Server
     * 
     * @param bezirk
     * @param ogs
     * @param was
     * @param suche
     */
    public static UserObject URL_AdminMitgliedSuchen(String bezirk, String ogs, String was, String suche) throws MalformedURLException, IOException
    {
        UserObject userObject = new UserObject();
        try {
            String URL = "";
            String param = "";
            String zeile;

            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            // Bezirk, OG selection, search field and search text are all URL-encoded into the
            // query.
            URL = String.format("%sadmin_mitglied_suchen.php?%s&bezirk=%s&ogs=%s&was=%s&suche=%s",
                    Urls.SERVER, param, 
                    URLEncoder.encode(bezirk, "UTF-8"),
                    URLEncoder.encode(ogs, "UTF-8"),
                    URLEncoder.encode(was, "UTF-8"),
                    URLEncoder.encode(suche, "UTF-8")
                    );

            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            zeile = rd.readLine();
            if (zeile.equals("OK"))
            {
                zeile = rd.readLine();
                // A second "OK" right after the status line means no hits; that case is marked
                // with the single pair ("Leer", "LEER").
                if (zeile.equals("OK"))
                    userObject.add("Leer", "LEER");
                else
                    while (zeile != null)
                    {
                        // Each following line is added under the same key "Suchergebnis", trimmed,
                        // with empty lines kept; the UserObject must therefore accept duplicate
                        // keys.
                        userObject.add("Suchergebnis", zeile.trim());
                        zeile = rd.readLine();
                    }
            }
            rd.close();

        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
        }
        return userObject;
    }
    
    /**
     * Schaut beim SMS77-Server und fragt das Guthaben ab
     * 
     * @return Guthaben als String
     */
    public static String URL_SMSGuthaben()
    {
        try {
            // Fills the configured balance URL template with the URL-encoded SMS login name and
            // password, in that order.
            URL url = URI.create(String.format(Urls.URL_SMS_CHECK_GUTHABEN,
                    URLEncoder.encode(MV5p.getSMSBn(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSMSPw(),"UTF-8")
                    )).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();
            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            // The balance is the trimmed first response line; "" means the request failed.
            return rd.readLine().trim();
        } catch (IOException ex) {}
        return "";
    }
    
    /**
     * Übertragt die SMS auf dem Server
     * 
     * @return Antwort des SMS-Servers
     */
    public static String URL_SMSSenden(String vonName, String teilnehmer, String nachricht)
    {
        try {
            // The template receives five encoded values in this order: SMS user, password, sender
            // name, recipients, message text.
            URL url = URI.create(String.format(Urls.URL_SMS_SENDEN,
                    URLEncoder.encode(MV5p.getSMSBn(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSMSPw(),"UTF-8"),
                    URLEncoder.encode(vonName,"UTF-8"),
                    URLEncoder.encode(teilnehmer,"UTF-8"),
                    URLEncoder.encode(nachricht,"UTF-8")
                    )).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();
            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            // The gateway's first line is returned untrimmed; "" means an IOException occurred.
            return rd.readLine();
        } catch (IOException ex) {}
        return "";
    }
    
  /**
     * Übertragt die SMS auf dem Server mit Sendedelay Param:delay
     * 
     * @return Antwort des SMS-Servers
     */
    public static String URL_SMSSendenDelay(String vonName, String teilnehmer, String nachricht, String sendezeit)
    {
        try {
            // Same order as the immediate send, plus the send time as the sixth template value.
            URL url = URI.create(String.format(Urls.URL_SMS_SENDEN_DELAY,
                    URLEncoder.encode(MV5p.getSMSBn(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSMSPw(),"UTF-8"),
                    URLEncoder.encode(vonName,"UTF-8"),
                    URLEncoder.encode(teilnehmer,"UTF-8"),
                    URLEncoder.encode(nachricht,"UTF-8"),
                    URLEncoder.encode(sendezeit,"UTF-8")
                    )).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();
            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
            return rd.readLine();
        } catch (IOException ex) {}
        return "";
    }
    
    /**
     * Sends one separate message per recipient, so each one gets text with variables filled from
     * sender, OG chair and that recipient. A failure for one recipient is logged, and the loop
     * goes on with the next.
     */
    public static void EmailSenden(EmailSendenDialog emailsendenDialog, String mailBn, String betreff, String text, List<EintragItem> teilnehmerListe, List<AnhaengeItem> dateianhaenge)
    {
        // Both lookups must find an entry: self gives the sender name and reply-to address, and a
        // missing self throws NullPointerException before any mail is sent.
        final EintragItem self = Abfrage.getMitgliederID(MV5p.getSelfID());
        final EintragItem ogv =  Abfrage.getMitgliederID(MV5p.getOGVID());
        final String vonNameEmail = self.vorname + " " + self.name;
        
        SwingUtilities.invokeLater(() -> {
            // The progress maximum equals the number of recipients; the loop below reports
            // positions 1 to that size.
            emailsendenDialog.setMaximum(teilnehmerListe.size());
        });
        // The HTML and plain versions are built once from the template text; only the variable
        // filling is done per recipient.
        final String nachrichtHTML = TextTools.makeHTML(text);
        final String nachrichtPlain = TextTools.makePlain(text, false);
                
        // The SMTP host and port come from MV5p settings, SSL is applied through the socket
        // factory on that port, and authentication is switched on.
        Properties props = new Properties();
        props.put("mail.smtp.host", MV5p.getSMTPHost());
        props.put("mail.smtp.socketFactory.port", MV5p.getSMTPPort());
        props.put("mail.smtp.socketFactory.class",
                "javax.net.ssl.SSLSocketFactory");
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.port", MV5p.getSMTPPort());

        // getDefaultInstance creates the shared default session on first use and returns that same
        // session on later calls, so properties passed on a later call do not replace the first
        // ones.
        Session session = Session.getDefaultInstance(props,
                new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        // The credentials are read from MV5p each time the session asks for them,
                        // not captured when the Authenticator is created.
                        return new PasswordAuthentication(MV5p.getSMTPBn(), MV5p.getSMTPPw());
                    }
                });
                                      
        for(int j=0; j < teilnehmerListe.size(); j++)
        {
            // i is the 1-based position for the progress bar; name is captured for the dialog
            // update.
            final int i = j+1;
            final String name = teilnehmerListe.get(j).vorname + " " + teilnehmerListe.get(j).name;
            try {
                SwingUtilities.invokeLater(() -> {
                    emailsendenDialog.setProgress(i);
                    emailsendenDialog.setWer(name);
                });
                MimeMessage message = new MimeMessage(session);
                message.addHeader("Content-type", "text/htlm; charset=UTF-8");
                message.addHeader("format", "flowed");
                message.addHeader("Content-Transfer-Encoding", "8bit");

                //Absender und Antwortadresse setzen
                message.setFrom(new InternetAddress(mailBn, vonNameEmail));
                // The From address is the configured mail account shown with the sender's name,
                // while replies go to the sender's own member email.
                message.setReplyTo(InternetAddress.parse(self.email, false));
                
                // Subject encoded as UTF-8 so umlauts survive the mail headers.
                message.setSubject(betreff, "UTF-8");
                //Aktuelles Datum setzen
                message.setSentDate(new Date());
                // Nachrichtentext erzeugen
                BodyPart messageBodyPart = new MimeBodyPart();
                messageBodyPart.setText(TextTools.variableToText(nachrichtPlain, self, ogv, teilnehmerListe.get(j), MV5p.getOgName(), MV5p.getOgUrl()));
                // The HTML body is personalised for this recipient, passed through
                // convertSonderzeichen, and set as text/html content of the first part.
                messageBodyPart.setContent(TextTools.convertSonderzeichen(TextTools.variableToText(nachrichtHTML, self, ogv, teilnehmerListe.get(j), MV5p.getOgName(), MV5p.getOgUrl())), "text/html");
                // Mehrteilige Nachricht erzeugen
                Multipart multipart = new MimeMultipart();

                // Nachrichtentext zur Nachricht hinzufügen
                multipart.addBodyPart(messageBodyPart);
                // Anhänge hinzufügen
                for (int k=0; k<dateianhaenge.size(); k++)
                {   
                    // Each attachment gets its own body part, read from its file path and named
                    // with dateiname; every recipient receives the same files.
                    messageBodyPart = new MimeBodyPart();
                    FileDataSource source = new FileDataSource(dateianhaenge.get(k).path);
                    messageBodyPart.setDataHandler(new DataHandler(source));
                    messageBodyPart.setFileName(dateianhaenge.get(k).dateiname);

                    multipart.addBodyPart(messageBodyPart);
                }
                
                // Nachricht senden
                message.setContent(multipart);
                // Exactly one TO address per message, so recipients never see each other's
                // addresses.
                Address[] empfaenger = new InternetAddress[1];
                empfaenger[0] = new InternetAddress(teilnehmerListe.get(j).email, false);
                message.addRecipient(Message.RecipientType.TO, empfaenger[0]);

                // Sends immediately through the session's SMTP settings and credentials; a
                // MessagingException here is caught below for this recipient only.
                Transport.send(message);
            } catch (MessagingException | UnsupportedEncodingException ex) {
                Logger.getLogger(Netzwerk.class.getName()).log(Level.SEVERE, null, ex);
            }
        }        
    }
    
    /**
     * Speichert alle Einstellungen
     * 
     * @return Antwort des Servers
     */
    public static String URL_EinstellungenSpeichern (SetupItem einstellungen)
    {
        String zeile = "";
        
        try {
            String URL = "";
            String param = "";

            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            // All OG settings are sent in the query string, including the SMS login, sender ID and
            // the two mail addresses with their active flags.
            URL = String.format("%seinstellungen_speichern.php?%s&ogname=%s&ogort=%s&ogurl=%s&bezirk=%s&smsbn=%s&smspw=%s&smskennung=%s&verteiler=%s&amail=%s&gmail=%s&aktiv_a=%s&aktiv_g=%s&letzter=%s",
                    Urls.SERVER, param,
                    URLEncoder.encode(einstellungen.ogName, "UTF-8"),
                    URLEncoder.encode(einstellungen.ogOrt, "UTF-8"),
                    URLEncoder.encode(einstellungen.ogUrl, "UTF-8"),
                    URLEncoder.encode(einstellungen.bezirk, "UTF-8"),
                    URLEncoder.encode(einstellungen.smsBn, "UTF-8"),
                    URLEncoder.encode(einstellungen.smsPw, "UTF-8"),
                    URLEncoder.encode(einstellungen.smsKennung, "UTF-8"),
                    URLEncoder.encode(einstellungen.listeVerteiler, "UTF-8"),
                    URLEncoder.encode(einstellungen.aenderungen, "UTF-8"),
                    URLEncoder.encode(einstellungen.geburtstag, "UTF-8"),
                    URLEncoder.encode(einstellungen.aktiv_a, "UTF-8"),
                    URLEncoder.encode(einstellungen.aktiv_g, "UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()),"UTF-8")
                    );
            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            // Returns the first reply line as read, which is null if the server sends nothing; ""
            // only after an IOException.
            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
            zeile = rd.readLine();
            return zeile;
        } catch (IOException ex) {
            
        }
        return "";
    }
    
    /**
     * Speichert die Daten einer Person auf dem Server.
     * Bei leerer id wird die zweite Zeile der Antwort zurückgegeben.
     */
    public static String URL_EinstellungenPersonSpeichern (String name, String vorname, String email, String handy, String bemerkung, String wahlbetrieb,
            String verteiler, String rechte, String pc, String laptop, String mobile, String tablet, String id)
    {
        String zeile = "";
        
        try {
            String URL = "";
            String param = "";

            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            // Every person field is sent in one query. An empty id is passed as the id parameter,
            // which decides which reply line is returned below.
            URL = String.format("%seinstellungen_person_speichern.php?%s&name=%s&vorname=%s&email=%s&handy=%s&bemerkung=%s&wahlbetrieb=%s&verteiler=%s&rechte=%s&pc=%s&laptop=%s&mobile=%s&tablet=%s&id=%s&letzter=%s",
                    Urls.SERVER, param,
                    URLEncoder.encode(name, "UTF-8"),
                    URLEncoder.encode(vorname, "UTF-8"),
                    URLEncoder.encode(email, "UTF-8"),
                    URLEncoder.encode(handy, "UTF-8"),
                    URLEncoder.encode(bemerkung, "UTF-8"),
                    URLEncoder.encode(wahlbetrieb, "UTF-8"),
                    URLEncoder.encode(verteiler, "UTF-8"),
                    URLEncoder.encode(rechte, "UTF-8"),
                    URLEncoder.encode(pc, "UTF-8"),
                    URLEncoder.encode(laptop, "UTF-8"),
                    URLEncoder.encode(mobile, "UTF-8"),
                    URLEncoder.encode(tablet, "UTF-8"),
                    URLEncoder.encode(id, "UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()),"UTF-8")
                    );
            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
            zeile = rd.readLine();
            // For a non-empty id the first line is the answer. For an empty id the second line is
            // read instead; if the server sends only one line, the result is null.
            if (zeile == null){zeile = "";}
            else if (id.isEmpty())
                zeile = rd.readLine();
            return zeile;
        } catch (IOException ex) {
            
        }
        return "";
    }
    
    /**
     * Löscht eine Person auf dem Server
     */
    public static String URL_EinstellungenPersonLoeschen (String id)
    {
        String zeile = "";
        
        try {
            String URL = "";
            String param = "";

            param = String.format("bn=%s&pw=%s&sid=%s&og=%s&type=p", 
                    URLEncoder.encode(MV5p.getBenutzername(),"UTF-8"),
                    URLEncoder.encode(MV5p.getPasswort(),"UTF-8"),
                    URLEncoder.encode(MV5p.getSicherheitsNummer(),"UTF-8"),
                    URLEncoder.encode(MV5p.getOgNummer(),"UTF-8") 
                    );    
            // Only the person id and the timestamp are needed to delete the person.
            URL = String.format("%seinstellungen_person_loeschen.php?%s&id=%s&letzter=%s",
                    Urls.SERVER, param,
                    URLEncoder.encode(id, "UTF-8"),
                    URLEncoder.encode(String.valueOf(System.currentTimeMillis()),"UTF-8")
                    );
            URL url = URI.create(URL).toURL();
            HttpsURLConnection con = (HttpsURLConnection)url.openConnection();

            BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));
            zeile = rd.readLine();
            // A missing reply becomes "", the same value an IOException gives.
            if (zeile == null){zeile = "";}
            return zeile;
        } catch (IOException ex) {
            
        }
        return "";
    }
    
    /**
     * Lädt eine Datei vom Server in das angegebene Verzeichnis
     *
     * @param verzeichnis - das Verzeichnis in dem die Datei gespeichert wird
     * @param dateiname   - der Dateiname der gespeichert wird
     * @return "OK" bei Erfolg, sonst ""
     */
    public static String URL_JAR_Update(UpdateJarDialog updateJarDialog, String verzeichnis, String dateiname, String was) {
        try {
            // The download location is the fixed JAR base URL with the file name appended
            // unencoded.
            URL url = URI.create(Urls.SERVER_JAR + dateiname).toURL();
            URLConnection conn;

                // A plain URLConnection is used, so the scheme in the base URL decides the
                // protocol.
                conn = url.openConnection();
            // get the length
            int contentLength = conn.getContentLength();

            // try to retrieve the data from the URL  
            InputStream stream = conn.getInputStream();
            // The buffer is sized from the Content-Length, so the server must send a known length;
            // -1 makes the array allocation throw NegativeArraySizeException, which is not caught.
            InputStream dis = new BufferedInputStream(stream);
            // create the bytearray 
            byte[] buffer = new byte[contentLength];
            int anzahl = 0;
            int anzahlProgress = 0;
            // read may return fewer bytes than asked, so the loop keeps filling from offset anzahl
            // until the buffer is full or the stream ends.
            while (anzahl < contentLength) {
                int anzahlRead = dis.read(buffer, anzahl, buffer.length - anzahl);
                if (anzahlRead == -1) {
                    // Ende des Streams erreicht
                    break;
                }
                anzahl += anzahlRead;
                // The progress value counts read calls, not bytes. For example, three reads of a
                // 100000-byte file report 1, 2, 3.
                final int anzahlProgressFinal = ++anzahlProgress;
                SwingUtilities.invokeLater(() -> {
                    updateJarDialog.setProgress(anzahlProgressFinal);
                });
            }

            // The file is written directly into the given directory, replacing a file of the same
            // name.
            String filePath = verzeichnis + File.separator + dateiname;
            // try-with-resources closes the output stream even if the write fails.
            try (FileOutputStream fos = new FileOutputStream(filePath)) {
                fos.write(buffer);
                fos.flush();
            }

        } catch (IOException ex) {
            Logger.getLogger(UpdateJarDialog.class.getName()).log(Level.SEVERE, null, ex);
            // Any IOException, including a failed write, returns "" so the caller knows the update
            // did not finish.
            return "";

        }
        return "OK";
    }
    
    private static void setBezirkMeldungen (String text)
    {
        // District messages are stored trimmed in setup slot 25; a missing line (null) throws
        // NullPointerException.
        MV5p.LISTE_SETUP.set(25, text.trim());
    }

    private static void setHVMeldungen (String text)
    {
        // HV messages are stored trimmed in setup slot 27.
        MV5p.LISTE_SETUP.set(27, text.trim());
    }
    
    private static void setEinstellungen (String text, String rechte)  
    {
        // Needs at least 22 '~'-separated fields. String.split drops trailing empty strings, so a
        // record whose last fields are empty becomes shorter and throws
        // ArrayIndexOutOfBoundsException.
        String[] daten = text.split("~");
        ArrayList<String> setup = MV5p.LISTE_SETUP;
        // Fields 0 to 12 go to slots 4 to 16 in order. For example, field 5 lands in slot 9.
        setup.set(4, daten[0].trim());
        setup.set(5, daten[1].trim());
        setup.set(6, daten[2].trim());
        setup.set(7, daten[3].trim());
        setup.set(8, daten[4].trim());
        setup.set(9, daten[5].trim());
        setup.set(10, daten[6].trim());
        setup.set(11, daten[7].trim());
        setup.set(12, daten[8].trim());
        setup.set(13, daten[9].trim());
        setup.set(14, daten[10].trim());
        setup.set(15, daten[11].trim());
        setup.set(16, daten[12].trim());
        // The mapping is not linear from here on: fields 18 and 19 go to slots 17 and 18, fields
        // 13 to 17 to slots 20 to 24, field 20 to slot 35 and field 21 to slot 33. Slot 19 is not
        // set.
        setup.set(17, daten[18].trim());
        setup.set(18, daten[19].trim());
        setup.set(20, daten[13].trim());
        setup.set(21, daten[14].trim());
        setup.set(22, daten[15].trim());
        setup.set(23, daten[16].trim());
        setup.set(24, daten[17].trim());
        setup.set(35, daten[20].trim());
        setup.set(33, daten[21].trim());
        
        // Slot 4 now holds the server's first settings field; if it differs from the rights known
        // before the load, the user is told that their permissions changed.
        if(!setup.get(4).equals(rechte))
            JOptionPane.showMessageDialog(MV5p.parent, "Deine Berechtigungen in der MV5 haben sich geändert!");
    }
    
    private static void setListeFirma (String text)
    {
        ArrayList<String> liste = MV5p.LISTE_FIRMA;
        // Cleared first, so an empty line from the server leaves an empty list rather than the old
        // entries.
        liste.clear();
        if (!text.isEmpty())
        {    
            // A line with '~' becomes one entry per value; a line without it becomes a single
            // entry. For example, "A~B~C" gives [A, B, C] and "A" gives [A].
            if (text.contains("~"))
                liste.addAll(Arrays.asList(text.split("~")));
            else 
                liste.add(text);
         }
    }  
    
    private static void setListeBetrieb (String text)
    {
        ArrayList<String> liste = MV5p.LISTE_BETRIEB;
        // Same rules as the company list: clear, then fill from the '~'-separated line, where an
        // empty line leaves the list empty.
        liste.clear();
        if (!text.isEmpty())
        {    
            if (text.contains("~"))
                liste.addAll(Arrays.asList(text.split("~")));
            else 
                liste.add(text);
         }
    }    
    
    private static void setListeBeruf (String text)
    {
        ArrayList<String> liste = MV5p.LISTE_BERUF;
        // Same clear-then-split handling; unlike the company and Betrieb lists, no '#' replacement
        // was applied to this line by the caller.
        liste.clear();
        if (!text.isEmpty())
        {    
            if (text.contains("~"))
                liste.addAll(Arrays.asList(text.split("~")));
            else 
                liste.add(text);
         }
    }    
    
    private static void setListeDienstort (String text)
    {
        ArrayList<String> liste = MV5p.LISTE_DIENSTORT;
        // Same clear-then-split handling for the service locations; entries keep any spaces the
        // server sent, since nothing here trims them.
        liste.clear();
        if (!text.isEmpty())
        {    
            if (text.contains("~"))
                liste.addAll(Arrays.asList(text.split("~")));
            else 
                liste.add(text);
         }
    }    
    
    private static void setListeWahlbetrieb (String text)
    {
        ArrayList<String> liste = MV5p.LISTE_WAHLBETRIEB;
        // Same clear-then-split handling for the Wahlbetrieb list. With split, a leading '~'
        // yields an empty first entry, while trailing ones are dropped.
        liste.clear();
        if (!text.isEmpty())
        {    
            if (text.contains("~"))
                liste.addAll(Arrays.asList(text.split("~")));
            else 
                liste.add(text);
         }
    }    
    
}
