/*
 * Updates an installed application by comparing a local XML descriptor (launcher.qnlp in the
 * working directory) with a remote copy fetched from the address the local one names. When they
 * differ, it downloads the executable and JRE zips, verifies their SHA-1 hashes and unpacks them
 * under an install folder in ALLUSERSPROFILE. It then rewrites launcher.vbs and replaces the local
 * descriptor with the fetched bytes. The local descriptor, progress notifier and download URL are
 * static and shared by all instances. updateAvailable must run before downloadUpdates because it
 * sets remoteQNLP, and run drives that order.
 */
package com.torriza.vei.quebec.updater;

import com.torriza.vei.quebec.checker.GenerateChecksum;
import com.torriza.vei.quebec.quebecsettings.QNLP;
import com.torriza.vei.quebec.swing.ProgressNotifier;
import com.torriza.vei.quebec.windowsHelpers.WindowsVersion;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.bind.JAXB;

import org.apache.log4j.Logger;

public class Updater implements Runnable {

	public static Logger logger = Logger.getLogger(Updater.class);

	/**
	 * Set in the constructor and always ends with a backslash, so a title or JRE version can be
	 * appended directly to form a subfolder.
	 */
	private String mainInstallPath = null;

	private static final int BUFFER = 2048;
	/**
	 * Static, so the notifier of the most recently constructed Updater is used by every instance.
	 */
	private static ProgressNotifier progress;
	private static QNLP localQNLP;
	/**
	 * Null until updateAvailable parses the remote descriptor; downloadUpdates and updateLaunchVbs
	 * dereference it.
	 */
	private QNLP remoteQNLP;
	
	public static final String qnlpFileName="launcher.qnlp";
	
	private Color successColor = null;
	/**
	 * Set by writeZipToDisk when the host can't be resolved or the socket drops; it stops
	 * downloadUpdates from opening the fail website.
	 */
	private boolean becameDisconnected = false;
	/**
	 * Cached by getDownloadURL; once non-null it is never recomputed.
	 */
	private static URL downloadUrl;
	/**
	 * In seconds, applied to both connect and read timeouts.
	 */
	private static int connectionTimeout = 5;

	public Updater(ProgressNotifier progress, Color successColor) {
		this(progress);
		this.successColor = successColor;
	}

	public Updater(ProgressNotifier progress) {
		logger.info(System.getProperty("java.home"));
		logger.info("HTTP Proxy: " + System.getProperty("http.proxyHost") 
				+ ":" + System.getProperty("http.proxyPort"));
		logger.info("HTTPS Proxy: " + System.getProperty("https.proxyHost") 
				+ ":" + System.getProperty("https.proxyPort"));
		
		// May leave localQNLP null when the file is absent; run then only hides the progress bar.
		Updater.getLocalQNLP();
		Updater.progress = progress;
		
		int winVer;
		winVer = WindowsVersion.getWindowsVersion();
		
		logger.info("Windows version: "+winVer);
		// Values below 6 use the older layout with an extra "Application Data" level.
		if (winVer<6) {
			mainInstallPath = System.getenv("ALLUSERSPROFILE") + "\\Application Data\\Torriza\\";
		}
		else {
			mainInstallPath = System.getenv("ALLUSERSPROFILE") + "\\Navistar\\";
		}		
	}
	
	/**
	 * Compare Local QNLP to Remote QNLP and determine if we need to update
	 * or not.
	 * 
	 * @return true if the remote QNLP differs from the local one
	 */
	public boolean updateAvailable() {
		
		boolean updateExists = false;
		try {
			HttpURLConnection conn = null;
			InputStream in;
			
			// Download another QNLP from Quebec
			if(localQNLP.getInformation().getNextQNLP() !=null && localQNLP.getInformation().getTitle() != null)
			{
				// Runs only when both the next-descriptor address and the title are set; otherwise
				// this returns false without touching the network.
				conn = getConnectionWithTimeout(new URL(localQNLP.getInformation().getNextQNLP()), connectionTimeout);
				in = conn.getInputStream();
				remoteQNLP= JAXB.unmarshal(in, QNLP.class);
				in.close();
				conn.disconnect();
				
				logger.info("Obtained QNLP from " + localQNLP.getInformation().getNextQNLP());
				// Any difference counts as an update, not only a newer one, and the result depends
				// on QNLP.equals.
				updateExists = !localQNLP.equals(remoteQNLP);
				
				if (!updateExists)
				{
					logger.info("Up-to-date");
					progress.updateProgress(localQNLP.getInformation().getTitle() + " is up-to-date", 100);
				}
			}
		} catch (Exception e)
		{
			// Network or parse failures, including a null localQNLP, are logged and give false, so
			// run skips downloading.
			logger.error(e.getMessage(), e);
			progress.getProgressBar().setVisible(false);
		}
		
		return updateExists;
	}
	
	/**
	 * Download update, decompress to installation directory
	 * 
	 * @return true if the update was downloaded and the local QNLP file replaced
	 */
	public boolean downloadUpdates() {
		// If no download was needed, success stays false but the else branch below still rewrites
		// launcher.vbs and launcher.qnlp, and the method returns false.
		boolean success = false;
		boolean downloadNeeded=false;
		// Do we need to update our files
		if (localQNLP!= null)
		{
			try
			{
				// Determine if our executable_version is equal
				if (localQNLP.getInformation().getExecutableVersion() != null && remoteQNLP.getInformation().getExecutableVersion() != null) 
				{
					logger.info("Checking for executable update");
					
					// If version is different, download update
					if (Long.parseLong(localQNLP.getInformation().getExecutableVersion()) != Long.parseLong(remoteQNLP.getInformation().getExecutableVersion())) 
					{

						// Versions are parsed as longs, so "12" against "13" triggers a download,
						// while a non-numeric version throws and is caught below.
						downloadNeeded=true;
						// The executable zip is unpacked into <install>/<title>/temp/, which the
						// generated launcher script later moves into place.
						File exeDir = new File(mainInstallPath+ remoteQNLP.getInformation().getTitle() +File.separatorChar);
						File tempDir = new File(exeDir, "temp"+File.separatorChar);

						if (remoteQNLP.getInformation().getExecutableAddress() != null) {
							success = writeZipToDisk(remoteQNLP.getInformation().getExecutableAddress(), remoteQNLP.getInformation().getExecutableHash(), tempDir);
						}
					}
				}
				
				// Determine if the executable update succeeded or was not needed and that our jre_versions are different
				if ((success || !downloadNeeded) && localQNLP.getInformation().getJreVersion() != null && remoteQNLP.getInformation().getJreVersion() != null)
				{
					// Reached only if the executable step succeeded or wasn't needed.
					logger.info("Checking for JRE update");
					// If they are different and the new jre isn't installed yet, download it
					if (!localQNLP.getInformation().getJreVersion().equals(remoteQNLP.getInformation().getJreVersion()))
					{
						// No download when a folder named after the remote JRE version already
						// exists under the install path.
						if (!(new File(mainInstallPath+remoteQNLP.getInformation().getJreVersion()).isDirectory())) {
							downloadNeeded=true;
							// Entries are extracted relative to the install path itself, so the
							// check above passes next time only if the zip holds a folder named
							// after the version.
							File jreDir = new File(mainInstallPath);							
							if (remoteQNLP.getInformation().getJreAddress() != null) {
								success = writeZipToDisk(remoteQNLP.getInformation().getJreAddress(), remoteQNLP.getInformation().getJreHash(), jreDir);
							}
						}
					}
				}
			} catch (Exception e)
			{
				success = false;
				logger.error(e.getMessage(), e);
				progress.updateProgress("Unable to obtain update",100);
			}
		}
		
		// A needed download failed; the fail address opens unless writeZipToDisk reported a lost
		// connection.
		if (!success && downloadNeeded) {
			if (downloadNeeded && !becameDisconnected) {
				progress.updateProgress("Update detected, unable to download",100);
				launchWebsite(localQNLP.getInformation().getFailAddress());
			}
		} else {
			updateLaunchVbs();
			try {
				
				int count = -1;
				// The remote descriptor is fetched again and saved byte for byte rather than
				// remarshalled; it is buffered in memory first so a failed fetch leaves the old
				// file untouched.
				HttpURLConnection conn = getConnectionWithTimeout(new URL(localQNLP.getInformation().getNextQNLP()), connectionTimeout);
				InputStream in = conn.getInputStream();
				byte[] buffer = new byte[BUFFER];
				ByteArrayOutputStream data = new ByteArrayOutputStream();

				try {
					while ((count = in.read(buffer)) != -1)
						data.write(buffer, 0, count);
				} finally {
					in.close();
					conn.disconnect();
				}
				// Same relative file getLocalQNLP reads; the cached static localQNLP isn't
				// refreshed in this process.
				FileOutputStream out = new FileOutputStream(new File(qnlpFileName));
				try {
					data.writeTo(out);
				} finally {
					out.close();
				}

				logger.info("QNLP file updated");
			} catch (Exception e) {
				logger.error("QNLP Marshalling: ", e);
				progress.updateProgress("Update failed", 100);
				success = false;
			}
			
		}
		
		return success;
	}
	
	public static QNLP getLocalQNLP()
	{
		// Parsed at most once; when the file is missing the field stays null and the next call
		// looks again.
		if (localQNLP == null) {
			File local = new File(qnlpFileName);
			
			if (local.exists()) {			
				localQNLP = JAXB.unmarshal(local, QNLP.class);
				logger.info(localQNLP.getInformation().getNextQNLP());
			} 
			logger.info(local.getAbsolutePath() + (localQNLP==null?" not found":" found"));
		}
			
		return localQNLP;
	}
	
	/**
	 * Write the launcher vbs script
	 */
	public void updateLaunchVbs()
	{
		try
		{
			FileWriter writer = new FileWriter("launcher.vbs");
			StringBuilder content = new StringBuilder();
			String executable = remoteQNLP.getInformation().getTitle() + ".exe";
			// The jar name comes from the code source path and is URL-decoded, so %20 becomes a
			// space.
			String jarFile = URLDecoder.decode(new File(Updater.class.getProtectionDomain().getCodeSource().getLocation().getPath()).getName(),"UTF-8");
			String vbLocJar = ".\\" + jarFile;
			String vbLocExe = ".\\" + executable;
			String tempFile = ".\\temp\\" + executable;
			String previousFile = ".\\previous\\" + executable;

			// On Error Resume Next lets each step fail without stopping; Err.Number is checked
			// afterwards to choose between launching the jar and prompting.
			content.append("On Error Resume Next\r\n");
			content.append("Set filesys = CreateObject(\"Scripting.FileSystemObject\")\r\n");
			// When a new executable waits in temp, the old one moves into a freshly recreated
			// previous folder and the temp copy takes its place.
			content.append("If filesys.FileExists(\"" + tempFile + "\") Then\r\n");
			content.append("If filesys.FolderExists(\".\\previous\") Then\r\n");
			content.append("fileSys.DeleteFolder \".\\previous\"\r\n");
			content.append("End If\r\n");
			content.append("fileSys.CreateFolder(\".\\previous\")\r\n");
			content.append("fileSys.MoveFile \"" + vbLocExe+"\",\"" + previousFile + "\"\r\n");
			content.append("fileSys.MoveFile \"" + tempFile + "\",\"" + vbLocExe + "\"\r\n");
			content.append("filesys.DeleteFolder \".\\temp\"\r\n");
			content.append("End If\r\n");
			content.append("If Err.Number = 0 Then\r\n");
			// A path containing spaces is wrapped in doubled quotes inside the VBScript string, so
			// ".\My App.jar" stays one argument.
			content.append("CreateObject(\"Wscript.Shell\").Run \"" + (vbLocJar.contains(" ")?("\"\""+vbLocJar+"\"\""):vbLocJar) + "\", 1, False\r\n");
			content.append("Else\r\n");
			content.append("result = Msgbox(\"There was an error launching the application.  Would you like to go to the website?\"," +
					"vbYesNo+vbQuestion, \"" + remoteQNLP.getInformation() .getTitle() + "\")\r\n");
			// Msgbox returns 6 for the Yes button.
			content.append("if result = 6 then\r\n");
			content.append("CreateObject(\"Wscript.Shell\").Run \"" + remoteQNLP.getInformation().getFailAddress() + "\", 1, False\r\n");
			content.append("End If\r\n");
			content.append("Err.Clear\r\n");
			content.append("End If\r\n");
			writer.write(content.toString());
			writer.flush();
			writer.close();
			logger.info("Updated batch file");
		} 
		catch (Exception e)
		{
			logger.warn("Failed to update launch.bat", e);
		}
	}

	public boolean downloadFile(String address, String sha1Hash) throws Exception {
		int count = 0;
		HttpURLConnection conn;
		String downloadedHash;
		File localTemp;
		byte[] buffer = new byte[BUFFER];

		// The partial file is named after the expected hash, so an interrupted download of the
		// same content resumes into it.
		localTemp = new File(sha1Hash + ".qdf");
		if (!localTemp.exists()) {
			localTemp.createNewFile();
		}

		conn = getConnectionWithTimeout(new URL(address), connectionTimeout);
		// With 1000 bytes on disk this asks for "bytes=1000-"; any reply other than 206 truncates
		// the file and the full body is appended from zero.
		conn.setRequestProperty("Range","bytes=" + localTemp.length() + "-");
		if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
			logger.info("Resume not supported " + address);
			localTemp.delete();
			localTemp.createNewFile();
		}						
		// With 1000 bytes on disk and 4000 remaining, total is 5000, so after one 2048-byte chunk
		// the bar shows (1000+2048)/5000, which is 60%.
		int totalSize = (int) (conn.getContentLength() + localTemp.length());
		int downloadedSize = (int)localTemp.length();

		FileOutputStream out = new FileOutputStream(localTemp, true);
		InputStream in = conn.getInputStream();

		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
			if (progress!=null) {
				downloadedSize += count; 
				progress.updateProgress("Downloading: (" + (int)(((double)downloadedSize/totalSize)*100) + "%)", (int)(((double)downloadedSize/totalSize)*100));
			}
		}
		in.close();
		out.close();
		conn.disconnect();
		
		progress.updateProgress("Verifying download", 100);
		FileInputStream check = new FileInputStream(localTemp);
	    // The whole file is read through the digest, and its hex form must equal the expected hash
	    // exactly, case included.
	    DigestInputStream dis = new DigestInputStream(check, MessageDigest.getInstance("SHA-1"));
	    while (dis.read(buffer) != -1 ) {}
        dis.close();
        check.close();
	    downloadedHash = GenerateChecksum.getHex(dis.getMessageDigest().digest());
		if (!sha1Hash.equals(downloadedHash)) { 
			logger.info("Current failed zip hash: " + downloadedHash);
			int i = 0;
			// Up to three deletions 500 ms apart remove the bad file, so the next attempt starts
			// fresh instead of resuming from corrupt bytes.
			while (i < 3 && localTemp.exists()) {
				Thread.sleep(500);
				logger.info("Attempting to delete zip: " + address);
				localTemp.delete();
				i++;
			}
			if (localTemp.exists()) {
				logger.info("Failed to delete zip: " + address);
			}
			return false;
		}
		
		// The verified file takes the last path segment of the address as its name in the working
		// directory; writeZipToDisk opens that same name.
		localTemp.renameTo(new File(address.substring(address.lastIndexOf("/")+1)));
		return true;
	}

	public boolean writeZipToDisk(String address, String sha1Hash, File dir) {
		boolean success = false;
		// Make the installation directory
		if(!dir.isDirectory()) {
			// mkdir creates only the last level, so the parent must already exist.
			dir.mkdir();
		}
		
		try {
			
			int i = 0;
			int count = 0;
			byte[] buffer = new byte[BUFFER];
			File newFile = null;
			FileOutputStream out;
			BufferedOutputStream dest;
			
			// Up to three download attempts
			while (!success && i <= 2) {
				logger.info("Retrieving " + address + " : " + i++);
				try {
					success = downloadFile(address, sha1Hash);
				} catch (UnknownHostException e) {
					logger.info("Attempted to download.  Unable to resolve host name.");
					becameDisconnected = true;
					return false;
				} catch (SocketException e) {
					logger.info("Attempted to download.  Disconnected during download.");
					becameDisconnected = true;
					return false;
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
					return false;
				}
			}
			
			if (success) {
				// Unzip our file
				newFile = new File(address.substring(address.lastIndexOf("/")+1));
				logger.info("Decompressing " + newFile.getAbsolutePath());
				ZipInputStream zipIn = new ZipInputStream (new FileInputStream(newFile));
				ZipEntry entry;
				progress.updateProgress("Decompressing file", 100);
				while((entry = zipIn.getNextEntry()) != null) {			
					// A name that resolves outside dir throws, which aborts the whole extraction
					// and returns false.
					File entryFile = resolveEntry(dir, entry.getName());
					if (entry.isDirectory()) {
						// Creates one level only; file entries rely on earlier directory entries
						// for their parents.
						entryFile.mkdir();
						continue;
					}
					out = new FileOutputStream(entryFile);
					dest = new BufferedOutputStream(out, BUFFER);
					
					while ((count = zipIn.read(buffer, 0, BUFFER)) != -1) {
						dest.write(buffer, 0, count);
					}
	
					// Flush and close each file when we're done
					dest.flush();
					dest.close();
				}
				zipIn.close();
			}
			if (newFile != null) {
				// The zip is removed when the JVM exits, not immediately.
				newFile.deleteOnExit();
			}
		} catch (Exception ex) {
			System.out.println(ex);
			logger.error(ex.getMessage(), ex);
			return false;
		}

		return success;
	}

	public void launchWebsite(String website) {
		if(!website.contains("://")) {
			website = "http://"+website;
		}
		try {
			// Opens the address through cmd's start and waits only for cmd to return.
			Process process = Runtime.getRuntime().exec("cmd.exe /C start " + website);
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static URL getSiteURL() {
		try {
			// Requires a loaded local descriptor; with none, the call fails with a
			// NullPointerException rather than returning null.
			return new URL(Updater.getLocalQNLP().getInformation().getFailAddress());
		} catch (MalformedURLException e) {
			logger.error(e.getMessage());
			return null;
		}
	}
	
	public static URL getAclURL() {
		try {
			return new URL(Updater.getLocalQNLP().getInformation().getACLLocation());
		} catch (MalformedURLException e) {
			logger.error(e.getMessage());
			return null;
		}
	}
		
	public static URL getDownloadURL() {
		if (downloadUrl==null) {
			try {
				// The alternate location is preferred only if a HEAD request reaches it within the
				// timeout; otherwise the fail address is used. A null result leaves the cache
				// empty so the next call retries.
				if (Updater.getLocalQNLP().getInformation().getAlternateDownloadLocation()!=null) {
					downloadUrl = new URL(Updater.getLocalQNLP().getInformation().getAlternateDownloadLocation());
					if (!canAccessUrl(downloadUrl, connectionTimeout)) {
						downloadUrl = Updater.getSiteURL();
					}
				} else {
					downloadUrl = Updater.getSiteURL();
				}
			} catch (MalformedURLException e) {
				logger.error(e.getMessage());
			}
		}
		return downloadUrl;
	}

	@Override
	public void run() {
		if(localQNLP != null) {
			progress.updateProgress("Checking for updates",0);
			logger.info("Checking for updates");
			// Webstart removal runs on its own thread alongside the update and is never joined.
			if (Updater.localQNLP.getInformation().getJNLPLocation() != null) {
				RemoveWebstart webstartRemover = new RemoveWebstart(Updater.getLocalQNLP().getInformation().getJNLPLocation());
				Thread rmjnlpThread = new Thread (webstartRemover, "QuebecRemoveWebstart");
				rmjnlpThread.start();
			}
			
			if (updateAvailable()) {
				// Only a successful download turns the bar to successColor and asks for a restart;
				// a false result hides the bar.
				if (downloadUpdates()) {
					if (successColor!=null) {
						progress.getProgressBar().setForeground(successColor);
					}
					progress.updateProgress("Please restart " + localQNLP.getInformation().getTitle(), 100);
					progress.complete();
				} else {
					progress.getProgressBar().setVisible(false);
				}
			}
				
		} else {
			progress.getProgressBar().setVisible(false);
		}
	}
	
	private static File resolveEntry(File dir, String name) throws IOException {
		File target = new File(dir, name);
		String base = dir.getCanonicalPath();
		String path = target.getCanonicalPath();
		// Adding the separator stops base C:\app from accepting C:\app2\x as inside it.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!path.equals(base) && !path.startsWith(prefix)) {
			throw new IOException("Zip entry outside target directory: " + name);
		}
		return target;
	}
	
	private static HttpURLConnection getConnectionWithTimeout(URL url, int timeout) throws IOException {
		HttpURLConnection ret = (HttpURLConnection) url.openConnection();
		// The timeout of 5 seconds becomes 5000 ms.
		ret.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(timeout));
		ret.setReadTimeout((int) TimeUnit.SECONDS.toMillis(timeout));
		return ret;
	}
	
	private static boolean canAccessUrl(URL url, int timeout) {
		boolean isAccessible = false;
		HttpURLConnection conn;
		int responseCode;
		try {
			conn = getConnectionWithTimeout(url, timeout);
			conn.setRequestMethod("HEAD");
			conn.connect();
			responseCode = conn.getResponseCode();
			conn.disconnect();
			// Any 2xx or 3xx response counts as reachable.
			if( (200 <= responseCode && responseCode <= 399) ){
				isAccessible = true;
			}
		} catch (IOException e)
		{
			// A URL that can't be connected to counts as not accessible
		}
		
		return isAccessible;
	}
}
