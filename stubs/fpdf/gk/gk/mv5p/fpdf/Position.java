/* Stand-in for the FPDF library (package gk.gk.mv5p.fpdf), which no registry serves: where Cell leaves the position: right of the cell or at the start of the next line. */
package gk.gk.mv5p.fpdf;

public enum Position {
    RIGHTOF, NEXTLINE
}
