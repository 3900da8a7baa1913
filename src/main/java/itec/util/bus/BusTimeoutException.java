/*
 * Empty BusException subtype, built through its default constructor, which calls the protected
 * no-argument one.
 */
package itec.util.bus;

public class BusTimeoutException extends BusException {

}
