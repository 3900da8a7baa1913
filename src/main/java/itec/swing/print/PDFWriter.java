/*
 * Turns a Pageable or Printable into PostScript through a Java stream print service. For PDF, that
 * PostScript is piped into a Ghostscript process writing to a temporary file, which is then copied
 * to the caller's stream. The Ghostscript command comes from the setter, then the ghostscript
 * system property, then on Windows a search of drive roots cached in a static field, else the bare
 * name gs.
 */
package itec.swing.print;

import itec.util.Files;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;

import javax.print.DocFlavor;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PrinterResolution;

public class PDFWriter {

    private String ghostscript;

    private static String win32Ghostscript;

    public void setGhostscript(String ghostscript) {
        this.ghostscript = ghostscript;
    }

    public String getGhostscript() {
        if (ghostscript != null) {
            return ghostscript;
        }

        String gs = System.getProperty("ghostscript");
        if (gs != null) {
            return gs;
        }

        String os = System.getProperty("os.name");
        return os != null && os.toLowerCase(Locale.ENGLISH).startsWith("windows") ? getWin32Ghostscript()
                : "gs";
    }

    public static String getWin32Ghostscript() {

        // The search result is kept for the life of the class, so drives are scanned once.
        if (win32Ghostscript == null) {
            win32Ghostscript = findWin32Ghostscript();
        }

        return win32Ghostscript;
    }

    private static String findWin32Ghostscript() {
        File[] roots = File.listRoots();

        for (int i = 0; i < roots.length; i++) {
            String path = roots[i].getPath().toUpperCase(Locale.ENGLISH);
            if (!(path.startsWith("A") || path.startsWith("B"))) {

                File gsdir = new File(roots[i], "gs");
                if (gsdir.exists()) {
                    String[] impls = gsdir
                            .list(new FilenameFilter() {
                                public boolean accept(File dir, String name) {

                                    return name.startsWith("gs")
                                            && new File(dir, name
                                                    + "/bin/gswin32c.exe")
                                                    .exists();
                                }
                            });
                    // Example: of gs8.50 and gs8.71 the last in string order, gs8.71, is used.
                    if (impls.length > 0) {
                        Arrays.sort(impls);
                        return gsdir.getPath() + "/"
                                + impls[impls.length - 1]
                                + "/bin/gswin32c.exe";
                    }

                }
            }
        }
        // With no installation found, the bare executable name is left to the system path search.
        return "gswin32c.exe";
    }

    protected Pageable pageable;

    protected Printable printable;

    public PDFWriter(Pageable pageable) {
        this.pageable = pageable;
    }

    public PDFWriter(Printable printable) {
        this.printable = printable;
    }

    public void print(OutputStream os) throws IOException, PrinterException {
        Process ghostProcess = null;

        // A name with a directory part is checked as a file path. A bare name such as "gs" is
        // left to the system path search when the process starts.
        if (new File(getGhostscript()).getParent() != null
                && !new File(getGhostscript()).exists()) { // ghostscript executable not found
            throw new UnsupportedOperationException(
                    "GhostScript print service not found.");
        }
        File pdfFile = File.createTempFile("dlb", ".pdf");
        pdfFile.deleteOnExit();
        try {

            // Ghostscript reads PostScript from standard input (the final dash) and writes a 600
            // dpi letter-size PDF to the temporary file, with its own standard output sent to
            // standard error.
            ghostProcess = Runtime.getRuntime().exec(
                    new String[] { getGhostscript(), "-sDEVICE=pdfwrite",
                            "-dNOPAUSE", "-r600", "-sPAPERSIZE=letter", "-q",
                            "-sstdout=%stderr",
                            "-sOutputFile=" + pdfFile.getPath(), "-" });
            OutputStream gos = new BufferedOutputStream(ghostProcess
                    .getOutputStream());
            try {

                printPS(gos);
            } finally {
                // Closing the pipe ends Ghostscript's input so it can finish the PDF; waitFor then
                // lets the process end before the file is copied.
                gos.close();
            }
            try {
                ghostProcess.waitFor();
            } catch (InterruptedException ie) {
                // An interrupt is printed and the copy still runs.
                ie.printStackTrace();
            }
            Files.copy(pdfFile, os);
        } finally {
            // The temporary file is removed even when conversion or copying fails; deleteOnExit
            // covers a delete that does not succeed.
            pdfFile.delete();
        }
    }

    public void printPS(OutputStream os) throws PrinterException {
        // locate a print service that can handle it

        StreamPrintServiceFactory[] factories = StreamPrintServiceFactory
                .lookupStreamPrintServiceFactories(
                        DocFlavor.SERVICE_FORMATTED.PRINTABLE,
                        DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType());

        // Without a Printable-to-PostScript stream service the write cannot proceed.
        if (factories.length == 0) { // postscript print service not found
            throw new UnsupportedOperationException(
                    "PostScript print service not found.");
        }
        StreamPrintService sps = factories[0].getPrintService(os);

        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        aset.add(new PrinterResolution(600, 600, PrinterResolution.DPI));

        PrinterJob pj = PrinterJob.getPrinterJob();
        pj.setPrintService(sps);
        PageFormat df = pj.defaultPage();
        Paper dp = df.getPaper();
        // Margins of 18 units, a quarter inch at 72 per inch: letter paper 612 by 792 gives a 576
        // by 756 area at 18,18.
        dp.setImageableArea(18, 18, dp.getWidth() - 36, dp.getHeight() - 36);
        df.setPaper(dp);

        // A Pageable supplies its own page formats, so df only applies to a bare Printable.
        if (pageable != null) {
            pj.setPageable(pageable);
        } else {
            pj.setPrintable(printable, df);
        }
        pj.print(aset);

    }

}
