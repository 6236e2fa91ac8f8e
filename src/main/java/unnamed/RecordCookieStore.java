/*
 * Reads one UTF string by record id from a named RMS record store, or reports how many records it
 * holds. Each call opens the store, creating it if it is absent, and closes it in finally. Any
 * exception is swallowed and the fallback value is returned.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordCookieStore {
    private String storeName;

    public RecordCookieStore(String storeName) {
        this.storeName = storeName;
    }

    public final String readCookie(int RecId) {

        String GetCookie="";
        RecordStore rs = null;
        try {
            // 打开数据库
            rs = RecordStore.openRecordStore(storeName, true);

            System.out.println("rs.getNumRecords()="+rs.getNumRecords());
            // 获取数据
            byte[] cookie = rs.getRecord(RecId);
            ByteArrayInputStream baos = new ByteArrayInputStream(cookie);
            DataInputStream dataIn=new DataInputStream(baos);
            GetCookie= dataIn.readUTF();
            System.out.println("cookie length="+GetCookie.length());


        } catch (Exception e) {
        } finally {
            if(rs != null){
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException ex) {

                }
            }
        }
        return GetCookie;
    }

    public final int countRecords() {
        RecordStore rs = null;
        int id =-1;
        try {

            rs = RecordStore.openRecordStore(storeName, true);


            RecordEnumeration re = rs.enumerateRecords(null,null,true);

            // An empty store skips this branch, so it returns -1, the same as on error, not 0.
            if (re.hasNextElement()) {
                id = re.numRecords();
                System.out.println("id==========="+id);
            }

        } catch (Exception e) {
        }
        finally {
            if(rs != null){
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException ex) {
                }
            }
        }
        return id;
    }
}
