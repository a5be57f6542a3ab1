/*
 * Parses JSON text without throwing, and sends form-encoded HTTPS POST requests that return the
 * response body as a string. postRequest opens the connection, sets the caller's headers after the
 * default content type, writes the body, and picks the success or error stream; readStream then
 * reads it. Any exception yields null, and the connection is disconnected in finally either way.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	private static final String tag = JsonParser.class.getSimpleName();
	
	/**
	 * Returns null when the text is null or not valid JSON.
	 */
	public static JSONObject parseJsonObject(String value) {
		
		JSONObject object = null;
		try { if (value != null) object = new JSONObject(value); }
		catch(JSONException e) {  }
		return object;
	}
	
	private static String readStream(InputStream is) throws IOException {
     
        // readLine strips line terminators, so a multi-line response comes back joined with no
        // separators.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line;
        while ((line = reader.readLine()) != null) { 
            sb.append(line); 
        }
        is.close();
        return sb.toString();
    }
	
	public static String postRequest(String url, String dataPost, List<NameValuePair> headers) {

		String result = null;

		HttpsURLConnection urlConnection = null;
		DataOutputStream wr;
		BufferedInputStream is;

		try {
			URL urlEntity = new URL(url);
			// The cast accepts only https URLs; an http URL throws ClassCastException, which the
			// catch turns into null.
			urlConnection = (HttpsURLConnection) urlEntity.openConnection();

            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestMethod("POST");

			//HEADERS
			for (NameValuePair pair : headers) {
				urlConnection.setRequestProperty(pair.getName(), pair.getValue());
			}

			if (dataPost != null) {
            	wr = new DataOutputStream(urlConnection.getOutputStream());
            	// writeBytes keeps only the low eight bits of each char, so dataPost should
            	// already be ASCII form-encoded text.
            	wr.writeBytes(dataPost);
            	wr.flush();
            	wr.close();
			}

			// Codes 200 to 399 read the normal body; any other code reads the error stream, so the
			// server's error body is still returned.
			if (urlConnection.getResponseCode() >= HttpURLConnection.HTTP_OK && 
				urlConnection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
					is = new BufferedInputStream(urlConnection.getInputStream());                  
            } else {
            		is = new BufferedInputStream(urlConnection.getErrorStream());
            }

			result = JsonParser.readStream(is);
			
		} catch (Exception e) {
			
			return null;
			
		} finally {
			
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			
		}
		
		return result;
	}
	
}
