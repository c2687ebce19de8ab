/*
 * Plain holder of search criteria: an option number and text filters, all defaulting to empty.
 */
package gk.gk.mv5p.item;

public class SuchenItem {
	public int option = 0;
	
	public String name = "";
	public String status = "";
	public String firma = "";
	public String betrieb = "";
	public String dienstort = "";
	public String beruf = "";
	public String jugend = "";
	public String geschlecht = "";
	public String wahlbetrieb = "";
}
