/*
 * Names one distribution entry and whether it is selected.
 */
package gk.gk.mv5p.item;

public class VerteilerItem {
	public String name;
	public boolean auswahl;
	public VerteilerItem(String name, boolean auswahl) {
		this.name = name;
		this.auswahl = auswahl;
	}
}
