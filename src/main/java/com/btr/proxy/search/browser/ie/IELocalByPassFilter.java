package com.btr.proxy.search.browser.ie;

import com.github.markusbernhardt.proxy.util.UriFilter;

import java.net.URI;

/**
 * Accepts all URIs whose host name contains no '.', i.e. local host names.
 */
public class IELocalByPassFilter implements UriFilter {

  @Override
  public boolean accept(final URI uri) {
    if (uri == null) {
      return false;
    }
    // The authority keeps any port, so "intranet:8080" still counts as local.
    final String host = uri.getAuthority();
    return ! host.contains(".");
  }

}
