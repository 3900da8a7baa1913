/*
 * Command-line maintenance tool for the object database: GNU Getopt turns the options into local
 * flags, and the single remaining argument is the database URL used to open a PosFactory. A status
 * listener sends the factory's reports to the log, then the requested work runs in a fixed order.
 * Info, list and backup share one persistence manager; update, apply or versionAll, purge,
 * purgeUser, gc, and reorganize or reindex then run on the factory. Backups either copy the
 * database files into a directory or, given a home directory, write rotated zip archives under
 * home/backup and prune old ones by age. Subclasses can add options by overriding getOpts and
 * handleOption.
 */
package itec.pos;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import itec.util.incident.StatusListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.jdo.Extent;
import javax.jdo.PersistenceManagerFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * POE Database Administration Class Provides some basic features such as backups,
 * garbage collection and reorganization from the command line.
 */
public class Admin {

  /**
   * System property holding how many days rotated daily backup folders are kept; hyperionBackup
   * uses 30 when it is absent or not a number.
   */
  public static final String BACKUP_KEEP_DAYS = "hyp.backup.keep";
  /**
   * System property holding how many months monthly backup folders are kept; the default is 6.
   */
  public static final String BACKUP_KEEP_MONTHS = "hyp.backup.keep.months";

  /**
   * Shared by the anonymous status listener in run, which logs every factory report through it.
   */
  Log logger = LogFactory.getLog(Admin.class);

  /**
   * Prints usage to stderr and ends the process with status 1; used for unknown options and a
   * wrong argument count.
   */
  protected void fatalUsage() {
    usage();
    System.exit(1);
  }

  /**
   * Called by run's switch for any code it does not handle, including the '?' Getopt returns for
   * an unknown option. A subclass that adds entries in getOpts overrides this to handle them; by
   * default the process exits.
   */
  protected void handleOption(int c) {
    fatalUsage();
  }

  protected void usage() {
    System.err.println("Usage: java itec.hyp.POETAdmin [options] <databaseurl>");
    System.err.println("<databaseurl> is a POET database URL.");
    System.err.println("For database files to be found for hot backups, URL must ");
    System.err.println("contain the actual name of the server or localhost or LOCAL. ");
    System.err.println("Options:");
    System.err.println(" -t,--trace                - Turn on tracing");
    System.err.println(" -h,--help                 - Print help and exit");
    System.err.println(" -g,--gc                   - Garbage collect");
    System.err.println(" -o,--organize             - Reorganize the database");
    System.err.println(" -u,--update               - Update the database to match the schema");
    System.err.println(" -r,--reindex              - Update the indexes");
    System.err.println(" -v,--versionAll           - Update all objects to the latest version");
    System.err.println(" -i,--info                 - Dump database info");
    System.err.println(" -l,--list                 - List all objects");
    System.err.println(" -a,--applyupdates         - Apply programmatic updates to the database");
    System.err.println(" -p,--purge                - Purge database of unreleased and old data");
    System.err.println(" -b,--backup <directory>   - Make a backup of the database in directory");
    System.err.println(" -k,--keep <hyperion_home> - Make a backup assuming standard hyperion setup");
    System.err.println("                             Will do hot backup if server is up");
    System.err.println("                             Combine with --backup to specify backup directory");
    System.err.println(" -s,--save <hyperion_home> - Same as keep except allows hot backup only");
    System.err.println(" -q,--purgeUser            - Purge all users from the database");
    System.err.println(" -e,--encrypt                 - Encrypt the database file");
    System.err.println(" -c,--password <password>     - Password Phrase");
  }

  /*
   * @param argv Typically command line arguments.
   */
  public static void main(String[] argv) throws Throwable {
    // Any Throwable from run propagates out of main after run has logged it.
    new Admin().run(argv);
  }

/**
 * Set by -o and kept as a protected field rather than a local like the other flags, so subclasses
 * can read or set it.
 */
protected boolean reorg = false;

  protected LongOpt[] getOpts() {
    // The last argument of each LongOpt is the code getopt returns and run switches on. run passes
    // an empty short-option string with long-only mode on, so single-dash forms are also matched
    // against these long names.
    return new LongOpt[]{
        new LongOpt("help", LongOpt.NO_ARGUMENT, null, 'h'),
        new LongOpt("trace", LongOpt.NO_ARGUMENT, null, 't'),
        new LongOpt("gc", LongOpt.NO_ARGUMENT, null, 'g'),
        new LongOpt("organize", LongOpt.NO_ARGUMENT, null, 'o'),
        new LongOpt("update", LongOpt.NO_ARGUMENT, null, 'u'),
        new LongOpt("reindex", LongOpt.NO_ARGUMENT, null, 'r'),
        new LongOpt("versionAll", LongOpt.NO_ARGUMENT, null, 'v'),
        new LongOpt("list", LongOpt.NO_ARGUMENT, null, 'l'),
        new LongOpt("info", LongOpt.NO_ARGUMENT, null, 'i'),
        new LongOpt("applyupdates", LongOpt.NO_ARGUMENT, null, 'a'),
        new LongOpt("purge", LongOpt.NO_ARGUMENT, null, 'p'),
        new LongOpt("save", LongOpt.REQUIRED_ARGUMENT, null, 's'),
        new LongOpt("keep", LongOpt.REQUIRED_ARGUMENT, null, 'k'),
        new LongOpt("backup", LongOpt.REQUIRED_ARGUMENT, null, 'b'),
        new LongOpt("purgeUser", LongOpt.NO_ARGUMENT, null, 'q'),
        new LongOpt("encrypt", LongOpt.NO_ARGUMENT, null, 'e'),
        new LongOpt("password", LongOpt.REQUIRED_ARGUMENT, null, 'c')
    };
  }

  /*
   * @param argv Typically command line arguments.
   */
  protected void run(String[] argv) throws Throwable {
    // Stays null when no backup is wanted; set by --backup, or defaulted to the home directory
    // from --keep or --save.
    String backupDir = null;
    String hyperionHome = null;
    String password = null;
    // Each flag only records a request; the work runs after parsing, in the order fixed below, not
    // in command-line order.
    boolean gc = false,
        update = false,
        reindex = false,
        list = false,
        versionAll = false,
        info = false,
        save = false,
        apply = false,
        purge = false,
        purgeUser = false,
        encrypt = false;
    Getopt g = new Getopt("itec.hyp.POETAdmin", argv, "", getOpts(), true);
    int c;
    while ((c = g.getopt()) != -1) {
      switch (c) {
        // No break here: --save falls into the --keep case so it records the home directory too;
        // save additionally turns off the direct-copy fallback in the backup catch.
        case 's':
          save = true;
        case 'k':
          hyperionHome = g.getOptarg();
          // An earlier --backup is kept, and a later --backup overwrites this default, so an
          // explicit backup directory wins in either order.
          if (backupDir == null) {
            backupDir = hyperionHome;
          }
          break;
        case 'b':
          backupDir = g.getOptarg();
          break;
        case 'g':
          gc = true;
          break;
        case 'o':
          reorg = true;
          break;
        case 'u':
          update = true;
          break;
        case 'r':
          reindex = true;
          break;
        case 'l':
          list = true;
          break;
        case 'i':
          info = true;
          break;
        case 't':
          try {
            // Loading the class only runs its static initialization; if the class is absent the
            // run continues with a warning.
            Class.forName("itec.util.logging.TraceConfig");
          } catch (ClassNotFoundException e1) {
            logger.warn("Can't configure trace logging", e1);
          }
          break;
        case 'v':
          versionAll = true;
          break;
        case 'h':
          usage();
          // Help exits with status 0 straight away, so options after it are never processed.
          System.exit(0);
          break;
        case 'a':
          apply = true;
          break;
        case 'p':
          purge = true;
          break;
        case 'q':
          purgeUser = true;
          break;
        case 'e':
          encrypt = true;
          break;
        case 'c':
          password = g.getOptarg();
          break;
        default:
          handleOption(c);
      }
    }


    // Exactly one non-option argument must remain. For example, with argv ["--gc", "url"],
    // getOptind returns 1, and 1 + 1 equals the length 2, so the check passes.
    int next = g.getOptind();
    if ((next + 1) != argv.length) {
      fatalUsage();
    }

    PosFactory pmf = PosFactory.getPersistenceManagerFactory(argv[next]);

    // Starting and done messages both go through info, so empty or null descriptions are dropped.
    // Progress ticks are ignored, and errors are logged at fatal level.
    pmf.addStatusListener(new StatusListener() {
      public void starting(Object source, String description, int first, int last) {
        info(source, description);
      }

      public void progress(Object source, String description, int progress) {
      }

      public void info(Object source, String description) {
        if (description != null && description.length() > 0) {
          logger.info(description);
        }
      }

      public void done(Object source, String description) {
        info(source, description);
      }

      public void warning(Object source, String message) {
        logger.warn(message);
      }

      public void error(Object source, String message) {
        logger.fatal(message);
      }

      public void error(Object source, String message, Throwable t) {
        logger.fatal(message, t);
      }
    });

    try {
      // One persistence manager serves info, list and backup; the finally block below closes it
      // whatever happens.
      if (info || list || backupDir != null) {
        boolean startedBackup = false;
        Pos pm = null;
        try {
          pm = (Pos) pmf.getPersistenceManager();
          if (info) {
            pm.getInfo().list(System.out);
          }
          if (list) {
            try {
              pm.currentTransaction().begin();
              // An extent of Object with subclasses covers every persistent object. The
              // transaction is always rolled back because the listing only reads.
              Extent e = pm.getExtent(Object.class, true);
              Iterator objects = e.iterator();
              int count = 0;
              while (objects.hasNext()) {
                System.out.println(objects.next());
                count++;
              }
              System.out.println(count + " objects");
            } finally {
              pm.currentTransaction().rollback();
            }
          }
          try {
            if (backupDir != null) {
              File[] dbfiles = pm.getAllDatabaseFiles();
              File bdir = new File(backupDir);
              // startedBackup is set only after beginExternalBackup returns, so the finally block
              // ends an external backup only if one was actually begun.
              pm.beginExternalBackup();
              startedBackup = true;
              for (int j = 0; j < dbfiles.length; j++) {
                logger.info("Backing up " + dbfiles[j]);
              }
              // With no home directory, each database file is copied as is into bdir; with one,
              // hyperionBackup builds a rotated zip archive instead.
              if (hyperionHome == null) {
                for (int j = 0; j < dbfiles.length; j++) {
                  itec.util.Files.recursiveCopy(dbfiles[j], bdir);
                }
              } else {
                hyperionBackup(dbfiles, bdir, encrypt, password);
              }
              logger.info("Backup successful.");
            }
          } catch (Throwable anye) {
            // This also catches failures from getAllDatabaseFiles and beginExternalBackup. With
            // --save, or without a home directory, the error is rethrown. Otherwise the vData and
            // vSchema entries under the home directory are archived directly.
            if (save || hyperionHome == null) {
              throw anye;
            } else {
              logger.warn("Problem with hot backup. Trying direct file copy from " + hyperionHome + ".", anye);
              hyperionBackup(new File[]{new File(hyperionHome, "vData"),
                                              new File(hyperionHome, "vSchema")},
                             new File(backupDir), encrypt, password);
              logger.info("Backup successful.");
            }
          }
        } finally {
          // Errors from ending the backup or closing the manager are swallowed so they cannot
          // replace an exception already in flight.
          if (startedBackup) {
            try {
              pm.endExternalBackup();
            } catch (Throwable e) {}
          }
          try {
            pm.close();
          } catch (Exception e) {}
        }
      }

      if (update) {
        logger.info("Updating");
        pmf.update();
      }

      // The two are exclusive: when both are requested, applyUpdates runs and versionAll is
      // skipped.
      if (apply) {
        applyUpdates(pmf);
      } else if (versionAll) {
        logger.info("Versioning");
        pmf.versionAll();
      }

      if (purge) {
        purge(pmf);
      }

      if( purgeUser ) {
        purgeUser(pmf);
      }

      if (gc) {
        logger.info("Garbage Collecting");
        pmf.garbageCollection();
      }

      // Reorganizing takes precedence, and reindex runs only when reorganize was not requested.
      if (reorg) {
        logger.info("Reorganizing");
        pmf.reorganize();
      } else if (reindex) {
        logger.info("Reindexing");
        pmf.reindex();
      }

    } catch (Throwable t) {
      // Each failure is logged at fatal level, then rethrown so main ends with it.
      logger.fatal(t.getMessage(), t);
      throw t;
    }
  }



  /**
   * Minute-resolution stamp pattern, used for the timestamp file, for rotated folder names and,
   * through its first seven characters (year and month), for monthly folder names.
   */
  private SimpleDateFormat dformat = new SimpleDateFormat("yyyy.MM.dd.HH.mm");

  /**
   * Writes a new home/backup/latest holding a zip of dbfiles (encrypted when asked) and a
   * timestamp file. The previous latest is renamed to its own stamp, a monthly copy is refreshed,
   * and old folders are deleted.
   */
  public void hyperionBackup(File[] dbfiles, File home, boolean encrypt, String password) throws IOException {
    File backup = new File(home, "backup");
    // Name of the latest backup
    File latest = new File(backup, "latest");

    // The old latest becomes a folder named by readStamp. Any folder already using that name is
    // deleted first so the rename can succeed; a failed rename aborts the backup with an
    // IOException.
    if (latest.exists()) {
      // Name of the new backup it will be a directory with only a time stamp
      File rotated = new File(backup, readStamp(latest));
      itec.util.Files.recursiveDelete(rotated);
      if (!latest.renameTo(rotated)) {
        throw new IOException("Couldn't move " + latest + " to " + rotated);
      }
    }

    latest.mkdirs();

    // With an empty dbfiles array no zip is written, only the timestamp. The plain path hands the
    // first file to startZip itself. The encrypted path opens the zip over a CipherOutputStream to
    // db.zip.enc and adds the first file with addToZip. Both then append the remaining files
    // starting at index 1.
    if (dbfiles.length > 0) {
      ZipOutputStream zOut = null;
      if (!encrypt) {
        zOut = itec.util.Files.startZip(dbfiles[0], new File(latest, "db.zip"), -1);
      }
      else {
        logger.info("Starting database file encryption.");
        zOut = itec.util.Files.startZip(
            new CipherOutputStream(new FileOutputStream(new File(latest, "db.zip.enc")),itec.util.Files.getCipher(password, Cipher.ENCRYPT_MODE)),-1);
        itec.util.Files.addToZip(dbfiles[0], zOut);
        logger.info("Database encryption done.");
      }
      for (int c = 1; c < dbfiles.length; c++) {
        itec.util.Files.addToZip(dbfiles[c], zOut);
      }
      zOut.close();
    }

    // Written after the archive; readStamp reads it on the next run to name this folder when it is
    // rotated.
    PrintWriter pw = new PrintWriter(new FileWriter(new File(latest, "timestamp")));
    String formattedCurrentTime = dformat.format(new Date());
    pw.println(formattedCurrentTime);
    pw.close();

    // Now we remove archives older than the specified time.

    // Daily backups made in the past keepDays days and monthly backups
    // made in the past keepMonths months are kept.

    int keepDays = 30;
    int keepMonths = 6;
    // A missing or non-numeric property throws and keeps the defaults. If only the months property
    // fails, keepDays keeps its parsed value and keepMonths stays 6.
    try {
      keepDays = Integer.parseInt(System.getProperty(BACKUP_KEEP_DAYS));
      keepMonths = Integer.parseInt(System.getProperty(BACKUP_KEEP_MONTHS));
    } catch (Exception ex) {
      logger.info("Taking default days and months for backup");
    }
    // Listed after latest has been recreated, so latest is in the array. Its name has six
    // characters, so it is judged as a monthly folder, and its fresh timestamp keeps it.
    File[] files = backup.listFiles();

    GregorianCalendar dailyBackupEarliest = new GregorianCalendar();
    dailyBackupEarliest.add(Calendar.DAY_OF_MONTH, -keepDays);

    GregorianCalendar monthlyBackupEarliest = new GregorianCalendar();
    monthlyBackupEarliest.add(Calendar.MONTH, -keepMonths);

    // Save the monthly snapshot by copying latest to a folder named after the month
    File monthlyArchive = new File(backup.getAbsolutePath(),
                                   formattedCurrentTime.substring(0, 7));
    itec.util.Files.recursiveDelete(monthlyArchive);
    File[] latestFiles = latest.listFiles();
    for (int i = 0; i < latestFiles.length; i++) {
      itec.util.Files.recursiveCopy(latestFiles[i], monthlyArchive);
    }

    Calendar archiveTimestamp = Calendar.getInstance();
    // Plain files in the backup folder are skipped; only directories are aged and pruned.
    for (int i = 0; i < files.length; i++) {
      if (files[i].isFile()) {
        continue;
      }
      archiveTimestamp.setTime(readTimestamp(files[i]));

      // If the file is a date backup check if the date is before the
      // time configured for keeping daily backups if
      // the backup is a month check if is before the configured
      // time for keeping monthly backups
      if ( (files[i].getName().length() > 7 &&
          dailyBackupEarliest.after(archiveTimestamp))
          || (files[i].getName().length() <= 7 &&
          monthlyBackupEarliest.after(archiveTimestamp))) {
        itec.util.Files.recursiveDelete(files[i]);
      }
    }
  }

  /**
   * Returns the first line of dir/timestamp when it parses with dformat. Otherwise, including on a
   * read error or a missing file, it returns the directory's last-modified time formatted the same
   * way. The result becomes the rotated folder's name.
   */
  private String readStamp(File dir) {
    File timestamp = new File(dir, "timestamp");
    String ts = null;
    if (timestamp.exists()) {
      try {
        FileReader fr = new FileReader(timestamp);
        ts = new BufferedReader(fr).readLine();
        fr.close();
      } catch (IOException e) {
      }

      try {
        if (ts != null) {
          dformat.parse(ts);
        }
      } catch (ParseException pe) {
        ts = null;
      }
    }
    return ts == null ? dformat.format(new Date(dir.lastModified())) : ts;
  }

  /**
   * Tries the timestamp file first, then the folder name parsed as a full stamp, and finally the
   * folder's last-modified time. Each failed step only logs a warning, so a Date is always
   * returned.
   */
  private Date readTimestamp(File dir) {
    File timestamp = new File(dir, "timestamp");
    if (timestamp.exists()) {

      try {
        FileReader fr = new FileReader(timestamp);
        String line = new BufferedReader(fr).readLine();
        fr.close();
        if (line != null) {
          return dformat.parse(line);
        }
      } catch (ParseException pe) {
        logger.warn("Failed to read time stamp.", pe);
      } catch (IOException ioe) {
        logger.warn("Failed to read time");
      }
    }
    try {
      return dformat.parse(dir.getName());
    } catch (ParseException pe) {
      logger.warn("Failed to read time stamp.", pe);
    }

    return new Date(dir.lastModified());
  }

  public void purge( PersistenceManagerFactory pmf ) throws Exception
  {
    throw new IllegalArgumentException("purge not implemented");
  }

  public void applyUpdates( PosFactory pmf ) throws Exception
  {
    throw new IllegalArgumentException("applyUpdates not implemented");
  }

  public void purgeUser( PersistenceManagerFactory pmf ) throws Exception
  {
    throw new IllegalArgumentException("purge not implemented");
  }
}
