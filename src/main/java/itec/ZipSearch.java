/*
 * Searches files for a byte pattern, walking directories in parallel on a pool of twice as many
 * threads as processors. Each file is tried as gzip, then as a zip whose entries are each
 * searched, then as raw bytes. Every hit is printed to stdout. The queued and done counters,
 * changed under the instance lock, let waitForCompletion report progress and stop once nothing is
 * queued.
 */
package itec;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

// ZipSearch 'Searching' ./cmd/Csend/release_output
public class ZipSearch {
	
	public static void main(String[] args) throws Exception {
		if(args.length<2) {
			System.err.println("java itec.ZipSearch string_pattern file_or_directory_list+ >output.log\n\nStatus will be streamed to the screen every 10 seconds.");
			System.exit(-1);
		}
		ZipSearch zs = new ZipSearch(args[0].getBytes());
		for(int i=1;i<args.length;i++)
			zs.submitSearch(new File(args[i]));
		zs.waitForCompletion();
	}
	
	private final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()*2);
	private volatile long queued = 0;
	private volatile long done = 0;
	private long start = System.currentTimeMillis();
	private final byte[] pattern;
	
	public ZipSearch(byte[] bytes) {
		this.pattern = bytes;
	}

	public void submitSearch(final File file) throws IOException {
		// queued is raised before submitting, so a directory's children are counted before that
		// directory's own finally block lowers queued, and the count cannot reach zero while
		// subtasks remain.
		synchronized(this) {
			queued++;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					if(file.isDirectory()) {
						for(File f : file.listFiles()) {
							submitSearch(f);
						}
					} else {
						GZIPInputStream gzis = null;
						try {
							gzis = new GZIPInputStream(new FileInputStream(file));
							if(search(gzis)) {
								System.out.println(file);
							}
						} catch(IOException ex) {
							try {
								ZipInputStream zis = null;
								try {
									zis = new ZipInputStream(new FileInputStream(file));
									ZipEntry entry = zis.getNextEntry();
									// A file that is no zip gives no entry: it is searched as raw bytes.
									if(entry==null) throw new ZipException(file+" is no zip file");
									do {
										if(search(zis)) {
											System.out.println(file+" : "+entry.getName());
										}
									} while((entry=zis.getNextEntry())!=null);
								} finally {
									if(zis!=null)
										zis.close();
								}
							} catch(ZipException ze) {
								InputStream is = null;
								try {
									is = new FileInputStream(file);
									if(search(is)) {
										System.out.println(file);
									}
								} finally {
									if(is!=null)
										is.close();
								}
							}
						} finally {
							if(gzis!=null)
								gzis.close();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					synchronized(ZipSearch.this) {
						done++;
						queued--;
					}
				}
			}
		});
	}

	public boolean search(InputStream is) throws IOException {
		// The pushback buffer holds pattern.length bytes, enough to replay a partial match of up
		// to offset bytes.
		final PushbackInputStream pis = new PushbackInputStream(is, pattern.length);
		int data;
		int offset = 0;
		while((data=pis.read())>=0) {
			if(data==pattern[offset]) {
				offset++;
				if(offset==pattern.length) {
					return true;
				}
			} else {
				if(offset>0) {
					// On a mismatch, the pushed-back bytes are read next as pattern[1..offset-1]
					// and then data, so scanning restarts one byte after the partial match began.
					// For pattern "aab" and input "aaab", the third 'a' fails, then "a","a","b"
					// are re-read and match.
					pis.unread(data);
					pis.unread(pattern, 1, offset-1);
					offset = 0;
				}
			}
		}
		return false;
	}

	public void waitForCompletion() throws InterruptedException {
		// Progress prints every ten seconds, with done/(done+queued) as the percentage; the loop
		// ends once queued is zero, and then the pool is shut down.
		Thread.sleep(1000);
		do {
			Thread.sleep(10*1000);
			long duration = (System.currentTimeMillis()-start);
			System.err.println(
					 "time: "+(duration/1000)+" s"
					+" queued: "+queued
					+" done: "+done+"("+(100*done/(done+queued))+"%)"
					+" rate: "+(long)(done*1000.0/duration)+" file/s "
			);
		} while(queued>0);
		executor.shutdown();
	}

}
