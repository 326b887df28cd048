/*
 * Reads and writes binary files through one input and one output stream held in fields, so a
 * caller opens with openFile or openFileForWrite, makes its read or write calls, then calls close.
 * Samples come in as 16-bit little-endian values, one at a time through readShort and isEof or in
 * bulk through readAll. LPC vectors go out through WriteLpcVector and come back through
 * ReadLpcVector in one shared layout. That layout uses the big-endian order of DataOutputStream,
 * so it cannot be read as sample data.
 */
package com.ralrimex.apkplug.utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class FileUtil {

	
	public FileUtil()
	{
		
	}
	
	
	public int openFile(String sFilePath)
	{
		
		try {
			// Returns 0 on success and -1 if the file cannot be opened, in which case the fields
			// keep their earlier values because the exception comes before the assignment.
			inStream = new FileInputStream(sFilePath);
			dis=new DataInputStream(inStream);
			
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
			return -1;
		}
		
		return 0;
	}
	
	public int openFileForWrite(String sFilePath)
	{
		
		try
		{
			 File file = new File(sFilePath);
	         if(!file.exists()){    
	        	 file.createNewFile();    
	         } 
			
			// FileOutputStream truncates an existing file, so its earlier content is lost; the
			// createNewFile step above only matters when the file is new.
			outStream=new FileOutputStream(file);
			dos=new DataOutputStream(outStream);
			return 0;
			
		}catch(FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	public int getLen()
	{
		if(inStream!=null)
		{
			
			try {
				// available() counts the bytes still readable without blocking, so after some
				// reads this is the remaining length, not the full file size.
				return inStream.available();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
		return -1;
	}
	
	public  short readShort( )
	{
		short msb=0;
		try {
			if(dis!=null)
			{
				// readFully(temp) fills both bytes or reaches end of stream. Only end of stream sets bEof, and
				// the -1 returned then is also a valid sample value, so callers must check
				// isEof().
				try {
					dis.readFully(temp);
				} catch (EOFException e) {
					bEof=true;
					return -1;
				}
				// Example: the bytes 0x34 then 0x12 give the short 0x1234.
				byte b1=temp[0];
				byte b2=temp[1];
				 
				//按小端序构造16位short
                msb = (short) (((b2 & 0xff) << 8) | (b1 & 0xff));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		        return msb;

	}
	
    public boolean isEof()
    {
    	return bEof;
    }
	
	//取得cc的波形数据
	public int readAll(short[] cc,int len)
	{
		 byte buffer[] = new byte[len];
		 try {
			if(inStream!=null)
			 {
				 // len is a byte count. cc is filled only when exactly len bytes arrive, and then
				 // cc must hold at most len/2 shorts. The method returns 0 when cc is filled, else -1.
				 if(inStream.read(buffer,0,len)==len)
				 {
					 // Example: len 4 with bytes 01 00 FF FF fills a two-element cc with 1 and -1.
					 ByteBuffer byteBuf = ByteBuffer.wrap(buffer);    
		             byteBuf.order(ByteOrder.LITTLE_ENDIAN);			 
		             ShortBuffer shortBuf = byteBuf.asShortBuffer();
		             shortBuf.get(cc);
		             return 0;
				 }
			 }
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
	}
	

	public int WriteLpcVector(double[][] lpc,int frameCount)
	{
		try {
			  // writeShort keeps only the low 16 bits, and ReadLpcVector masks with 0xffff, so
			  // frame counts from 0 to 65535 survive the round trip. Example: 2 frames of 16
			  // coefficients take 2 + 1 + 2 × (16 × 5 + 1) = 165 bytes.
			  dos.writeShort(frameCount);  //第一个short数保存帧数
			
				  dos.writeByte('\n'); //第一行回车
				  for(int i=0;i<frameCount;i++)
				  {
					  for(int j=0;j<lpc[i].length;j++)
					  {
						  dos.writeFloat((float)lpc[i][j]);
						  // Every float is followed by a space byte and every row by a newline
						  // byte; ReadLpcVector skips these separators by position, not by value.
						  dos.writeByte(' ');
					  }
					  dos.writeByte('\n');
				  }	
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		  return 0;
	}
	
	public double[][] ReadLpcVector()
	{
		try {
			// Returns null on any read failure, including a file shorter than the header or than
			// the rows the header announces.
			short s= dis.readShort() ;
			int frameCount=s & 0xffff;
			 dis.readByte();
			// Rows are sized at 16 columns, so this reads back correctly only files whose frames
			// were written with 16 coefficients each.
			double[][] lpc=new double[frameCount][16];
			ReadLpcVector(lpc);
			return lpc;
		}catch(EOFException e)
		{
			e.printStackTrace();	
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public int ReadLpcVector(double[][] lpc) throws IOException
	{
		          
			for(int i=0;i<lpc.length;i++)
			  {
				  for(int j=0;j<lpc[i].length;j++)
				  {
					  lpc[i][j]= dis.readFloat();
					  dis.readByte();
				  }
				  dis.readByte();
			  }	
	
	      return 0;
	}
	
	
	public void close()
	{
		try {
			// Closing a Data stream also closes the file stream it wraps. An exception from one
			// close skips the closes after it.
			if(dis!=null)
			{
				dis.close();
			}
			if(inStream!=null)
			{
				inStream.close();
			}
			if(dos!=null)
			{
				dos.close();
			}
			if(outStream!=null)
			{
				outStream.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	byte temp[]=new byte[2];
	
	
	FileInputStream inStream;
	DataInputStream dis;
	
	FileOutputStream outStream;
	DataOutputStream dos;
	
	/**
	 * Set once the end of stream is hit in readShort and never reset, not even by a later
	 * openFile.
	 */
	boolean bEof=false;
}
