/*
 * Final class whose only member is a private constructor.
 */
package itec.denim;

public final class Resources {
    private Resources() {
    }
}
