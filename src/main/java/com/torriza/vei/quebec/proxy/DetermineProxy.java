/*
 * Detects the platform's proxy settings with ProxySearch and installs the resulting selector as
 * the JVM-wide default ProxySelector. Later URL connections anywhere in the process consult that
 * default.
 */
package com.torriza.vei.quebec.proxy;

import com.github.markusbernhardt.proxy.ProxySearch;

import java.net.MalformedURLException;
import java.net.ProxySelector;
import java.net.URL;

import org.apache.log4j.Logger;

public class DetermineProxy {

private static Logger logger = Logger.getLogger(DetermineProxy.class);
		
	/**
	 * A null address does nothing. An unparseable address is logged, and no selector is installed.
	 */
	public static void determine(String serverAddress) {
		if (serverAddress != null) {
			try {
				determine(new URL(serverAddress));
			} catch (MalformedURLException e) {
				logger.error(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * The default selector is replaced for the whole process, not just for connections to this
	 * server.
	 */
	public static void determine(URL server) {
    // Create an instance of ProxySearch:
    ProxySearch proxySearch = ProxySearch.getDefaultProxySearch();
    
    // Find a ProxySelector for current platform:
    ProxySelector myProxySelector = proxySearch.getProxySelector();

    // Install it:
    ProxySelector.setDefault(myProxySelector);
	}
	
}
