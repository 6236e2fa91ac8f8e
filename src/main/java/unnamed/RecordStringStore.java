/*
 * Keeps a single string in record 1 of a named RMS store, opening the store on each call and
 * closing it in finally. writeString adds the record when the store is empty and otherwise
 * overwrites record 1. readString returns an empty string on any failure.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStringStore {

    private String storeName;


    public RecordStringStore(String storeName) {
        this.storeName = storeName;

    }

    /**
     * Holds the store only while a call has it open; it is reset to null after a successful close.
     */
    public RecordStore store;
    public final String readString() {
        String GetCookie="";
        try {

            // 打开数据库
            store = RecordStore.openRecordStore(storeName, true);

            System.out.println("rs.getNumRecords()="+store.getNumRecords());
            // 获取数据
            //当读取的数据库中不存在对应记录时，getRecord会抛出exception异常。
            byte[] cookie = store.getRecord(1); //第一个记录ID必须为1
            ByteArrayInputStream baos = new ByteArrayInputStream(cookie);
            DataInputStream dataIn=new DataInputStream(baos);
            GetCookie= dataIn.readUTF();

        } catch (Exception e) {
        } finally {
            if(store != null){
                try {
                    store.closeRecordStore();
                    store = null;
                } catch (RecordStoreException ex) {

                }
            }
        }
        return GetCookie;
    }

    public final boolean writeString(String data)
    {

        try {

            // 打开数据库
            store = RecordStore.openRecordStore(storeName, true);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            // writeUTF adds a two-byte length, so the record is the UTF-8 size plus 2; for
            // example, "abc" takes 5 bytes.
            dos.writeUTF(data);
            dos.flush();
            byte[] cookie = baos.toByteArray();

            int size = store.getSizeAvailable();
            // Returning false here still runs finally, so the store is closed with nothing
            // written.
            if(size < cookie.length)
            {
                return false;
            }

            // If records exist but record 1 was deleted, setRecord throws and the catch returns
            // false.
            if (store.getNumRecords() == 0) {
                store.addRecord(cookie, 0, cookie.length);
            }else{
                //第一个记录的ID是1，addRecord会按顺序增加
                //setRecord是对指定记录的修改
                store.setRecord(1, cookie, 0, cookie.length);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        finally {
            if(store != null){
                try {
                    store.closeRecordStore();
                    store = null;
                } catch (RecordStoreException ex) {
                    System.out.println("db Exception="+ex.toString());
                }
            }
        }



        // Reached only after addRecord or setRecord succeeds.
        return true;
    }

}
