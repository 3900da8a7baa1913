/*
 * Static file and stream helpers covering charset conversion, recursive copy and delete, zip
 * creation and extraction, line-ending normalisation, directory search, common-ancestor lookup and
 * building a password-derived AES cipher. The recursive operations tell files from directories by
 * whether listFiles returns null. All file-level copies funnel into copy(InputStream,
 * OutputStream), which never closes its streams. The File-based overloads open and close their own
 * streams around that call. The zip helpers share one ZipOutputStream, which the caller must
 * finish and close.
 */
package itec.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.security.Key;
import java.security.MessageDigest;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

abstract public class Files {
    
    public static void convertCharset(InputStream in, Charset charsetIn, OutputStream out, Charset charsetOut) 
            throws IOException {
        // The whole input is buffered in memory before decoding, so a multibyte character split
        // across two 1024-byte reads is still decoded correctly.
        int read = -1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte []bytes = new byte[1024];
        while ((read = in.read(bytes)) != -1) {
            baos.write(bytes, 0, read);
        }
        // Charset.decode and encode replace malformed or unmappable input rather than throwing, so
        // bad bytes become replacement characters in the output.
        ByteBuffer bb = charsetOut.encode(charsetIn.decode(ByteBuffer.wrap(baos.toByteArray())));
        // the backing array may be larger than the encoded content
        out.write(bb.array(), 0, bb.limit());
    }
    
    
    
    /**
     * Recursive copy for a directory, copy file from <code>src</code>
     * to <code>destDir</code>. <code>destDir</code> must be a directory.
     * Force copy.
     */
    public static void recursiveCopy(File src, File destDir) throws IOException {
        // The copy goes to destDir/<src name>, not into destDir itself. For example, copying dir
        // "a" holding "x.txt" to "out" produces out/a/x.txt, because each child recurses with
        // destDir set to out/a.
        File []files = src.listFiles();
        String srcnm = src.getName();
        destDir.mkdirs();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                recursiveCopy(files[i], new File(destDir, srcnm));
            }
        } else {
            File ofile = new File(destDir, srcnm);
            // Any existing target is deleted first so the copy overwrites it; the delete result is
            // ignored.
            ofile.delete();
            copy(src, ofile);
        }
    }
    
    /**
     * The returned stream is still open and already holds src; the caller may add more entries and
     * must close it to write the zip directory.
     */
    public static ZipOutputStream startZip(File src, File dest, int level) 
            throws IOException {
        ZipOutputStream zOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dest)));
        zOut.setMethod(ZipOutputStream.DEFLATED);
        zOut.setLevel(level);
        addToZip(src, zOut);
        return zOut;
    }
    
    public static ZipOutputStream startZip(OutputStream dest) 
            throws IOException {
        return startZip(dest, Deflater.BEST_COMPRESSION);
    }    
    
    public static ZipOutputStream startZip(OutputStream dest, int level) 
            throws IOException {
        ZipOutputStream zOut = new ZipOutputStream(dest);
        zOut.setMethod(ZipOutputStream.DEFLATED);
        zOut.setLevel(level);
        return zOut;
    }
    
    
    /**
     * CRC-32 of zero bytes, used for the empty directory entries below.
     */
    private static long emptyCrc = new CRC32().getValue();
    
    /**
     * Recursive zip for <code>src</code> to <code>zOut</code>.    
     * @param zOut a new ZipOutputStream obtained from startZip(zipToTheDestinationFile)
     * @throws IOException
     */
    public static ZipOutputStream addToZip(File src, ZipOutputStream zOut)
	    throws IOException {
	return addToZip(src, zOut, "");
    }
    
    /**
     * @param path prefix of the entry names inside the zip
     */
    public static ZipOutputStream addToZip(File src, ZipOutputStream zOut, String path) 
            throws IOException {
        File []files = src.listFiles();
        if (files != null) {
            // The prefix grows by one directory per level. Zipping dir "a" containing "b.txt"
            // yields the entries "a/" and "a/b.txt".
            path = path + src.getName() + "/";
            ZipEntry ze = new ZipEntry(path);
            ze.setTime(src.lastModified());
            ze.setSize(0);
            // A STORED entry must have its size and CRC set before putNextEntry, otherwise
            // ZipOutputStream rejects it. The directory entry therefore gets size 0 and the empty
            // CRC.
            ze.setMethod(ZipEntry.STORED);
            ze.setCrc(emptyCrc);
            zOut.putNextEntry(ze);
            for (int i = 0; i < files.length; i++) {
                addToZip(files[i], zOut, path);
            }
        } else {
            // File entries keep the stream's default DEFLATED method, so their size and CRC are
            // computed by the stream.
            ZipEntry ze = new ZipEntry(path + src.getName());
            ze.setTime(src.lastModified());
            zOut.putNextEntry(ze);
            InputStream is = new BufferedInputStream(new FileInputStream(src));
            try {
                copy(is, zOut);
            } finally {
                is.close();
            }
        }
        return zOut;
    }
    
    public static void extractZip(ZipInputStream zis, File toDirectory)
    throws IOException {
	extractZip(zis, toDirectory, null);
    }
    
    /**
     * @param toDirectory
     * @param zis get the stream not closed, are closed automatically at the end of the method
     * @throws IOException
     */
    public static void extractZip(ZipInputStream zis, File toDirectory, String includePattern)
    		throws IOException {
    	try {
    		// A null or empty pattern means every entry is extracted. Otherwise one Matcher is
    		// reset per entry, and find() accepts a match anywhere in the entry name.
    		Matcher matcher = 
    			includePattern != null && includePattern.length() != 0 
    				? Pattern.compile(includePattern).matcher("") 
					: null;
    		// With a null target, entries resolve against the current working directory, and that
    		// same directory is the containment base.
    		Path base = (toDirectory != null ? toDirectory : new File("")).toPath().toAbsolutePath().normalize();
    		ZipEntry ze;
    		while ((ze = zis.getNextEntry()) != null) {
    			String zeName = ze.getName();
    			if (matcher != null) {
    				if (!matcher.reset(zeName).find()) {
    					continue;
    				}
    			}
    			File of = new File(toDirectory, zeName);
    			// skip entries that would be written outside the target directory
    			if (!of.toPath().toAbsolutePath().normalize().startsWith(base)) {
    				continue;
    			}
    			if (ze.isDirectory()) {
    				of.mkdirs();
    			} else {
    				// forceCopy creates parent directories, so file entries work even when their
    				// directory entry is absent or comes later.
    				forceCopy(zis, of);
    			}
    			long lmt = ze.getTime();
    			// getTime returns -1 when the entry has no time; only positive times are applied,
    			// after the content is written.
    			if (lmt > 0) {
    			    of.setLastModified(lmt);
    			}
    		}
    	} finally {
    		zis.close();
    	}

    }
    
    public static void extractZip(File src, File toDirectory)
    		throws IOException {
    	InputStream is = new BufferedInputStream(new FileInputStream(src));
    	ZipInputStream zis = new ZipInputStream(is);
    	Files.extractZip(zis, toDirectory, null);
    	zis.close();
    	is.close();
    }
    
    public static void copyAsync(final InputStream in, final OutputStream out) {
	Thread thread = new Thread("Async copy") {
	    public void run() {
		try {
		    Files.copy(in, out);
		} catch (IOException e) {
		    // The exception is thrown on the daemon thread and never reaches the caller. Neither
		    // stream is closed here.
		    throw new RuntimeException("Async copy failed", e);
		}
	    }
	};
	thread.setDaemon(true);
	thread.start();
    }
    
    /**
     * @see #copy(File,File) to handle files and stream with
     *      respect to buffering, and exception side effect.
     * @param is is not closed by the copy
     * @param os is not closed
     * @return number of bytes copied
     */
    public static long copy(InputStream is, OutputStream os) throws IOException {
        byte []buf = new byte[1024 * 32];
        int len;
        long count = 0;
        // The loop only stops at -1. A read of 0 bytes just writes nothing and continues. The
        // count is a long so totals above 2 GB do not overflow.
        while ((len = is.read(buf)) >= 0) {
            os.write(buf, 0, len);
            count += len;
        }
        return count;
    }
    
    
    /** 
     * @return the bytes copied
     */
    public static long copy(InputStream is, File of) throws IOException {
        OutputStream os = new BufferedOutputStream(new FileOutputStream(of));
        long len = copy(is, os);
        // Closing flushes the buffered output. If copy throws, os is left unclosed.
        os.close();
        return len;
    }
    
    public static long copy(File src, File of) throws IOException {
        InputStream is = new BufferedInputStream(new FileInputStream(src));
        long len = copy(is, of);
        is.close();
        return len;
    }
    
    /**
     * Force copy.
     */
    public static long forceCopy(File src, File of) throws IOException {
        InputStream is = new BufferedInputStream(new FileInputStream(src));
        long len = forceCopy(is, of);
        is.close();
        return len;
    }
    
    /**
     * Force copy, uses {@link #copy(InputStream,File)} but
     * first create the directory parent and delete the
     * output file if present.
     * @param is the input stream, is not closed
     * @return number of bytes copied
     */
    public static long forceCopy(InputStream is, File of) throws IOException {
        File par = of.getParentFile();
        if (par != null) {
            par.mkdirs();
        }
        // The delete result is ignored; FileOutputStream then truncates or creates the file.
        of.delete();
        return copy(is, of);
    }
    
    /** recursive delete for a file, directory included
     */
    public static void recursiveDelete(File src) {
        // Children are deleted first because a directory can only be removed once it is empty.
        // Failures are silently ignored.
        File []files = src.listFiles(); 
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                recursiveDelete(files[i]);
            }
        }
        src.delete();
    }
    
    public static void writeAndFixEndings(String text, Writer ow) throws IOException {
        String lineEnding = System.getProperty("line.separator");
        // The -1 limit keeps trailing empty strings. For "a\r\nb\n" the split gives ["a","b",""],
        // the final empty piece is dropped, and each remaining line is written followed by the
        // platform separator.
        String []lines = text.split("\r\n|\n|\r", -1);
        int n = lines.length;
        if (n > 0 && lines[n - 1].length() == 0) {
            n--;
        }
        for (int i = 0; i < n; i++) {
            String tok = lines[i];
            int l = tok.length();
            if (l != 0 && tok.charAt(l-1) == '\r') {
                ow.write(tok, 0, l - 1);
            } else {
                ow.write(tok, 0, l);
            }
            ow.write(lineEnding);
        }
    }
    
    public static long copy(File src, OutputStream os) throws IOException {
        InputStream is = new BufferedInputStream(new FileInputStream(src));
        long len = copy(is, os);
        is.close();
        return len;
    }
    
    public static File find(FilenameFilter filter, File file) {
        File []files = file.listFiles();
        if (files == null) {
            // Only plain files reach the filter, with a null directory argument, and directories
            // themselves are never tested. The search is depth-first in listFiles order and
            // returns the first match, or null.
            if (filter.accept(null, file.getName())) {
                return file;
            }
        } else {
            for (int i = 0; i < files.length; i++) {
                File f = find(filter, files[i]);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
    
    public static File commonParent(File fileA, File fileB) {
	// Every ancestor of fileA, nearest first, is compared by File.equals with every ancestor of
	// fileB. For "/a/b/c" and "/a/d" this returns "/a". Mixing relative and absolute paths can
	// return null because the comparison is textual.
	for (; fileA != null; fileA = fileA.getParentFile()) {
	    for (File bp = fileB; bp != null; bp = bp.getParentFile()) {
		if (fileA.equals(bp)) {
		    return bp;
		}
	    }
	}
	return null;
    }

    public static File commonParent(File []files) {
	if (files == null || files.length == 0) {
	    return null;
	}
	File root = files[0];
	// Folds pairwise; once root is null the outer loop in commonParent(File, File) never runs, so
	// the result stays null. A single-element array returns that element.
	for (int i = 1; i < files.length; i++)
	    root = commonParent(root, files[i]);
	return root;
    }
    
    /**
     Get password protected cipher.
     
     @param password the cleartext password, it is hashed with SHA-256 to get the
     	   AES key + initial vector (128 bits each).
     @param mode one of {@link Cipher#DECRYPT_MODE} or {@link Cipher#ENCRYPT_MODE}.
     */
    public static Cipher getCipher(String password, int mode) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // The 32-byte digest is split into two halves: bytes 0-15 form the AES-128 key and
            // bytes 16-31 the IV. The same password therefore always yields the same key and IV,
            // so encryption and decryption match. getBytes uses the platform default charset.
            byte []keyAndIV = md.digest(password.getBytes());
            Key key = new SecretKeySpec(keyAndIV, 0, 16, "AES");
            
            IvParameterSpec ivSpec = new IvParameterSpec(keyAndIV, 16, 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, key, ivSpec);
            return cipher;
        } catch (Exception ex) {
            // Any failure, such as an invalid mode, is wrapped in an Error rather than a checked
            // exception.
            throw new Error("Failed to init cipher.", ex);
        }
    }
}
