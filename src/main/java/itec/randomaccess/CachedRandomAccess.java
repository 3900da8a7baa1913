/*
 * Puts a page cache in front of another RandomAccess. A position is split into a page number and
 * an offset, pages are loaded from the wrapped store on first use, and writes only mark pages
 * dirty. Dirty pages are written back when the least recently used page is evicted beyond
 * pageCount, and on flush, close, clone and truncate. The total size is cached and re-read from
 * the wrapped store once a timeout passes; clean pages expire the same way.
 */
package itec.randomaccess;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * CachedRandomAccess - a caching wrapper implementation for RandomAccess entities
 */
public class CachedRandomAccess implements RandomAccess {

    /**
     * Access-ordered map, so the eldest entry is the least recently used page. Once more than
     * pageCount pages are held, that page is written back before it is dropped.
     */
    private final class PageCache extends LinkedHashMap<Long, Page> {
        private PageCache() {
            super(pageCount, 0.75f, true);
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, Page> eldest) {
            if (this.size() > pageCount) {
                try {
                    writePage(eldest.getKey(), eldest.getValue());
                    return true;
                } catch (IOException e) {
                    // A map callback cannot throw IOException, so a failed write-back surfaces as
                    // an Error out of the put in getPage.
                    throw new Error("Failed to flush page.", e);
                }
            }
            return false;
        }
    }
    
    /**
     * Simple struct for the page buffer and size attributes.
     */
    protected static class Page {

        final byte[] buf;

        /**
         * Set by the stream writes. isValid treats a dirty page as never expired, so it is only
         * reloaded after it has been written back.
         */
        boolean dirty;
        long validUntil;

        protected int size; // how much is in the buffer, might be less than the buffer size.

        Page(int s, long validUntil) {
            buf = new byte[s];
            this.validUntil = validUntil;
        }

        public boolean isValid() {
            return dirty || System.currentTimeMillis() < validUntil;
        }
    }

    /**
     * Integer.MAX_VALUE means no timeout: pages and the cached size then never expire.
     */
    private int cacheTimeout = Integer.MAX_VALUE; // in milliseconds
    static final Log logger = LogFactory.getLog(CachedRandomAccess.class);
    private InputStream in;
    private OutputStream out;
    protected final int pageCount;
    private LinkedHashMap<Long, Page> pages;
    protected final int pageSize;
    private long position;
    private RandomAccess randomAccess;
    /**
     * -1 means the size has not been queried yet, so size() asks the wrapped store.
     */
    private long size = -1;

    public CachedRandomAccess(RandomAccess ra, int pageCount, int pageSize) {

        this.pageSize = pageSize;
        this.pageCount = pageCount;
        this.pages = new PageCache();
        this.randomAccess = ra;

    }



    public CachedRandomAccess clone() {
        try {
            flush();
        } catch (IOException e1) {
            throw new Error("Failed to flush prior to clone:" + getDescription(), e1);
        }
        CachedRandomAccess c;
        try {
            c = (CachedRandomAccess) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error("Clone failure:" + getDescription(), e);
        }
        // The clone starts with an empty cache and builds its own streams. Because of the flush
        // above, the cloned wrapped store already holds all dirty data. lastPageId is -1 after the
        // flush, so the copied lastPage is never served by the shortcut.
        c.pages = c.new PageCache();
        c.in = null;
        c.out = null;
        c.randomAccess = this.randomAccess.clone();
        c.size = -1; // ensures that the size is requeried if needed.
        return c;
    }

    public void close() throws IOException {
        if (in != null)
            in.close();
        if (out != null)
            out.close();
        flush();
        randomAccess.close();
    }

    public synchronized void flush() throws IOException {
        for (Map.Entry<Long, Page> e : pages.entrySet()) {
            writePage(e.getKey(), e.getValue());

        }
        // Clears the last-page shortcut, so the next getPage goes through the map again.
        lastPageId = -1;
    }

    public String getDescription() {
        String str = "CachedRandomAccess:(" + randomAccess.getDescription() + " pages:" + pageCount + " pageSize:"
                + pageSize + ")";
        try {
            str += " size:" + size();
        } catch (IOException e) {
            // sink
        }
        return str;
    }


    boolean inGetPage = false;
    private long lastPageId = -1;
    private Page lastPage;
    private long sizeTimeout;
    /**
     * Returns the page for pageId, reading it from the wrapped store when it is absent or expired.
     * The put may evict and write back another page.
     */
    private synchronized Page getPage(long pageId) throws IOException {
                
        if (lastPageId == pageId && lastPage.isValid()) {
            return lastPage;
        }

        lastPage = pages.get(pageId);

        // Only clean pages can expire, since isValid is always true for dirty ones.
        if (lastPage == null || !lastPage.isValid()) {
            lastPage = new Page(pageSize, newPageValidUntil());
            readPage(pageId, lastPage);
            pages.put(pageId, lastPage);
        }
        lastPageId = pageId;
        return lastPage;
    }



    private long newPageValidUntil() {
        int timeout = getCacheTimeout();
        return timeout < Integer.MAX_VALUE ? System.currentTimeMillis() + timeout : Long.MAX_VALUE;
    }

    public long getPosition() {
        return position;
    }

    public InputStream inputStream() {
        if (in == null)
            in = new InputStream() {

                private Page getPage() throws IOException {
                    // Maps the shared position to a page. With pageSize 4096, position 10000 is
                    // page 2 at offset 1808.
                    return CachedRandomAccess.this.getPage(position / pageSize);
                }

                public int read() throws IOException {

                    // End of data is judged by size(), which may be re-queried from the wrapped
                    // store after the timeout.
                    return (position >= size()) ? -1 :  (0xff & getPage().buf[(int) (position++ % pageSize)]);
                }


                public int read(byte[] b, int off, int len) throws IOException {
                    // Copies only up to the end of the current page's valid bytes, so one call
                    // never crosses a page boundary and callers may get a short count. Returns -1
                    // when the page has no valid byte at the offset.
                    int offset = (int) (position % pageSize);

                    Page page = getPage();
                    int lenRead = Math.min(len, page.size - offset);
                    if (lenRead <= 0)
                        return -1;
                        System.arraycopy(page.buf, offset, b, off, lenRead);
                        position += lenRead;
                        return lenRead;
                }

            };

        return in;
    }

    public boolean isReadOnly() {
        return randomAccess.isReadOnly();
    }

    public OutputStream outputStream() {
        if (out == null)
            out = new OutputStream() {

                public void write(byte[] buf, int offset, int len) throws IOException {
                    // Splits the chunk at page boundaries. With pageSize 4096, position 4000 and
                    // len 200, the first pass writes 96 bytes into page 0 and the second writes
                    // 104 into page 1.
                    while (len > 0) {
                        Page page = getPage(position / pageSize);
                        int relativePosition = (int) (position % pageSize);
                        int bytesProcessed = Math.min(len, page.buf.length - relativePosition);
                        System.arraycopy(buf, offset, page.buf, relativePosition, bytesProcessed);
                        offset += bytesProcessed;
                        len -= bytesProcessed;
                        page.size = Math.max(page.size, relativePosition + bytesProcessed);
                        position += bytesProcessed;
                        // Calling size() first makes sure the cached value is loaded before it is
                        // only ever raised.
                        size = Math.max(size(), position);
                        page.dirty = true;
                    }
                }

                public void write(int b) throws IOException {
                    Page page = getPage(position / pageSize);
                    int p = (int) (position % pageSize);
                    page.buf[p] = (byte) b;
                    page.size = Math.max(page.size, p + 1);
                    position++;
                    size = Math.max(size(), position);
                    page.dirty = true;
                }

            };

        return out;
    }

    protected int readPage(long pageId, Page page) throws IOException {
        if (logger.isDebugEnabled()) {
            logger.debug("ReadPage:" + pageId);
        }
        int len = 0;
        // A page starting at or past the wrapped store's end stays empty with size 0. Otherwise up
        // to pageSize bytes are read, fewer for the last page: with pageSize 4096 and a 10000-byte
        // store, page 2 gets 1808 bytes. The loop is needed because a stream read may return less
        // than asked.
        if (pageId * pageSize < randomAccess.size()) {
            randomAccess.setPosition(pageId * pageSize);
            InputStream in = randomAccess.inputStream();
            int end = (int) Math.min(pageSize, randomAccess.size() - (pageId * pageSize));
            while (len < end) {
                int d = in.read(page.buf, len, ((end - len)));
                if (d < 0)
                    break;
                len += d;
            }
        }
        page.dirty = false;
        page.size = len;
        return len;
    }

    public void setPosition(long p) {
        // Any value is accepted. Reads past the size return -1, and a write there extends the
        // size.
        position = p;
    }

    public long size() throws IOException {
        // && binds tighter than ||: the store is re-queried when the size was never loaded, or
        // when a finite timeout has passed. A sizeTimeout of Long.MAX_VALUE keeps the value
        // forever.
        if (size == -1 ||sizeTimeout !=  Long.MAX_VALUE && System.currentTimeMillis() > sizeTimeout) {
            sizeTimeout = getCacheTimeout() == Integer.MAX_VALUE ? Long.MAX_VALUE : System.currentTimeMillis() + getCacheTimeout();
            size = randomAccess.size();
        }
        return size;
    }

    protected void writePage(long pageId, Page page) throws IOException {
        // Clean pages are skipped. A dirty page writes only its page.size valid bytes, at pageId *
        // pageSize in the wrapped store.
        if (page.dirty) {
            this.randomAccess.setPosition(pageId * pageSize);
            OutputStream out = this.randomAccess.outputStream();
            out.write(page.buf, 0, page.size);
            out.close();
            page.dirty = false;
        }
    }

    public RandomAccess getBase() {
        return randomAccess.getBase();
    }

    public int getCacheTimeout() {
        return cacheTimeout;
    }

    public void setCacheTimeout(int cacheTimeout) {
        this.cacheTimeout = cacheTimeout;
    }

    public void truncate() throws IOException {
        flush();
        // After the flush no page is dirty, so pages reaching past the position are dropped
        // unwritten. With pageSize 4096 and position 5000, page 0 stays and pages 1 and up are
        // removed.
        pages.keySet().removeIf(pageId -> (pageId + 1) * pageSize > position);
        size = position;
        randomAccess.setPosition(position);
        randomAccess.truncate();
        
    }



}
