/*
 * Keeps key-value pairs in a MIDP record store, one record per key. Each record begins with the
 * key written by writeUTF, followed by the value as a UTF string, an int, or a length-prefixed
 * byte array. The class is its own RecordFilter: every put, get and delete first stores the
 * requested key in the key field, then enumerates with this as the filter so matches keeps only
 * records whose leading string equals that key, and acts on the first id returned. open must
 * succeed before any per-key method, which otherwise throws NullPointerException; the store-level
 * queries return -1 or null instead.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;

/**
* Persistent Storage class
* @purpose: To store, retrieve, enumerate and delete persistent data using
*           primitive types
*/
public class PersistentStore implements RecordFilter {
    /**
     * Handle set by open; it stays null if opening fails, which every per-key method checks before
     * touching the store.
     */
    private RecordStore db;
    /**
     * Key the filter compares against; each lookup method overwrites it before enumerating, so
     * matches tests the key of the call in progress.
     */
    private String key = null;
    /**
     * Kept so reset can delete and reopen the same store.
     */
    private String dbName;
    
    public void open(String name) {
        try {
            dbName = name;
            // Passing true creates the store when none of that name exists; any failure is
            // swallowed, leaving db as it was before the call.
            db = RecordStore.openRecordStore(dbName, true);
        }
        catch(Exception x) { 
        }
    }
    
    public void close() {
        try {
            db.closeRecordStore();
        }
        catch(Exception x) {
        }
    }
    
    public int getRecordCount() {
        // -1 signals that db is null or the query threw, because the empty catch leaves this
        // default untouched; the two size getters below follow the same rule.
        int retVal = -1;
        
        try {
            retVal = db.getNumRecords();
        }
        catch(Exception x) {
        }
        
        return retVal;
    }
    
    public int getSize() {
        int retVal = -1;
        
        try {
            retVal = db.getSize();
        }
        catch(Exception x) {
        }
        
        return retVal;
    }
    
    public int getSizeAvailable() {
        int retVal = -1;
        
        try {
            retVal = db.getSizeAvailable();
        }
        catch(Exception x) {
        }
        
        return retVal;
    }
    
    public String getName() {
        // null when no store is open or the call fails.
        String retVal = null;
        try {
            retVal = db.getName();
        }
        catch(Exception x) {
        }
        
        return retVal;
    }
    
    public static String[] listStores() {
        // Returns the names of this suite's record stores; MIDP returns null rather than an empty
        // array when there are none.
        return RecordStore.listRecordStores();
    }
    
    public static void deleteStore(String name) {
        try {
            // Failures are swallowed, for example when the store is still open or does not exist.
            RecordStore.deleteRecordStore(name);
        }
        
        catch(Exception x) {
        }
    }
    
    public void putString(String key, String value) {
        int id = 0;
        this.key = key;
        RecordEnumeration re = null;
        ByteArrayOutputStream baos = null;
        ByteArrayInputStream bais = null;
        DataOutputStream dos = null;
        DataInputStream dis = null;
        
        // Check null value
        if(value == null || db == null) 
            throw new NullPointerException();
            
        try {
            // Convert to byte array
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            // Record layout: the key via writeUTF (a 2-byte length, then modified UTF-8), then the
            // value the same way, so key "hi" with value "ok" gives 2+2+2+2 = 8 bytes; matches
            // depends on the key coming first.
            dos.writeUTF(key);
            dos.writeUTF(value);
            byte[] data = baos.toByteArray();
            
            // Enumerate
            re = db.enumerateRecords(this, null, false);
            
            // If no record then write a new record
            if(re.numRecords() > 0) {
                // An existing record for this key is overwritten in place and keeps its id; if
                // several records share the key, only the first one enumerated is replaced.
                id = re.nextRecordId();
                db.setRecord(id, data, 0, data.length);
            }
            else {
                // No match, so a new record is appended and addRecord assigns its id.
                id = db.addRecord(data, 0, data.length);
            }
            dos.close();
        }
        
        catch(Exception x) {
            x.printStackTrace();
        }
        
        finally {
            // An enumeration holds resources until it is destroyed, so this runs on both success
            // and failure.
            if(re != null)
                re.destroy();
        }
    }
    
    public void putBytes(String key, byte[] value) {
        int id = 0;
        this.key = key;
        RecordEnumeration re = null;
        ByteArrayOutputStream baos = null;
        ByteArrayInputStream bais = null;
        DataOutputStream dos = null;
        DataInputStream dis = null;
        
        // Check null value
        if(value == null || db == null) 
            throw new NullPointerException();
            
        try {
            // Convert to byte array
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            dos.writeUTF(key);
            // The length is written before the bytes so getBytes can size its buffer; key "a" with
            // 3 bytes gives 2+1+4+3 = 10 bytes.
            dos.writeInt(value.length);
            dos.write(value, 0, value.length);
            byte[] data = baos.toByteArray();
            
            // Enumerate
            re = db.enumerateRecords(this, null, false);
            
            // If no record then write a new record
            if(re.numRecords() > 0) {
                id = re.nextRecordId();
                db.setRecord(id, data, 0, data.length);
            }
            else {
                id = db.addRecord(data, 0, data.length);
            }
            dos.close();
        }
        
        catch(Exception x) {
            x.printStackTrace();
        }
        
        finally {
            if(re != null)
                re.destroy();
        }
    }
    
    public void putInt(String key, int value) {
        int id = 0;
        this.key = key;
        RecordEnumeration re = null;
        ByteArrayOutputStream baos = null;
        ByteArrayInputStream bais = null;
        DataOutputStream dos = null;
        DataInputStream dis = null;
        
        // Check null value
        if(db == null) 
            throw new NullPointerException();
            
        try {
            // Convert to byte array
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            dos.writeUTF(key);
            // Stored as a 4-byte big-endian int after the key.
            dos.writeInt(value);
            byte[] data = baos.toByteArray();
            
            // Enumerate
            re = db.enumerateRecords(this, null, false);
            
            // If no record then write a new record
            if(re.numRecords() > 0) {
                id = re.nextRecordId();
                db.setRecord(id, data, 0, data.length);
            }
            else {
                id = db.addRecord(data, 0, data.length);
            }
            dos.close();
        }
        
        catch(Exception x) {
            x.printStackTrace();
        }
        
        finally {
            if(re != null)
                re.destroy();
        }
    }

    public String getString(String key) {
        this.key = key;
        RecordEnumeration re = null;
        DataInputStream dis = null;
        ByteArrayOutputStream baos = null;
        byte[] data = null;
        String retVal = null;

        // Check null value
        if(db == null) 
            throw new NullPointerException();
        
        try {
            re = db.enumerateRecords(this, null, false);
            // If no record matches, retVal stays null, so a missing key and a failed read give the
            // same result.
            if(re.numRecords() > 0) {
                int id = re.nextRecordId();
                data = db.getRecord(id);
                
                dis = new DataInputStream(new ByteArrayInputStream(data));
                // Read only to advance past the key; the filter has already compared it.
                String compKey = dis.readUTF();
                retVal = dis.readUTF();
                
                dis.close();
            }
        }
        
        catch(Exception x) {
            x.printStackTrace();
        }
        
        finally {
            if(re != null)
                re.destroy();
        }
        
        return retVal;
    }
    
    public byte[] getBytes(String key) {
        this.key = key;
        RecordEnumeration re = null;
        DataInputStream dis = null;
        ByteArrayOutputStream baos = null;
        byte[] data = null;
        byte[] retVal = null;

        // Check null value
        if(db == null) 
            throw new NullPointerException();
        
        try {
            re = db.enumerateRecords(this, null, false);
            if(re.numRecords() > 0) {
                int id = re.nextRecordId();
                retVal = db.getRecord(id);
                dis = new DataInputStream(new ByteArrayInputStream(retVal));
                
                String compKey = dis.readUTF();
                baos = new ByteArrayOutputStream();
                
                // The buffer is sized from the stored length, and the loop copies until read
                // returns -1 at the end of the record or 0 for a zero-length value; for example, 3
                // stored bytes are copied in one read, and the next read returns -1.
                byte[] tmp = new byte[dis.readInt()];
                int read = -1;
                
                // An empty buffer reads 0 bytes forever, so stop on 0 as well
                while((read = dis.read(tmp)) > 0) {
                    baos.write(tmp, 0, read);
                }
                
                retVal = baos.toByteArray();
                tmp = null;
                baos.close();
                dis.close();
            }
        }
        
        catch(Exception x) {
            x.printStackTrace();
        }
        
        finally {
            if(re != null)
                re.destroy();
        }
        
        return retVal;
    }
    
    public int getInt(String key) {
        this.key = key;
        RecordEnumeration re = null;
        DataInputStream dis = null;
        ByteArrayOutputStream baos = null;
        byte[] data = null;
        // 0 is returned when the key is absent, so a caller cannot tell a stored 0 from a missing
        // key.
        int retVal = 0; // Default value

        // Check null value
        if(db == null) 
            throw new NullPointerException();
        
        try {
            re = db.enumerateRecords(this, null, false);
            if(re.numRecords() > 0) {
                int id = re.nextRecordId();
                data = db.getRecord(id);
                
                dis = new DataInputStream(new ByteArrayInputStream(data));
                String compKey = dis.readUTF();
                retVal = dis.readInt();
                
                dis.close();
            }
        }
        
        catch(Exception x) {
            x.printStackTrace();
        }
        
        finally {
            if(re != null)
                re.destroy();
        }
        
        return retVal;
    }
    
    public void deleteRecord(String key) {
        this.key = key;
        RecordEnumeration re = null;
        
        // Check null value
        if(db == null) 
            throw new NullPointerException();
        
        try {
            // Enumerate for deletion
            re = db.enumerateRecords(this, null, false);
            if(re.numRecords() > 0) {
                int id = re.nextRecordId();
                // Only the first matching record is removed.
                db.deleteRecord(id);
            }
        }
        
        catch(Exception x) {
            x.printStackTrace();
        }
        
        finally {
            if(re != null)
                re.destroy();
        }
    }
    
    /**
     * Removes every record by deleting and recreating the whole store under the same name; close
     * runs first because an open store cannot be deleted.
     */
    public void reset() {
        if(db == null) 
            throw new NullPointerException();
        try {
            close();
            RecordStore.deleteRecordStore(dbName);
            
            open(dbName);
        }
        catch(Exception x) {
            x.printStackTrace();
        }
    }
    
    /**
     * Filter callback that enumerateRecords runs for each record: it reads the leading UTF string
     * and compares it to key; if key is null, or the record cannot be read as a UTF string, the
     * result is false.
     */
    public boolean matches(byte[] IGNORE) {
        boolean retVal = false; // Return value
        DataInputStream dis = null;
            
        if(key != null) {
            try {
                dis = new DataInputStream(new ByteArrayInputStream(IGNORE));
            
                // Get the record string 
                String data = dis.readUTF();
                retVal = key.equals(data);
                
                dis.close();
                dis = null;
            }
            
            catch(Exception x) {
                // Unreadable records are logged and treated as non-matching.
                System.err.println(x);
            }
        }
        
        return retVal;
    }
}
