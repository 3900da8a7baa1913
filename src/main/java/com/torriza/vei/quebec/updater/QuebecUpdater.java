/*
 * Checks for and fetches application updates, meant to run on its own thread. It reads an XML
 * property map from the verification URL with JAXB and compares its application version with the
 * one given at construction. When the two differ, it downloads zip archives and extracts them: a
 * JRE into the installation directory's parent when needed, and the application into a temp
 * directory. Downloads pass through getConnection, which follows redirects and adds Range headers,
 * and through downloadFile, which resumes partial files; downloadFileWithRetries adds three
 * attempts and the extraction. Other threads calling getProperty wait on a latch and a read-write
 * lock until run has set the map, and updateLaunch is called afterwards to start a separate
 * launcher process.
 */
package com.torriza.vei.quebec.updater;

import com.torriza.vei.quebec.jaxb.PropertyKeys;
import com.torriza.vei.quebec.jaxb.PropertyMap;
import com.torriza.vei.quebec.updater.QuebecUpdater.UpdateListener.UpdateState;

import itec.util.Messages;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.bind.JAXB;

import org.apache.log4j.Logger;

/**
 * Quebec Updater. Fetches the update properties from the server, which 
 * dictates what properties are used, and downloads the updates. 
 * @see UpdateListener 
 */
public class QuebecUpdater implements Runnable {

    private static Logger logger = Logger.getLogger(QuebecUpdater.class);
    
    /**
     * Supplies the texts passed to updateProgress, looked up by key; some keys take a format
     * argument, such as the attempt number or the HTTP status code.
     */
    public static final Messages msg = Messages.getMessages(QuebecUpdater.class);
    
    /**
     * Download buffer size.
     */
    private final int BUFFER = 1024 * 1024;
    
    /**
     * Connection timeout in seconds.
     */
    private final int connectionTimeout = 5;
    
    /**
     * URL to the version verification properties.
     */
    private String verificationUrl;
    
    /**
     * The current app version. Used to determine if we update the app or not.
     */
    private String currentAppVersion;
    
    /**
     * Thread-safe lock.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    
    /**
     * Released once the property map has been set.
     */
    private final CountDownLatch propertiesReady = new CountDownLatch(1);
    
    /**
     * Update listener to notify about any update tasks.
     * The updater will not call any methods on listener until
     * a listener is attached.
     */
    private UpdateListener listener;

    /**
     * The property map. This gets set when the updater is completed, so 
     * <strong>all</strong> properties are gathered at the start.
     */
    private PropertyMap pm;
    
    /**
     * The last message set. This keeps duplicate messages out of the logs.
     */
    private String lastMessage;
    
    /**
     * Optional Arguments.
     */
    private String arguments = null;
    
    /**
     * The relaunch wait time in milliseconds.
     */
    private final int RELAUNCH_WAIT_TIME = 10000;
    
    /**
     * Constructs a new updater.
     * @param verificationUrl The URL to the version verification properties.
     * @param currentVersion The current application version.
     */
    public QuebecUpdater(String verificationUrl, String currentVersion) {

        // Missing appenders only produce a warning on stderr, so the updater still works without
        // logging.
        if (!logger.getAllAppenders().hasMoreElements()) {
            System.err.println("Log4J not configured.  Qeubec will not log.");
        }
        
        // Both values are required, so a null fails here with a NullPointerException carrying the
        // given message rather than failing later inside run.
        this.verificationUrl = Objects.requireNonNull(verificationUrl,
                "Version verification URL not passed");
        this.currentAppVersion = Objects.requireNonNull(currentVersion,
                "Current version information not passed");
    }
    
    /**
     * The arguments are appended unquoted after "-args" on the launcher command line in
     * updateLaunch; null leaves out the -args flag.
     */
    public QuebecUpdater(String verificationUrl, String currentVersion, String arguments) {
        this(verificationUrl, currentVersion);
        this.arguments = arguments;
    }

    /**
     * Downloads a file given a URL and reports the progress to the listener. 
     * Resumes a partial download found in the working directory.
     * @param url The URL of the file to download.
     * @return The downloaded file, or null if failed.
     * @throws InterruptedException
     * @throws IOException
     */
    private File downloadFile(String url) throws InterruptedException,
    IOException {
        
        // fileBuffer stores the file to read in
        byte[] fileBuffer = new byte[BUFFER];
        int read = 0;
        // Set only when a 416 reply shows that the local file is already complete, which skips the
        // read loop and returns the file as it is.
        boolean fileOnDisk = false;

        File output = new File(url.substring(url.lastIndexOf("/")+1));

        logger.info("Retrieving file from: " + url + " : " + 
                output.length() + " starting bytes");
        
        URLConnection conn  = null;
        // An existing file asks only for the bytes after its current length, so an interrupted
        // download continues; a 300-byte file sends "bytes=300-", and an empty file sends no Range
        // header because skip must be positive.
        if (output.exists()) {
            conn = getConnection(url, output.length());
        } else {
            conn = getConnection(url);
        }

        if (conn instanceof HttpURLConnection) {
            
            HttpURLConnection huc = (HttpURLConnection) conn;
            
            // A 416 reply means the requested start is at or beyond the end of the resource, so
            // the only question left is whether the local file is already the whole file.
            if (huc.getResponseCode() == 416) {
                String contentRange = huc.getHeaderField("Content-Range");
                int contentLength = -1;
                
                // Without a Content-Range header, a second, full request is opened only to compare
                // its Content-Length with the local size.
                if (contentRange == null) {
                    HttpURLConnection connCheck = (HttpURLConnection)getConnection(url);
                    try {
                        // A missing or non-numeric header is logged and leaves fileOnDisk false,
                        // so the file is deleted below.
                        int len = Integer.parseInt(connCheck.getHeaderField("Content-Length"));
                        if (len == output.length()) {
                            fileOnDisk = true;
                        }
                    } catch (NullPointerException | NumberFormatException e) {
                        logger.error("Failed to parse Content-Length");
                    }
                    
                } else {
                    try {
                        int total = Integer.parseInt(contentRange.substring(contentRange.indexOf("/") + 1));
                        if (total == output.length()) {
                            fileOnDisk = true;
                        };
                    } catch (NullPointerException | NumberFormatException e) {
                        logger.error("Failed to parse Content-Range");
                    }
                }

                // Deleting the file before returning null makes the next retry start from scratch
                // with no Range header.
                if (!fileOnDisk) {
                    logger.info("Unable to resume file download");
                    output.delete();
                    return null;
                } else {
                    logger.info("File already downloaded");
                }
            } else if (huc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // the download file is no longer in sync with the file on
                // the server. Delete the existing file as this is now an 
                // overwrite
                output.delete();
                // The server ignored the Range request and is sending the whole body, so the
                // append stream below must start from an empty file.
                output.createNewFile();
            } else if (huc.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                // Any status other than 200, 206 or 416 is reported as an error and returns null;
                // a 206 reply falls through and appends.
                updateProgress(msg.msg("unable_to_download", huc.getResponseCode()), 100,
                        UpdateState.ERROR);
                return null;
            }
        } else {
            // Non-HTTP connections cannot resume, so the local copy always restarts from empty.
            output.delete();
            output.createNewFile();
        }
        // Starts at the bytes already on disk, so the reported percentage includes the resumed
        // part.
        int totalRead = (int) output.length();

        if (!fileOnDisk) {
            // For example, 300 bytes on disk plus a 700-byte 206 body gives 1000, so a first
            // 100-byte read reports 40%.
            int totalSize = (int) (conn.getContentLength() + output.length());
            
            // Append mode makes a 206 body follow the bytes already stored in the file.
            try (FileOutputStream fos = new FileOutputStream(output, true)) {
                try (InputStream in = conn.getInputStream()) {
                    
                    while ((read = in.read(fileBuffer)) > 0) {
                        fos.write(fileBuffer, 0, read);
                        
                        totalRead += read;
                        
                        double fractionDone = (double)totalRead / (double)totalSize;
                        int percentCompleted = (int)(100 * fractionDone);
                        // Called once per chunk of up to one buffer; the listener gets every call,
                        // but updateProgress logs the repeated text only once.
                        updateProgress(msg.msg("downloading_update"), percentCompleted, 
                                UpdateState.DOWNLOADING_UPDATE);
                    }
                }
            }
        }
        return output;
    }


    /**
     * Downloads a file to a directory.  Does three tries in case of a
     * failure.  The file downloaded must be a zip file to extract to a directory.
     * @param downloadPath Path to the file to download.
     * @param destination The destination directory to extract to.
     * @return True is the download was a success, otherwise false.
     */
    private boolean downloadFileWithRetries(String downloadPath,
            File destination) {
        
        File downloaded = null;
        
        // The post-increment in the message below makes the attempts read 1, 2 and 3 and ends the
        // loop after the third.
        int retry = 1;
        byte[] fileBuffer = new byte[BUFFER];
        
        // we'll do three tries for the download.
        while ((downloaded == null) && (retry <= 3)) {
            updateProgress(msg.msg("retrieving_update", retry++), 
                    0, UpdateState.DOWNLOADING_UPDATE);
            
            try {
                // Exceptions are caught per attempt, so one failed connection moves on to the next
                // try instead of ending the method.
                downloaded = downloadFile(downloadPath);
            } catch (InterruptedException | IOException e) {
                updateProgress(msg.msg("failed_to_update"), 0, UpdateState.ERROR, e);
            }
        }
        
        if (downloaded != null) {
            // Any IOException from any entry aborts the whole extraction, and the method then
            // returns false even though the download succeeded.
            try (ZipInputStream zis = new ZipInputStream(new FileInputStream(downloaded))) {
                
                ZipEntry entry;
                // -1 sets the listener's progress to indeterminate, since the entry count is not
                // known in advance.
                updateProgress(msg.msg("extracting_update"), -1,
                        UpdateState.PROCESSING_UPDATE);
                
                while ((entry = zis.getNextEntry()) != null) {
                    if (entry.isDirectory()) {
                        // Directory entries also go through resolveEntry, so a name such as "../x"
                        // throws and lands in the catch below.
                        resolveEntry(destination, entry.getName()).mkdirs();
                    } else {
                        
                        File out = resolveEntry(destination, entry.getName());
                        
                        // The parent is created because an archive may list a file without a
                        // separate entry for its directory.
                        out.getParentFile().mkdirs();
                        
                        try (BufferedOutputStream bos =
                                new BufferedOutputStream(
                                        new FileOutputStream(out),
                                        BUFFER)) {
                            
                            int count;
                            // zis.read returns only the current entry's bytes and gives -1 at the
                            // entry's end; getNextEntry then moves to the next entry.
                            while ((count = zis.read(fileBuffer, 0, BUFFER)) != -1) {
                                bos.write(fileBuffer, 0, count);
                            }
                            bos.flush();
                        } catch (IOException e) {
                            throw e;
                        } 
                    }
                }
                // The archive is removed once extracted; if the delete fails, the file is
                // scheduled for deletion when the JVM exits.
                if (!downloaded.delete()) {
                    downloaded.deleteOnExit();
                }
            } catch (IOException e1) {
                updateProgress(msg.msg("failed_to_extract"), 100,
                        UpdateState.ERROR, e1);
                if (!downloaded.delete()) {
                    downloaded.deleteOnExit();
                }
                // Setting null turns a completed download with a failed extraction into a false
                // result.
                downloaded = null;
            }
        }
        return downloaded != null;
    }

    /**
     * Resolves a zip entry name against the destination directory, making
     * sure the resulting file lies within that directory.
     * @param destination The destination directory.
     * @param name The zip entry name.
     * @return The file for the entry.
     * @throws IOException If the entry resolves outside the destination.
     */
    private File resolveEntry(File destination, String name) throws IOException {
        // Canonical forms resolve ".", ".." and symbolic links, so the prefix check compares real
        // locations.
        File base = destination.getCanonicalFile();
        File out = new File(base, name).getCanonicalFile();
        // Path.startsWith compares whole name elements, so "/dest2/x" is not inside "/dest"; an
        // entry "../other.txt" under "/opt/app" resolves to "/opt/other.txt" and is rejected.
        if (!out.toPath().startsWith(base.toPath())) {
            throw new IOException("Zip entry outside destination: " + name);
        }
        return out;
    }

    /**
     * Holds the write lock while the map is fetched so readers in getProperty wait; the finally
     * block releases the lock and the latch on every path, failure included, so readers never
     * block forever.
     */
    private void checkForUpdatesAndDownload() {

        // lock the write until the properties are fetched.
        lock.writeLock().lock();
        
        File installationDirectory = getInstallationDirectory();
        boolean jreDownloaded = true;
        boolean appDownloaded = true;
        
        // Get rid of the old directory first.
        File tempDirectory = new File(installationDirectory, "temp");
        // Clears what an earlier run left in temp; only direct children are deleted, and
        // File.delete removes a directory only when it is empty.
        if (tempDirectory.exists() && tempDirectory.isDirectory()) {
            File[] files = tempDirectory.listFiles();
            for (File f: files) {
                f.delete();
            }
            tempDirectory.delete();
        }
        
        updateProgress(msg.msg("obtaining_update_information"), 0, 
                UpdateState.CHECKING_FOR_UPDATE);
        
        // One request to the verification URL, with redirects followed by getConnection.
        try (InputStream in = getConnection(verificationUrl).getInputStream()) {
            pm = JAXB.unmarshal(in, PropertyMap.class);
            
        } catch (IOException e) {
            updateProgress(msg.msg("failed_to_obtain_update_information"),
                    100, UpdateState.ERROR, e);
            
            // create an empty property map with no values.
            pm = new PropertyMap();
            // Returning here still runs the finally block, so waiting readers are released with a
            // map that holds no values.
            return;
        } finally {
            // The lock is released before the latch opens, so a reader woken by the latch can take
            // the read lock at once.
            lock.writeLock().unlock();
            propertiesReady.countDown();
        }
 
        updateProgress(msg.msg("obtained_update_information"), 100,
                UpdateState.PROPERTIES_FETCHED);
        
        
        // Any difference in the version string triggers an update, not only a newer one; for
        // example, "2.0" on the server against "2.1" locally still downloads.
        if ((installationDirectory != null) && 
                !pm.getProperty(PropertyKeys.ApplicationVersion.toString()).
                equals(currentAppVersion)) { // then we have to do an update.
            
            // Create the temp directory.
            tempDirectory = new File(installationDirectory, "temp");
            // Created again because the cleanup above removed it.
            tempDirectory.mkdirs();
            
            // A JRE is fetched only when the server's JRE version differs from the running JVM and
            // no folder of that name exists in the installation directory's parent, which is where
            // the archive is extracted.
            if (!pm.getProperty(PropertyKeys.JreVersion.toString()).
                    equals(System.getProperty("java.version")) && 
                    !(new File(installationDirectory.getParentFile(), 
                            pm.getProperty(PropertyKeys.JreVersion.toString())).isDirectory())) {
                
                jreDownloaded = downloadFileWithRetries(
                        pm.getProperty(PropertyKeys.JreDownloadPath.toString()), 
                        installationDirectory.getParentFile());
            }
            
            // The application archive is always fetched when the versions differ; it goes into
            // temp, where updateLaunch points the launcher's -from argument.
            appDownloaded = downloadFileWithRetries(
                    pm.getProperty(PropertyKeys.ApplicationDownloadPath.toString()), 
                    tempDirectory);
            
            // Both flags start true, so a skipped JRE step counts as a success; either download
            // failing reports ERROR.
            if (!(jreDownloaded && appDownloaded)) {
                updateProgress(msg.msg("update_failed"), 100,
                        UpdateState.ERROR);
            } else {
                updateProgress(msg.msg("update_retrieved"), 100,
                        UpdateState.FINISHED_UPDATED);
            }
        } else {
            updateProgress(msg.msg("application_up_to_date"), 100, 
                    UpdateState.FINISHED_NO_UPDATE);
        }
    }

    /**
     * Returns the directory where the JAR file is installed.  This is used to 
     * determine where to install the newer version.
     * @return The directory where the JAR is installed.or null if it couldn't
     * find the JAR.
     */
    public File getInstallationDirectory() {
        // The code source location is the JAR, or a classes directory when unpacked, and its path
        // is URL-encoded; for example, "/C:/My%20App/app.jar" decodes to "/C:/My App/app.jar",
        // with parent "/C:/My App".
        String path = QuebecUpdater.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        try {
            return new File(URLDecoder.decode(path, "UTF-8")).getParentFile();
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("Failed to parse url:" + path, e);
        }
    }

    /**
     * Method to build and get a URL connection.  This method may be recursive
     * if redirects are occurring. 
     * @param urlStr The URL to connect to.
     * @param skip The number of bytes to skip with a Range request; ignored
     * if not positive.
     * @return The opened connection.
     * @throws IOException
     */
    private URLConnection getConnection(String urlStr, long skip) throws IOException {
        URL url = new URL(urlStr);
        URLConnection conn = url.openConnection();
        
        conn.setConnectTimeout((int)TimeUnit.SECONDS.toMillis(connectionTimeout));
        
        // The header must be set before getResponseCode below, because that call sends the
        // request.
        if (skip > 0) {
            conn.setRequestProperty("Range", "bytes=" + skip + "-");
        }
        
        if (conn instanceof HttpURLConnection) {
            HttpURLConnection huc = (HttpURLConnection)conn;
            int response = huc.getResponseCode();
            // Redirects are followed by hand with the same skip offset, so a resumed download
            // still asks for the right byte range at the new location.
            if ((response == HttpURLConnection.HTTP_MOVED_TEMP) ||
                    (response == HttpURLConnection.HTTP_MOVED_PERM) ||
                    (response == HttpURLConnection.HTTP_SEE_OTHER)) {
                
                String newUrl = conn.getHeaderField("Location");
                logger.info("Redirecting to: " + newUrl);
                return getConnection(newUrl, skip);
            }
        }
        return conn;
    }
    
    private URLConnection getConnection(String urlStr)
    throws IOException {
        // -1 leaves out the Range header.
        return getConnection(urlStr, -1);
    }
    
    /**
     * Run the Quebec Updater.
     */
    @Override
    public void run() {
        // Proxy and runtime settings come from system properties, and an unset one logs as "null".
        logger.info("HTTP Proxy: " + System.getProperty("http.proxyHost") + ":" + System.getProperty("http.proxyPort"));
        logger.info("HTTPS Proxy: " + System.getProperty("https.proxyHost") + ":" + System.getProperty("https.proxyPort"));

        logger.info("Java: " + System.getProperty("java.version") + "; " + System.getProperty("java.home"));
        logger.info("Windows version: " + System.getProperty("os.name") + "; " + System.getProperty("os.version"));
        
        // The check runs on the calling thread; getProperty callers on other threads wait until it
        // has set the map.
        checkForUpdatesAndDownload();
    }

    /**
     * This will restart the application through the launcher.
     * This accepts an image file location. This can be null
     * and will not effect the operation of Quebec.
     * @param imageLocation The image location.
     * @param refresh Whether the launcher is passed the refresh option.
     */
    public void updateLaunch(String imageLocation, boolean refresh) {
        String launchName;
        String applicationPath;
        try {
            // Both values are URL-decoded from the code source path; for example, "my%20app.jar"
            // becomes "my app.jar".
            launchName = URLDecoder.decode(new File(QuebecUpdater.class.getProtectionDomain().getCodeSource().
                    getLocation().getPath()).getName(), "UTF-8");
            applicationPath = URLDecoder.decode(new File(QuebecUpdater.class.getProtectionDomain().getCodeSource().
                    getLocation().getPath()).getParentFile().getAbsolutePath(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            updateProgress(msg.msg("failed_to_restart"), 100,
                    UpdateState.ERROR, e);
            return;
        }
        

        // Quoted so paths with spaces stay single tokens; the backslash separators build
        // Windows-style paths.
        String destinationArg = "\"" + applicationPath +
                "\\" + launchName + "\"";

        // Points at the JAR of the same name that the application archive extracted into temp.
        String file = "\"" + applicationPath +
                "\\temp\\" + launchName + "\"";
        
        String imageExt = null;
        try {
            // The relative path resolves against the working directory, as does
            // "temp\\launcher.jar" in the command below, so the two agree; a failure is reported,
            // but the launch is still attempted.
            copyResourceToFile("/launcher.jar", "temp\\launcher.jar");
        } catch (IOException e) {
            updateProgress(msg.msg("failed_to_restart"), 100, 
                    UpdateState.ERROR, e);
        }
        // check for the image before trying to copy it.
        if (imageLocation != null) {
            
            // generate an image destination with the image's extension.
            imageExt = imageLocation.substring(
                    imageLocation.lastIndexOf('.'));
            
            imageExt = "temp\\launcher" + imageExt;
            
            // now copy the image from the location on the classpath to the
            // top level temp directory.
            try {
                copyResourceToFile(imageLocation, imageExt);
            } catch (IOException e) {
                logger.error("Failed to copy image", e);
            }

        }
        
        // For example: " -img temp\launcher.png -from "...\temp\app.jar" -to "...\app.jar" -wait
        // 10000 -refresh".
        String args = (imageExt == null ? " " : " -img " + imageExt);
        
        args += " -from " + file + " -to " + destinationArg +
                " -wait " + RELAUNCH_WAIT_TIME + (refresh ? " -refresh" : "");
        
        if (arguments != null) {
            args += " -args " + arguments;
        }
        
        // Uses the java.home of the running JVM, so the launcher runs on the same JRE as this
        // process.
        String javaLaunch = "\"" + System.getProperty("java.home") + "\\bin\\java" + "\"";

        try {
            // launch Quebec Updater
            String jreExec = javaLaunch + " -jar temp\\launcher.jar" + args;
            logger.info("Logging the runtime argument :" + jreExec);
            // The process is not waited for; the method returns once it has started.
            Runtime.getRuntime().exec(jreExec);
        } catch (IOException e) {
            updateProgress(msg.msg("failed_to_restart"), 100,
                    UpdateState.ERROR, e);
        }
    }

    /**
     * Copy the resource file to the file system. This is needed to be on the
     * file system to run.
     * @param resourcePath The resource path
     * @param filePath The file path to put the files
     * @throws IOException Declared for callers; IO errors while copying the
     * resource are logged.
     */
    private void copyResourceToFile(String resourcePath, String filePath) throws IOException {
        // A relative path resolves against the working directory, and its parent directory is
        // created first.
        File file = new File(filePath);

        file.getParentFile().mkdirs();
        
        // A leading "/" makes the resource path absolute from the classpath root.
        try (InputStream is = QuebecUpdater.class.getResourceAsStream(resourcePath)) {
            try (FileOutputStream os = new FileOutputStream(file)) {
                byte[] buffer = new byte[512];
                int count;
                while (-1 != (count = is.read(buffer))) {
                    os.write(buffer, 0, count);
                }
            }
        } catch (IOException e) {
            logger.error(e);
        }
    }

    /**
     * Get a property by the key. Will need to lock until data is ready. 
     * @param key The property key.
     * @return The property value.
     */
    public String getProperty(String key) {
        // Waits until checkForUpdatesAndDownload has set the map; an interrupt during the wait is
        // remembered and the wait repeated, then the flag is restored, so this never returns
        // before the map exists.
        boolean interrupted = false;
        while (true) {
            try {
                propertiesReady.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        try {
            // The read lock pairs with the write lock held while pm is assigned.
            lock.readLock().lock();
            return pm.getProperty(key);
        } finally {
            lock.readLock().unlock();
        }
    }
    
    /**
     * Update the listener about the status of the update.
     * @param text Text message to deliver
     * @param progress Percent completed.  If no progress can be determined,
     * pass in a -1 to set the progress bar to indeterminate.
     * @param updateState Where the update is in the updating cycle.
     */
    private void updateProgress(String text, int progress, 
            UpdateState updateState) {
        updateProgress(text, progress, updateState, null);
    }
    
    /**
     * Update the listener about the status of the update and log the
     * message, as an error if a Throwable is given.
     * @param text Text message to deliver
     * @param progress Percent completed.  If no progress can be determined,
     * pass in a -1 to set the progress bar to indeterminate.
     * @param updateState Where the update is in the updating cycle.
     * @param throwable The cause of an error, or null.
     */
    private void updateProgress(String text, int progress, 
            UpdateState updateState, Throwable throwable) {
        // With no listener attached, messages are only logged.
        if (listener != null) {
            listener.updateStatus(text, progress, updateState);
        }
        
        // Logs only when the text changes or a throwable is given; a hundred "downloading_update"
        // calls log one line, while the listener still receives every call.
        if ((lastMessage == null) || 
                !lastMessage.equals(text) ||
                (throwable != null)) {
            
            if (throwable == null) {
                logger.info(text);
            } else {
                logger.error(text, throwable);
            }
            lastMessage = text;
        }
    }
    
    /**
     * Sets the listener for this updater. The updater will send notifications
     * to the listener. To disable notifications, set this to null
     * @param listener The update listener. If can be null.
     */
    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }
    
    /**
     * Interface to receive notifications about the proccess of a 
     * {@link QuebecUpdater}. 
     */
    public interface UpdateListener {
        
        /**
         * This method will be called to update the status of the updater that
         * it is monitoring.
         * @param message Message to pass on to the user.
         * @param progressPercentage An int representing the percentage this
         * update is complete. This will be set to -1 if it has not been set.
         * @param updateState The state that the update is in currently.
         * @see UpdateState
         */
        public void updateStatus(String message, int progressPercentage, 
                UpdateState updateState);
        
        /**
         * The identification of what states a Quebec Updater could be in at
         * the current time. Most of these are self explanatory and chronological.
         */
        public enum UpdateState {
            /**
             * ERROR can come at any stage, and FINISHED_NO_UPDATE and FINISHED_UPDATED end a run;
             * NOT_STARTED is never sent by this class.
             */
            CHECKING_FOR_UPDATE, PROPERTIES_FETCHED, ERROR, FINISHED_NO_UPDATE,
            FINISHED_UPDATED, NOT_STARTED, PROCESSING_UPDATE,
            DOWNLOADING_UPDATE;
        }
    }    
}
