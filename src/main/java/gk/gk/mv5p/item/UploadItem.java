package gk.gk.mv5p.item;

public class UploadItem {
	
	public String gdl_id = "";
	public String app_id = "";
	public String eintrittsdatum = "";
	public boolean famRs = false;
	public String name = "";
	public String vorname = "";
	public String strasse = "";
	public String lkz = "";
	public String plz = "";
	public String ort = "";
	public String geburtsdatum = "";
	public String geschlecht = "";
	public String telefon = "";
	public String handy = "";
	public String email = "";
	public String beruf = "";
	public String dienstort = "";
	public String firma = "";
	public String betrieb = "";
	public String wahlbetrieb = "";
	public String beitragsGruppe_kurz = "";
	public String beitrag_seit = "";
	public String mte_seit = "";
	private int spalten;

	
	public UploadItem() {
	
	}
	/**
	 * Needs at least 27 ";" columns, because app_id is column 26. Every "#" becomes "&" and tabs
	 * are dropped before the split; toString turns "&" back into "#".
	 */
	public UploadItem(String zeile, String trenner) {
		zeile = zeile.replace("#","&").replace("\t", "");
		String[] sp = zeile.split(";");
		spalten = sp.length;
		gdl_id = sp[0].trim(); // gdl_id
		app_id = sp[26].trim(); // app_id
		// Year-month-day becomes day.month.year and dotted values are kept. Any other value leaves
		// the field empty.
		if (sp[18].contains("-")) {
			String[] sp1 = sp[18].trim().split("-");
			eintrittsdatum = sp1[2] +"."+sp1[1]+"."+sp1[0]; // eintritt
		} else if (sp[18].contains(".")) {
			eintrittsdatum = sp[18].trim();
		}
		famRs = sp[22].trim().equals("1");
		name = sp[1].trim(); // name
		vorname = sp[2].trim() ; // vorname
		strasse = sp[3].trim(); // strasse
		lkz = sp[6].trim(); // lkz
		// DEUTSCHLAND is stored as an empty lkz, so the next line treats it as domestic.
		if (lkz.equals("DEUTSCHLAND")) lkz = "";
		plz = sp[4].trim(); // plz
		// Adds one leading zero to a short domestic postcode, e.g. "1234" becomes "01234".
		if (lkz.isEmpty() && !plz.isEmpty() && plz.length()<5) plz = "0"+plz; // nur deutsche PLZ
		ort = sp[5].trim(); // ort
		if (sp[7].contains("-")) {
			String[] sp1 = sp[7].trim().split("-");
			geburtsdatum = sp1[2] +"."+sp1[1]+"."+sp1[0]; // geb-Datum
		} else if (sp[7].contains(".")) {
			geburtsdatum = sp[7].trim();
		}
		geschlecht = sp[8].trim();// sex
		telefon = sp[11].replace(" ", "");// tel
		// A number of only one character is cleared.
		if (!telefon.isEmpty())if (telefon.length()<2) telefon = "";
		handy = sp[12].replace(" ", "");// mobil
		if (!handy.isEmpty()) if (handy.length()<2) handy = "";
		email = sp[9].trim();// email
		beruf = sp[17].trim();// beruf
		dienstort = sp[16].trim();// dienstort
		firma = sp[13].trim();
		betrieb = sp[14].trim();
		wahlbetrieb = sp[15].trim();
		beitragsGruppe_kurz = sp[19].trim();
		if (sp[20].contains("-")) {
			String[] sp1 = sp[20].trim().split("-");
			beitrag_seit = sp1[2] +"."+sp1[1]+"."+sp1[0];
		} else if (sp[20].contains(".")) {
			beitrag_seit = sp[20].trim();
		}
		if (sp[21].contains("-")) {
			String[] sp1 = sp[21].trim().split("-");
			// Only month.year is kept from a year-month-day value.
			mte_seit = sp1[1] +"."+sp1[0];
		} else if (sp[21].contains(".")) {
			mte_seit = sp[21].trim();
		}
	}
	public int getSpalten() {
		return spalten;
	}
	/**
	 * True when any address field differs. Other fields count only when non-empty here, so an
	 * empty value never marks a change.
	 */
	public boolean vergleich(EintragItem item) {
		if (!strasse.equals(item.strasse)) return true;
		if (!lkz.equals(item.lkz)) return true;
		if (!plz.equals(item.plz)) return true;
		if (!ort.equals(item.ort)) return true;
		if (!beruf.isEmpty()) if (!beruf.equals(item.beruf)) return true;
		if (!dienstort.isEmpty()) if (!dienstort.equals(item.dienstort)) return true;
		if (!firma.isEmpty()) if (!firma.equals(item.firma)) return true;
		if (!betrieb.isEmpty()) if (!betrieb.equals(item.betrieb)) return true;
		if (!wahlbetrieb.isEmpty()) if (!wahlbetrieb.equals(item.wahlbetrieb)) return true;
		if (!telefon.isEmpty()) if (!telefon.equals(item.telefon)) return true;
		if (!handy.isEmpty()) if (!handy.equals(item.handy)) return true;
		if (!email.isEmpty()) if (!email.equals(item.email)) return true;
		return false;
	}
	@Override
	public String toString() {
		return  (" " + name + "~ " + vorname + "~ " + firma  + "~ " + wahlbetrieb  + "~ |").replace("&", "#").trim() ; 
	}
}
