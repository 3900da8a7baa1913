/*
 * Creates three URLs on first request and caches them in static fields: the site, from the
 * selene.defaulturl property; a fixed password page; and a secure address resolved relative to the
 * site. A parse error on the site or secure URL shows an error dialog over the given window and
 * returns null, leaving the cache empty so the next call tries again.
 */
package itec.biz.dlb;

import com.torriza.vei.util.Resources;

import itec.swing.ITECOptionPane;
import itec.util.Messages;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class seleneURLs {
	
	private final static Messages msg = Messages.getMessages(Resources.class);
	
	private static URL seleneSite = null;
	private static URL selenePasswordSite = null;
	private static URL seleneSecureURL = null;
	
	public static URL getSeleneSite(JFrame parentWindow) {
		if (seleneSite == null) {
			try {
				seleneSite = new URL(System.getProperty("selene.defaulturl", "http://localhost/dlb/"));
			} catch (MalformedURLException mfue) {
				ITECOptionPane.showMessageDialog(parentWindow, 
						msg.msg("seleneURLs.bad_url"),
						msg.msg("seleneURLs.config_error"), JOptionPane.ERROR_MESSAGE);
			}
		}
		return seleneSite;
	}

	public static URL getSelenePasswordSite(JFrame parentWindow) {
		if (selenePasswordSite == null) {
			try {
				// The window argument is unused here, and a parse failure is rethrown as an
				// IllegalStateException.
				selenePasswordSite = new URL("https://portal.example/success.html");
			} catch (MalformedURLException mue) {
				throw new IllegalStateException(mue.getMessage());
			}
		}
		return selenePasswordSite;
	}

	public static URL getSeleneSecure(JFrame parentWindow) {
		if (seleneSecureURL == null) {
			try {
				// Resolves against the site URL, so a base ending in /dlb/ gives .../dlb/secure/.
				// If the site is null, the relative spec has no protocol, so parsing fails and the
				// dialog is shown.
				seleneSecureURL = new URL(getSeleneSite(parentWindow), "secure/");
			} catch (MalformedURLException mfue) {
				ITECOptionPane.showMessageDialog(parentWindow, 
						msg.msg("seleneURLs.bad_secure_url"),
						msg.msg("seleneURLs.config_error"), JOptionPane.ERROR_MESSAGE);
			}
		}
		return seleneSecureURL;
	}
}
