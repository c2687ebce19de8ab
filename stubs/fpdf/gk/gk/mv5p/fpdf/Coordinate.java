/* Stand-in for the FPDF library (package gk.gk.mv5p.fpdf), which no registry serves: a point on the page in millimetres. */
package gk.gk.mv5p.fpdf;

public class Coordinate {
    final double x, y;

    public Coordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
