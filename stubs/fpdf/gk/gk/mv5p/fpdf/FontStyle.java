/* Stand-in for the FPDF library (package gk.gk.mv5p.fpdf), which no registry serves: the styles of a font. */
package gk.gk.mv5p.fpdf;

public enum FontStyle {
    BOLD, ITALIC
}
