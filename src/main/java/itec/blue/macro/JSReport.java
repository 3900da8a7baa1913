/*
 * Builds a printed report for macros, with sections added to one book in call order. The
 * constructor and addSection add a text section. addVehicleInfo, addFaults and chart add pages
 * drawn from panels, and end prints the whole book to the output file through printToXps. The
 * JSChart returned by chart keeps sampling after its page is added.
 */
package itec.blue.macro;

import com.torriza.vei.blue.Resources;

import itec.blue.SFaultPanel;
import itec.blue.VehicleInformationPanel;
import itec.swing.print.ComponentPrintable;
import itec.swing.print.PrettyBook;
import itec.util.Messages;
import itec.v.elec.engine.macros.JSGlobal;

import java.awt.Dimension;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Destination;
import javax.print.attribute.standard.PrinterName;
import javax.swing.JLabel;

import org.apache.log4j.Logger;
import org.mozilla.javascript.annotations.JSFunction;

public class JSReport {
    private static final Messages MESSAGES = Messages.getMessages(Resources.class);
    private static final Logger LOG = Logger.getLogger(JSReport.class);
    private final XpsBook book = new XpsBook();
    private final File outputFile;

    static class XpsBook extends PrettyBook {
        public void printToXps(File file) throws PrinterException {
            AttributeSet aset = new HashAttributeSet();
            // Print services are looked up by this printer name, and the first match receives the
            // job.
            aset.add(new PrinterName("Microsoft XPS Document Writer", null));
            PrintService[] services = PrintServiceLookup.
                    lookupPrintServices(null, aset);
            if (services.length > 0) {
                DocPrintJob doc = services[0].createPrintJob();
                try {
                    PrintRequestAttributeSet requestAttr = new HashPrintRequestAttributeSet();
                    // The Destination attribute directs the service's output to the given file
                    // rather than to a device.
                    requestAttr.add(new Destination(file.toURI()));
                    DocAttributeSet docAttr = new HashDocAttributeSet();

                    PrinterJob pj = PrinterJob.getPrinterJob();
                    pj.setPrintService(services[0]);
                    // Pages are laid out with the page format that the chosen service reports for
                    // these request attributes.
                    final Pageable pageable = getPageable(pj.getPageFormat(
                            requestAttr));

                    doc.print(new SimpleDoc(pageable,
                            DocFlavor.SERVICE_FORMATTED.PAGEABLE,
                            docAttr),
                            requestAttr);
                } catch (PrinterException pe) {
                    // This message is treated as an empty book, so nothing is printed and no error
                    // is raised; any other PrinterException reaches the caller of end.
                    if (pe.getMessage().equals("No page or printable exists.")) {
                        return;
                    }
                    throw pe;
                } catch (Exception pe) {
                    // Any other failure, like a missing service, falls back to the inherited
                    // print(), and nothing is written to the output file.
                    LOG.warn(
                            "Failed to print.  Using standard print panel instead.",
                            pe);
                    print();
                }
            } else {
                LOG.warn(
                        "Failed to find XPS printer.  Using standard print panel instead.");
                print();
            }
        }
    }

    public JSReport(String title, String description, File file) {
        this.outputFile = file;
        addSection(title, description);
    }

    @JSFunction
    public void addSection(String title, String description) {
        JLabel jLabel = new JLabel(description);
        // The description label is capped at 1200 wide by 8000 high.
        jLabel.setMaximumSize(new Dimension(1200, 8000));
        book.addPages(title,
                new ComponentPrintable(jLabel));
    }

    @JSFunction
    public void addVehicleInfo() {
        book.addPages(
                MESSAGES.msg("JSReport.Vehicle_Info"),
                new VehicleInformationPanel().getPrintable());
    }

    @JSFunction
    public void addFaults() {
        book.addPages(
                MESSAGES.msg("JSReport.Faults"),
                new SFaultPanel().getPrintable());
    }

    @JSFunction
    public JSChart chart(String title, JSGlobal... globals) {
        // The chart starts sampling as soon as it is created, and its page is added to the book
        // right away.
        JSChart jsChart = new JSChart(globals);
        book.addPages(title,
                jsChart.getPrintable(title));
        return jsChart;
    }

    @JSFunction
    public void end() throws FileNotFoundException, IOException,
            PrinterException {
        book.printToXps(outputFile);
    }
}
