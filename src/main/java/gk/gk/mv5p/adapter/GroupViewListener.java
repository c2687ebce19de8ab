/*
 * Callback through which GroupView reports child selections and changes, giving the group and
 * child positions.
 */
package gk.gk.mv5p.adapter;

import gk.gk.mv5p.item.AuswahlItem;
import gk.gk.mv5p.item.EintragItem;

interface GroupViewListener {

	void selectEintragItem(int groupPos, int childPos, EintragItem eintragItem);

	void selectAuswahlItem(int groupPos, int childPos, AuswahlItem auswahlItem);

	void changedAuswahl();

}
