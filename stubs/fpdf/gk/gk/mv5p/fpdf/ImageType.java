/* Stand-in for the FPDF library (package gk.gk.mv5p.fpdf), which no registry serves: the image types FPDF.Image takes. */
package gk.gk.mv5p.fpdf;

public enum ImageType {
    PNG, JPEG
}
