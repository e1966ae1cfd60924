/*
 * Sends a request with HTTP Basic authentication on an already created HttpURLConnection and
 * returns the response body stream.
 */
package pmti.ldonios.lib.utils;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpConnUtils {

	public static enum RequestMethod{
		POST("POST"),
		GET("GET");
		
		private String method;
		private RequestMethod(String method){
			this.method = method;
		}
	}
	
	public static InputStream connectWithAuth(RequestMethod requestMethod ,String username, String password, HttpURLConnection connection) 
	throws IOException{
	
		connection.setRequestMethod(requestMethod.method);
        String userpassword = username+":"+password;
        // NO_WRAP keeps the Base64 text free of line breaks inside the header value; user "a" with
        // password "b" encodes the bytes of "a:b" in the platform default charset.
        String encodedAuthorization = Base64.encodeToString(userpassword.getBytes(), Base64.NO_WRAP);
        connection.setRequestProperty("Authorization", "Basic "+ encodedAuthorization);        
        // The method and header must be set before this call, because getInputStream connects and
        // sends the request; an error status makes it throw IOException to the caller.
        return connection.getInputStream();
	}
	
}
