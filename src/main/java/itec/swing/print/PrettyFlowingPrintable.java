/*
 * Contract for printables spread over pages: minimum height, last page height, end-of-object flag,
 * reset.
 */
package itec.swing.print;

import java.awt.Graphics;
import java.awt.print.Printable;

public interface PrettyFlowingPrintable extends Printable {
    int getMinPrintableHeight(Graphics g);
    int getPrintedHeightOfLastPrintedPage();
    boolean isLastPagePrintedLastPageOfObject();
    void reset();

}
