/*
 * Downloads a URL's whole body on the calling thread and parses it as one JSON object; every
 * failure, from network errors to bad JSON, becomes null.
 */
package us.ixrotor.digital.thermometer.measure.temperature.electronic;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class JsonParser {

    /**
     * GETs the address and parses the answer; null when there is no answer or no JSON object.
     */
    public JSONObject getJSONFromUrl(String url) {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \\A delimiter makes next() return the entire stream, and an empty body throws,
            // which the catch also turns into null.
            return new JSONObject(s.useDelimiter("\\A").next());
        } catch (Exception e) {
            return null;
        }
    }
}
