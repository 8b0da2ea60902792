/*
 * Static helpers for HTTP POST calls and network checks. Both execute methods send the map entries
 * as a URL-encoded form body and read the response body as text. executeWebService also unwraps
 * the first element of a JSON array. checkForError detects a status object in a JSON response, and
 * checkInternetConnection reports whether the device has an active connected network.
 */
package com.ixnevel.c4uprofessionals.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceHelper {

    /**
     * Returns the first array element of the response as a string, or null on any failure such as
     * a network error, a body that is not a JSON array or an empty array; for a body of
     * ["{\"a\":1}"] it returns {"a":1}.
     */
    public static String executeWebService(String url,
                                           Map<String, String> inpParamMap, Context context) {

        String jsonText = null;

        try {

            Log.e("url", " called " + url);

            HttpClient httpClient = new DefaultHttpClient();

            HttpPost httpPost = new HttpPost(url);

            // The capacity of 1 is only an initial size; the list grows to hold every map entry.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                    1);
            Set<String> keys = inpParamMap.keySet();

            // Each entry becomes one form field, in the map's iteration order; the map {id=5,
            // code=C4U} gives a body such as id=5&code=C4U.
            for (String key : keys) {

                nameValuePairs
                        .add(new BasicNameValuePair(key, inpParamMap.get(key)));
            }

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = httpClient.execute(httpPost);

            String responseText = EntityUtils.toString(response.getEntity());

            // the service wraps its JSON payload as the first element of an array
            JSONArray jsonArray = new JSONArray(responseText);

            jsonText = jsonArray.getString(0);

        } catch (Exception e) {

            e.printStackTrace();

            return null;

        }

        return jsonText;
    }

    /**
     * Sends the same form-encoded POST but returns the raw response body unparsed, without
     * logging, and null on any exception.
     */
    public static String executeWebServiceForDistance(String url,
                                                      Map<String, String> inpParamMap, Context context) {

        String responseText = "";

        try {


            HttpClient httpClient = new DefaultHttpClient();

            HttpPost httpPost = new HttpPost(url);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                    1);

            Set<String> keys = inpParamMap.keySet();

            for (String key : keys) {

                nameValuePairs
                        .add(new BasicNameValuePair(key, inpParamMap.get(key)));
            }

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = httpClient.execute(httpPost);

            responseText = EntityUtils.toString(response.getEntity());



        } catch (Exception e) {

            return null;

        }

        return responseText;
    }


    /**
     * Treats the response as an error only when it parses as a JSON object that contains a
     * statusCode key; malformed JSON or a JSON array yields false.
     */
    public static boolean checkForError(String json) {

        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("statusCode")) {
                return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * All three conditions must hold: an active network exists, it is available and it is
     * connected; no active network returns false.
     */
    public static boolean checkInternetConnection(Context context) {

        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (mConnectivity.getActiveNetworkInfo() != null
                && mConnectivity.getActiveNetworkInfo().isAvailable()
                && mConnectivity.getActiveNetworkInfo().isConnected()) {

            return true;

        } else {

            return false;
        }
    }
}
