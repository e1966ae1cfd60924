/*
 * Moves text and bytes between strings, files and HTTP connections. writeToOutputStream sends a
 * request body and then reads the reply through readFrmInputStream, which joins all lines into one
 * string. The file helpers delete any existing file of the same name and return the new file's
 * absolute path.
 */
package pmti.ldonios.lib.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;

public class IOUtils {
	
	/**
	 * Errors while writing or closing are only logged, so the path is returned even when the
	 * content was not written.
	 */
	public static final String writeStringTo(String content, File f){
		if(f.exists()) f.delete();
		FileWriter writer = null;
		try {
			writer = new FileWriter(f);
			writer.write(content);
		} catch (IOException e) {
			L.error(e+"");
			
		}finally{
			try {
				if(writer!=null){
					writer.flush();
					writer.close();
				}
			} catch (IOException e) {
				L.error(e+"");
			}
		}
		return f.getAbsolutePath();
	}
	
	public static String writeToOutputStream(HttpURLConnection conn, String data)
	throws IOException{	
		OutputStream fos = null;
		OutputStreamWriter writer = null;
		try {
			fos = conn.getOutputStream();
			writer = new OutputStreamWriter(fos);
			writer.write(data);
			writer.flush();
		} finally{
			// Both streams are closed in the finally block even when writing throws, and the
			// exception still reaches the caller.
			if(writer!=null) writer.close();
			if(fos!=null) fos.close();
		}	
		
		// The body must be fully written and flushed before this, since reading the input stream
		// waits for the response.
		return readFrmInputStream(conn.getInputStream());
	}
	
	public static String readFrmInputStream(InputStream is)
	throws IOException{		
		BufferedReader buffReader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;		
		while ((line = buffReader.readLine()) !=null) sb.append(line);
		return sb.toString();		
	}
	
	public static String saveFileToDir(File dir, String name, InputStream is) 
	throws IOException{
		File file = new File(dir, name);
	    if(file.exists()) file.delete();	    
	    byte[] buffer = new byte[1024];
	    int byteCount = 0;
	    FileOutputStream os = null;
	    try{
	    	os = new FileOutputStream(file);
		    // The loop ends when read returns -1 at end of stream; the input stream is left open
		    // for the caller to close.
		    while ((byteCount = is.read(buffer)) > 0) {
	            os.write(buffer, 0, byteCount);
	        }
	    }finally{
	    	if(os!=null) os.close();
	    }	    
	    return file.getAbsolutePath();
	}
}
