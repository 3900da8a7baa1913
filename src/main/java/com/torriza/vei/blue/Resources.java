package com.torriza.vei.blue;

/** A place holder to retrieve Blue API localized resources. */
public final class Resources {
  /**
   * Only the class object is used, as the Messages lookup key.
   */
  private Resources() {
    // Prevent the class from being instantiated.
  }
}
