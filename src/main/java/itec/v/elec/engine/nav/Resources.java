/*
 * Final class with only a private constructor, so it cannot be instantiated or extended.
 */
package itec.v.elec.engine.nav;

public final class Resources {
    private Resources() {
    }

}
