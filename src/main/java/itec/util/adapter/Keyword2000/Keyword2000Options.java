/*
 * Declares the settings a Keyword 2000 exchange needs: the interface baud rate, the P3 and P4
 * minimum timing periods, and whether a packet is a request.
 */
package itec.util.adapter.Keyword2000;

public interface Keyword2000Options {
    /** Get the interface baud rate. */
    int getBaudRate();

    /** Get the idle period between requests */
    int getP4Min();

    /** Get the minimum period after the end of a response before the next request */
    int getP3Min();

    /** Return whether the packet contains a request or response. */
    boolean isRequest();
}
