/*
 * Serves an XML QNLP document that describes the downloadable executable and JRE, all read from
 * q.* environment properties. It carries their addresses, the hashes of the zip files bundled
 * under /download/, a numeric version, and optional JNLP, ACL and alternate-download locations.
 * The single service method builds the document from the request and these properties, then
 * marshals it with JAXB as text/xml. A document built from q.context is kept in a volatile field
 * and reused.
 */
package com.torriza.vei.quebec.servlet;

import com.torriza.vei.quebec.checker.GenerateChecksum;
import com.torriza.vei.quebec.quebecsettings.QNLP;

import itec.util.servlet.EnvProperties;

import java.net.URL;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXB;

/**
 * Builds the QNLP document on the first request and, when q.context is configured, serves that
 * cached copy on every later request.
 */
public class QNLPServlet extends HttpServlet {
	private volatile QNLP qnlp = null;

	public void service(HttpServletRequest request, HttpServletResponse response) {
		try {
			// Reads the volatile field once into a local so the null check and the marshalling use
			// the same reference.
			QNLP doc = qnlp;
			if (doc == null) {

				// Falls back to the scheme and server name of the current request. A trailing slash
				// is added so the relative paths below can be appended directly.
				String configured = EnvProperties.get("q.context", null);
				String context = configured != null ? configured
						: request.getScheme() + "://" + request.getServerName();
				if(!context.endsWith("/")) {
					context = context + "/";
				}

				String cdn = EnvProperties.get("q.cdn", null);
				
				System.out.println("Quebec: Generating qnlp for on " + request.getRequestURL().
						toString());

				String downloadUrl = context + "download/";
				if(cdn != null){
					URL url = new URL(downloadUrl);
					URL cdnUrl = new URL(url.getProtocol(), cdn, url.getPort(), url.getFile());
					downloadUrl = cdnUrl.toString();
				}
				
				System.out.println("Quebec: Using download URL: " + downloadUrl);
				doc = new QNLP();
				QNLP.INFO information = new QNLP.INFO();
				information.setNextQNLP(context + EnvProperties.get("q.next.qnlp", ""));
				information.setExecutableAddress(downloadUrl + EnvProperties.get("q.zip.name", ""));
				information.setExecutableName(EnvProperties.get("q.title", "") + ".exe");
				// The hash is computed from the zip inside this web application under /download/,
				// the same file name that is appended to the served download address.
				information.setExecutableHash(GenerateChecksum.generateInputStreamChecksum(
						getServletContext().getResourceAsStream("/download/" + EnvProperties.get("q.zip.name", ""))));
				long ver = -1;
				String verStr = EnvProperties.get("q.version", "");
				// A plain numeric q.version is used as is; otherwise each digit group is
				// zero-padded to three digits and joined, so 1.2.30 gives 001002030, i.e. 1002030.
				// An empty, digitless or too-long value leaves ver at -1.
				try {
					ver = Long.parseLong(verStr);
				}
				catch (NumberFormatException e) {
					// Try to parse out xx.xx.xx.xx
					String digs[] = verStr.split("\\D+");
					String total = "";
					for (String s : digs) {
						try {
							// This first parse only filters out segments that aren't ints, such as
							// the empty leading segment when the version starts with a non-digit
							// like v1.2.
							Integer.parseInt(s);
							total += String.format("%03d", Integer.parseInt(s));
						}
						catch (NumberFormatException e2) {
							// ignore
						}
					}
					try {
						ver = Long.parseLong(total);
					}
					catch (NumberFormatException e2) {
						System.err.println("Could not format \"" + verStr + "\" to a integer.");
					}
				}
				information.setExecutableVersion("" + ver);
				information.setJreVersion(EnvProperties.get("q.jre.version", ""));
				information.setJreAddress(downloadUrl +
						EnvProperties.get("q.jre.zip.name", ""));
				information.setJreHash(GenerateChecksum.generateInputStreamChecksum(
						getServletContext().getResourceAsStream("/download/" +
								EnvProperties.get("q.jre.zip.name", ""))));
				information.setFailAddress(context);
				information.setTitle(EnvProperties.get("q.title", ""));

				String jnlpLoc;
				// Optional locations are set only when their property exists; otherwise they are
				// left unset in the document.
				if ((jnlpLoc = EnvProperties.get("q.jnlp.path", null)) != null) {
					information.setJNLPLocation(jnlpLoc);
				}

				String aclLoc;
				if ((aclLoc = EnvProperties.get("q.acl.path", null)) != null) {
					information.setACLLocation(aclLoc);
				}

				String alternate;
				if ((alternate = EnvProperties.get("q.alternate.download", null)) != null) {
					information.setAlternateDownloadLocation(alternate);
				}

				doc.setInformation(information);
				// Only a document built from a configured context is kept for later requests.
				if (configured != null) {
					qnlp = doc;
				}
			}

			response.setContentType("text/xml");
			JAXB.marshal(doc, response.getOutputStream());
		} catch (Exception e) {
			// Any failure, including a malformed context or CDN URL, is only logged here, and no
			// error status is set on the response.
			e.printStackTrace(System.err);
		}
	}
}
