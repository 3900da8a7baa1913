/*
 * Encrypts each cache page as a whole as it is written back, and decrypts it as it is loaded, on
 * top of the inherited page cache. Each page uses an IV built from its page number, so pages can
 * be read and written on their own in any order. One Cipher object serves both directions and is
 * re-initialized before every page.
 */
package itec.randomaccess;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedRandomAccess extends CachedRandomAccess {

    private Cipher cipher;
    private Key key;

    public EncryptedRandomAccess(RandomAccess ra, String password, int pages, int pageSize) {
        super(ra, pages, pageSize);
        
        byte[] digest;
        try {
            // The AES key is the first 16 bytes of the SHA-256 digest of the password's bytes,
            // giving a 128-bit key.
            digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes());
            // NoPadding keeps the ciphertext the same length as the page. This requires pageSize
            // to be a multiple of the 16-byte AES block; otherwise doFinal fails and surfaces as
            // an Error.
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (Exception e) {
            throw new Error("Failed to initialize cipher.", e);
        } 
        key = new SecretKeySpec(digest, 0, 16, "AES");
    }
    
    public EncryptedRandomAccess(RandomAccess ra, Key key, Cipher cipher, int pages, int pageSize) throws GeneralSecurityException {
        super(ra, pages, pageSize);
        this.cipher = cipher;
        this.key = key;
    }
    
    /* (non-Javadoc)
     * @see itec.randomaccess.CachedRandomAccess#clone()
     */
    public EncryptedRandomAccess clone() {
        try {
        EncryptedRandomAccess c = (EncryptedRandomAccess) super.clone();
            // Each copy gets its own Cipher, so the two objects never re-initialize the same
            // instance. The key object is shared.
            c.cipher = Cipher.getInstance(cipher.getAlgorithm());
            return c;
        } catch (Exception e) {
            throw new Error("Failed to initialize cipher.", e);
        } 
       
    }


    /* (non-Javadoc)
     * @see itec.randomaccess.CachedRandomAccess#readPage(long, itec.randomaccess.CachedRandomAccess.Page)
     */
    protected int readPage(long pageId, Page page) throws IOException {
        
        // The whole pageSize buffer is decrypted even when fewer bytes were read; page.size keeps
        // the read length.
        int len = super.readPage(pageId, page);
              
        if (len > 0) {
            try {
                cipher.init(Cipher.DECRYPT_MODE, key, getIv(pageId));
                byte[] buf = cipher.doFinal(page.buf);
                if (buf.length !=page.buf.length) 
                    throw new Error("Cipher must decrypt to same size as original.  IV is explicitely set in init.");
                System.arraycopy(buf,  0,  page.buf,  0, buf.length);
            } catch (Exception e) {
                throw new Error("Failed to encrypt.", e);
            }
        }        
        return len;
    }
    /* (non-Javadoc)
     * @see itec.randomaccess.CachedRandomAccess#writePage(long, itec.randomaccess.CachedRandomAccess.Page)
     */
    protected void writePage(long pageId, Page page) throws IOException {
        if (page.dirty) {
            try {
                cipher.init(Cipher.ENCRYPT_MODE, key, getIv(pageId));
                // The ciphertext goes into a separate page, so the cached plaintext page stays
                // usable. Its validUntil of 0 is irrelevant because it is only written.
                Page encrypted = new Page(this.pageSize, 0);
                
                System.arraycopy(cipher.doFinal(page.buf), 0, encrypted.buf, 0, page.buf.length);
                encrypted.dirty = true;
                
                if (encrypted.buf.length !=page.buf.length) 
                    throw new Error("Cipher must decrypt to same size as original.  IV is explicitely set in init. " + encrypted.buf.length + " != " + page.buf.length);
                
                // Always writes the full page, so the wrapped store grows in whole pages. With
                // pageSize 4096, a page holding 100 bytes writes 4096.
                encrypted.size = encrypted.buf.length;
                super.writePage(pageId, encrypted);
                // Cleared here because the base writePage only cleared the flag on the ciphertext
                // page.
                page.dirty = false;
            } catch (Exception e) {
                throw new Error("Failed to decrypt.", e);
            }        
        }
        
        
    }
    
    // IV: page id in the low 8 bytes, first 8 key bytes in the high 8 bytes
    private IvParameterSpec getIv(long pageId) {
        // The page id is stored least significant byte first: page 258 gives 2, 1, then six zeros.
        byte[] bytes = new byte[16];

        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (pageId >> i*8);
        }

        for (int i = 0; i < 8; i++) {
            bytes[i + 8] = key.getEncoded()[i];
        }
        
        return new IvParameterSpec(bytes);
    } 
    
    public String getDescription() {
        return "EncryptedRandomAccess:" + super.getDescription();
    }
    
}
