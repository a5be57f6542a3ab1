package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class ApiRequest<T> extends Request<T> {
    private final String tag = getClass().getSimpleName();
    private final Class<T> clazz;
    private final Map<String, String> params;
    private final Listener<T> listener;
    private final Gson gson;

    /**
     * The unused byte only gives this constructor a signature distinct from the public one.
     */
    private ApiRequest(String api, Class<T> clazz, Listener<T> listener, ErrorListener errorListener, byte unused) {
        super(api, errorListener);
        GsonBuilder gsonBuilder = new GsonBuilder();

        // JSON keys are read in lower case with underscores, so field matchDate maps to key
        // match_date.
        gsonBuilder.c = FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES;
        gsonBuilder.h = "yyyy-MM-dd HH:mm:ss";

        // Factory order is kept as listed: reversed e, then f, then the date adapters.
        List<TypeAdapterFactory> factories = new ArrayList<>();
        factories.addAll(gsonBuilder.e);
        Collections.reverse(factories);
        factories.addAll(gsonBuilder.f);

        String pattern = gsonBuilder.h;
        int dateStyle = gsonBuilder.i;
        int dateStyleBackup = gsonBuilder.j;

        // A non-blank pattern wins. Since h was set just above, the style branch is not taken
        // here.
        if (pattern != null && !"".equals(pattern.trim())) {
            // One adapter serves all three date types, parsing text like "2015-03-01 20:45:00".
            DefaultDateTypeAdapter patternDateAdapter = new DefaultDateTypeAdapter(pattern);
            factories.add(afh.a(TypeToken.get(Date.class), patternDateAdapter));
            factories.add(afh.a(TypeToken.get(Timestamp.class), patternDateAdapter));
            factories.add(afh.a(TypeToken.get(java.sql.Date.class), patternDateAdapter));
        } else if (dateStyle != 2 && dateStyleBackup != 2) {
            DefaultDateTypeAdapter styleDateAdapter = new DefaultDateTypeAdapter(dateStyle, dateStyleBackup);
            factories.add(afh.a(TypeToken.get(Date.class), styleDateAdapter));
            factories.add(afh.a(TypeToken.get(Timestamp.class), styleDateAdapter));
            factories.add(afh.a(TypeToken.get(java.sql.Date.class), styleDateAdapter));
        }

        // The Gson instance is built once per request and reused by parseNetworkResponse.
        gson = new Gson(gsonBuilder.a, gsonBuilder.c, gsonBuilder.d, gsonBuilder.g,
                gsonBuilder.k, gsonBuilder.o, gsonBuilder.m, gsonBuilder.n, gsonBuilder.l,
                gsonBuilder.b, factories);

        // c() returns this null map.
        this.params = null;
        this.clazz = clazz;
        this.listener = listener;
    }

    public ApiRequest(String endPoint, Class<T> clazz, Listener<T> vListener, ErrorListener errorListener) {
    	// The endpoint is appended to a fixed base, so "/matches" lands straight after the key
    	// segment.
    	this("http://www.club-site.example/api/YOUR_API_KEY" + endPoint, clazz, vListener, errorListener, (byte) 0);
    }

    @Override
    public final Map<String, String> c() {
        return params;
    }

    @Override
    public final Map<String, String> b() {
        // Requests gzip, because parseNetworkResponse always gunzips the body.
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        String jsonString = "";
        Response<T> result;

        // The body must be gzip data. Anything else makes GZIPInputStream throw an IOException,
        // which becomes an error response. The reader uses the platform default charset.
        try {
            // Gunzip the response
            GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(networkResponse.b));
            InputStreamReader streamReader = new InputStreamReader(gis);
            BufferedReader bufferedReader = new BufferedReader(streamReader);

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops line breaks. JSON needs none between tokens, so parsing is
                // unaffected.
                jsonString += line;
            }

            streamReader.close();
            bufferedReader.close();
            gis.close();

            Gson gson = this.gson;
            Class<T> clazz = this.clazz;
            Object object = null;

            if (jsonString != null) {
                StringReader reader = new StringReader(jsonString);
                JsonReader reader2 = new JsonReader(reader);
                object = gson.fromJson(reader2, clazz);
                if (object != null) {
                    try {

                        // Anything left after the parsed value, such as a second object, fails the
                        // request.
                        if (reader2.f() != JsonToken.END_DOCUMENT) {
                            throw new JsonIOException("JSON document was not fully consumed.");
                        }

                    } catch (MalformedJsonException malformedJsonException) {
                        throw new JsonSyntaxException(malformedJsonException);
                    } catch (IOException ioexception) {
                        throw new JsonIOException(ioexception);
                    }
                }
            }

            T obj = Primitives.a(clazz).cast(object);
            result = Response.success(obj, HttpHeaderParser.parseCacheHeaders(networkResponse));

        } catch (UnsupportedEncodingException e) {
            result = Response.error(new to(e));
        } catch (JsonSyntaxException jsonSyntaxException) {
            result = Response.error(new to(jsonSyntaxException));
        } catch (IOException e) {
            result = Response.error(new to(e));
        }

        return result;
    }

    @Override
    protected final void deliverResponse(T stuff) {
        // Hands the parsed object to the listener given at construction.
        listener.onResponse(stuff);
    }

}
