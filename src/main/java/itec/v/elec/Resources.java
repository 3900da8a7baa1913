package itec.v.elec;

/**
 * Resources holder; not instantiable.
 */
public final class Resources
{

  /**
   * Prevent instantiation.
   */
  private Resources()
  {
    // Do nothing
  }
}
