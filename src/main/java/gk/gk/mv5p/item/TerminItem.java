/*
 * Holds one appointment built from a tilde-separated line, with start and end text split into day,
 * month, year, hour and minute strings; toString writes the line back.
 */
package gk.gk.mv5p.item;

public final class TerminItem {
	public String id;
	public String vonTag;
	public String vonMonat;
	public String vonJahr;
	public String vonStunde;
	public String vonMinute;

	public String bisTag;
	public String bisMonat;
	public String bisJahr;
	public String bisStunde;
	public String bisMinute;

	public String von;
	public String bis;
	public String titel;
	public String bemerkung;
	public String ort;
	public int tij;
	
	public TerminItem() {
		id = "";
		titel = "";
		bemerkung = "";
	}
	/**
	 * Field order is id~tij~start~end~titel~bemerkung~ort, the same order toString writes.
	 */
	public TerminItem(String daten) {
		String[] sp = daten.split("~");
		id = sp[0].trim();
		tij = Integer.parseInt(sp[1].trim());
		titel  = sp[4].trim();
		bemerkung = sp[5].trim();
		ort = sp[6].trim();
		setVonDatum(sp[2]);
		setBisDatum(sp[3]);
	}
	/**
	 * Expects 'year-month-day hour:minute': '2021-03-05 14:30' gives Jahr 2021, Monat 03, Tag 05,
	 * Stunde 14, Minute 30, all kept as text.
	 */
	public void setVonDatum(String vonDatum) {
		von = vonDatum.trim();
		String[] sp = von.split(" ");
		
		String[] sp1 = sp[0].split("-");
		vonTag = sp1[2];
		vonMonat = sp1[1];
		vonJahr = sp1[0];
		
		String[] sp2 = sp[1].split(":");
		vonStunde = sp2[0];
		vonMinute = sp2[1];
	}
	public void setBisDatum(String bisDatum) {
		bis = bisDatum.trim();
		String[] sp = bis.split(" ");
		
		String[] sp1 = sp[0].split("-");
		bisTag = sp1[2];
		bisMonat = sp1[1];
		bisJahr = sp1[0];
		
		String[] sp2 = sp[1].split(":");
		bisStunde = sp2[0];
		bisMinute = sp2[1];
	}
	/**
	 * Newlines in bemerkung become '|n' so the record stays on one line.
	 */
	@Override
	public String toString() {
		return  " " + id + "~ " + tij + "~ " + von + "~ " 
				+ bis + "~ " + titel + "~ " + bemerkung.replace("\n", "|n")+ "~ " + ort; 
	}
}
