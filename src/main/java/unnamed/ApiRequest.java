/*
 * Builds a Volley request whose endpoint path is appended to a fixed base address, asks the server
 * for gzip, and turns the gzipped JSON body into an instance of the requested class. Parsing uses
 * a Gson set up for underscore keys and a fixed date pattern. Volley calls getHeaders when sending
 * and parseNetworkResponse on a worker thread to decode and parse. It then calls deliverResponse
 * with the parsed object, which passes it to the listener. Gunzip and JSON syntax failures become
 * a ParseError response, so the error listener receives them instead.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

public final class ApiRequest<T> extends Request<T> {
    private final String tag = getClass().getSimpleName();
    private final Class<T> clazz;
    private final Map<String, String> params;
    private final Listener<T> listener;
    private final Gson gson;

    /**
     * The trailing byte only tells this constructor apart from the public one, which has the same
     * leading parameters; its value is never read. The error listener goes to Volley's Request,
     * which reports failures to it.
     */
    private ApiRequest(String api, Class<T> clazz, Listener<T> listener, ErrorListener errorListener, byte unused) {
        super(api, errorListener);
        GsonBuilder gsonBuilder = new GsonBuilder();

        // JSON keys are read in lower case with underscores, so field matchDate maps to key
        // match_date. Dates are parsed from text like "2015-03-01 20:45:00".
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");

        gson = gsonBuilder.create();

        // getParams() returns this null map.
        this.params = null;
        this.clazz = clazz;
        this.listener = listener;
    }

    public ApiRequest(String endPoint, Class<T> clazz, Listener<T> listener, ErrorListener errorListener) {
    	// No separator is inserted between base and endpoint, so the endpoint must carry its own
    	// leading slash.
    	this("http://www.club-site.example/api/YOUR_API_KEY" + endPoint, clazz, listener, errorListener, (byte) 0);
    }

    @Override
    public final Map<String, String> getParams() {
        return params;
    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Every response is gunzipped below, so a body that arrives uncompressed makes
        // GZIPInputStream throw an IOException and ends as a ParseError.
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        String jsonString = "";
        Response<T> result;

        try {
            // Gunzip the response
            GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(networkResponse.data));
            InputStreamReader streamReader = new InputStreamReader(gis);
            BufferedReader bufferedReader = new BufferedReader(streamReader);

            String line;
            // Lines are joined without their line breaks. JSON ignores whitespace between tokens,
            // so the parsed value is the same.
            while ((line = bufferedReader.readLine()) != null) {
                jsonString += line;
            }

            streamReader.close();
            bufferedReader.close();
            gis.close();

            Object object = null;

            if (jsonString != null) {
                StringReader reader = new StringReader(jsonString);
                JsonReader jsonReader = new JsonReader(reader);
                // For an empty document fromJson returns null, so the trailing check is skipped
                // and success is delivered with a null value.
                object = gson.fromJson(jsonReader, clazz);
                if (object != null) {
                    try {

                        // After one complete value, anything left other than the end of the
                        // document, such as a second object, is rejected. A malformed tail seen by
                        // peek becomes a JsonSyntaxException.
                        if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                            throw new JsonIOException("JSON document was not fully consumed.");
                        }

                    } catch (MalformedJsonException malformedJsonException) {
                        throw new JsonSyntaxException(malformedJsonException);
                    } catch (IOException ioexception) {
                        throw new JsonIOException(ioexception);
                    }
                }
            }

            // wrap maps a primitive class such as int.class to Integer.class so cast accepts the
            // boxed value; any other class is returned unchanged.
            T obj = Primitives.wrap(clazz).cast(object);
            // parseCacheHeaders builds the cache entry from the response headers, which the queue
            // uses because AppComponents enables caching on each request.
            result = Response.success(obj, HttpHeaderParser.parseCacheHeaders(networkResponse));

        } catch (UnsupportedEncodingException e) {
            // Each caught failure is wrapped in a ParseError that keeps the cause, so the error
            // listener can inspect it.
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException jsonSyntaxException) {
            result = Response.error(new ParseError(jsonSyntaxException));
        } catch (IOException e) {
            result = Response.error(new ParseError(e));
        }

        return result;
    }

    @Override
    protected final void deliverResponse(T response) {
        // Volley calls this with the value given to Response.success, on its delivery thread.
        listener.onResponse(response);
    }

}
