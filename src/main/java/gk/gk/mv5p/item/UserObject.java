/*
 * Keeps names and entries in two parallel lists, so index i of ogName pairs with index i of user.
 */
package gk.gk.mv5p.item;

import java.util.ArrayList;

public class UserObject {
	public ArrayList<String> ogName = new ArrayList<String>();
	public ArrayList<EintragItem> user = new ArrayList<EintragItem>();
	public UserObject() {}
	public void add(String ogName, String item) {
		this.ogName.add(ogName);
		// "LEER" stores null rather than an entry, so both lists keep the same length.
		if (item.equals("LEER")) {
			user.add(null);
		} else {
			user.add(new EintragItem(item));
		}
	}
	public boolean isEmpty() {
		return ogName.isEmpty();
	}
}
