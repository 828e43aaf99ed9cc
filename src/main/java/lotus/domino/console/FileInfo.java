/*
 * Holds a record's serial number and file position, and looks up positions in an index file of
 * fixed 8-byte records, each a serial int followed by a position int.
 */
package lotus.domino.console;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FileInfo 
{
	int serialno;
	int position;
	int startno;

	public FileInfo(long pos)
	{
		position =(int) pos;
	}
	
	public void position(int p)
	{
		position = p;
	}
	
	public void position(long p)
	{
		position = (int)p;
	}

	public long position()
	{
		return position;
	}
	
	public int serialno()
	{
		return serialno;
	}

	public void serialno(int s)
	{
		serialno = s;
		// Only the first serial number set while startno is still zero becomes startno.
		if( startno == 0 ) startno = serialno;
	}
	
	public int startno()
	{
		return startno;
	}

	public void startno(int s)
	{
		startno = s;
	}

	public static short recordLength()
	{
		return 8; // two ints per record
	}

	public static long getFilePos( RandomAccessFile file, long serialno, long startno )
	{
	  try
  	  {
            // Example: serialno 105 with startno 100 gives offset 40; if that record holds 107,
            // the search steps back 8 bytes at a time until it finds a serial of 105 or less. Any
            // serial other than 105 then returns -1.
            long offset = (serialno - startno)*recordLength();
            file.seek( offset ); 

            int s = file.readInt();
            while( s > serialno )
            {
 	        offset -= FileInfo.recordLength();  
 	        file.seek( offset);
 	        s = file.readInt();
            }
				    
	    if  ( s != serialno ) return -1;  // check serial number
  				
	    return file.readInt();	
            		
         } catch (IOException ioe)
	 {
		return -1;
         }
	}
	
}
