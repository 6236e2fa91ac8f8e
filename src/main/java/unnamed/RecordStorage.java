/*
 * Keeps a single string as record 1 of a named RMS record store, encoded with writeUTF. Each call
 * opens the store, creating it if absent, and closes it again in finally, leaving rs null.
 * readString swallows every failure. writeString returns false when space is short or any step
 * throws.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage
{
	private String recordName;
	public RecordStore rs;

	public RecordStorage(String s)
	{
		recordName = s;
	}

	public final String readString()
	{
		// Returned unchanged, as an empty string, when record 1 is missing or any step fails.
		String s2 = new String();
		try
		{
			rs = RecordStore.openRecordStore(recordName, true);
			System.out.println("rs.getNumRecords()=" + rs.getNumRecords());
			byte buf[] = rs.getRecord(1);
			ByteArrayInputStream bin = new ByteArrayInputStream(buf);
			DataInputStream dis = new DataInputStream(bin);
			s2 = dis.readUTF();
		}
		catch(Exception e)
		{
		}
		finally {
			try
			{
				if(rs != null)
				{
					rs.closeRecordStore();
					rs = null;
				}
			}
			catch(RecordStoreException ex)
			{
			}
		}

		return  s2;
	}

	public final boolean writeString(String str)
	{
		boolean result = false;
		try
		{
			rs = RecordStore.openRecordStore(recordName, true);
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bout);
			dos.writeUTF(str);
			dos.flush();
			byte buf[] = bout.toByteArray();
			if(rs.getSizeAvailable() < buf.length)
			{
				return false;
			}
			// The first record added to an empty store gets id 1, so every later write overwrites
			// that record.
			if(rs.getNumRecords() == 0)
				rs.addRecord(buf, 0, buf.length);
			else
				rs.setRecord(1, buf, 0, buf.length);
			result = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally {
			try
			{
				if(rs != null)
				{
					rs.closeRecordStore();
					rs = null;
				}
			}
			catch(RecordStoreException ex)
			{
				System.out.println("db Exception=" + ex.toString());
			}
		}

		return  result;
	}
}
