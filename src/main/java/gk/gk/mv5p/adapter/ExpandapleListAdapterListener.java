/*
 * Lets an adapter tell its list to refresh or rebuild its views.
 */
package gk.gk.mv5p.adapter;

interface ExpandapleListAdapterListener {

	void notifyDataSetChanged();

	void notifyDataSetInvalidated();

}
