/*
 * Callback for errors reported at three severities, each carrying a Throwable.
 */
package itec.util;

public interface ErrorListener {
	void error(Throwable t);
	void fatalError(Throwable t);
	void warning(Throwable t);
}
