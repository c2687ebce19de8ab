/*
 * Keeps a min~max range and per-year rows of twelve counts, each parsed from one text line; get
 * finds a year's row.
 */
package gk.gk.mv5p.item;

import java.util.ArrayList;
import java.util.List;

public class StatistikItem {
	public int min;
	public int max;
	public List<JahreItem> liste = new ArrayList<>();
	
	public StatistikItem(String min_max) {
		String[] sp = min_max.split("~");
		min = Integer.parseInt(sp[0].trim());
		max = Integer.parseInt(sp[1].trim());
	}
	public void add(String zeile) {
		liste.add(new JahreItem(zeile));
	}
	/**
	 * Returns the first match, or null.
	 */
	public JahreItem get(int jahr) {
		for (int i=0;i<liste.size();i++) {
			if (liste.get(i).jahr==jahr) return liste.get(i);
		}
		return null;
	}
	public class JahreItem {
		public int jahr;
		public int[] anzahl = new int[12];
		/**
		 * Reads 'year~v#v#…': '2020~1#2#3' fills anzahl[0..2] with 1,2,3, the rest stay 0; more
		 * than twelve values throws.
		 */
		public JahreItem(String zeile) {
			String[] sp = zeile.split("~");
			jahr = Integer.parseInt(sp[0]);
			System.out.println(jahr);
			String[] sp1 = sp[1].split("#");
			for (int i=0;i<sp1.length;i++) {
				anzahl[i] = Integer.parseInt(sp1[i].trim());
			}
		}
	}

}
