/* Stand-in for the FPDF library (package gk.gk.mv5p.fpdf), which no registry serves: how Rect draws. */
package gk.gk.mv5p.fpdf;

public enum DrawMode {
    SHAPE
}
