/* Stand-in for the FPDF library (package gk.gk.mv5p.fpdf), which no registry serves: the horizontal alignment of a cell's text. */
package gk.gk.mv5p.fpdf;

public enum Alignment {
    LEFT, CENTER, RIGHT
}
