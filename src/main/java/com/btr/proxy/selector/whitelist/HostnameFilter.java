package com.btr.proxy.selector.whitelist;

import com.github.markusbernhardt.proxy.util.UriFilter;

import java.net.URI;

/**
 * Filter that matches the host name of a URI against a pattern.
 */
public class HostnameFilter implements UriFilter {

  /**
   * How do we compare
   */
  public enum Mode {
    /** Host name starts with the pattern */
    BEGINS_WITH,
    /** Host name ends with the pattern */
    ENDS_WITH,
    /** Use regexps to compare */
    REGEX
  }

  private String matchTo;
  private Mode mode;


  public HostnameFilter(final Mode mode, final String matchTo) {
    this.mode = mode;
    // The pattern is lower-cased once here and the host on every call, so all modes ignore case.
    this.matchTo = matchTo.toLowerCase();
  }

  @Override
  public boolean accept(final URI uri) {
    if (uri == null) {
      return false;
    }
    String host = uri.getAuthority();
    // Drop the port from the authority, e.g. "proxy.example:8080" becomes "proxy.example".
    final int index = host.indexOf(':');
    if (index >= 0) {
      host = host.substring(0, index);
    }

    switch(mode) {
      case BEGINS_WITH:
        return host.toLowerCase().startsWith(this.matchTo);

      case ENDS_WITH:
        return host.toLowerCase().endsWith(this.matchTo);

      // String.matches needs the whole host to match the pattern, not just part of it.
      case REGEX:
        return host.toLowerCase().matches(this.matchTo);

      default:
        break;
    }
    return false;
  }

}
