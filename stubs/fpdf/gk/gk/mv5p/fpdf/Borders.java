/* Stand-in for the FPDF library (package gk.gk.mv5p.fpdf), which no registry serves: the sides of a cell that get a line. */
package gk.gk.mv5p.fpdf;

public class Borders {
    final boolean left, top, right, bottom;

    public Borders(boolean left, boolean top, boolean right, boolean bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
