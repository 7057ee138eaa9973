package com.mivinor.latestphoto.httprequest;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Sends one GET and hands the JSON object back to the context passed in, which must implement
 * HttpGetResponsable.
 */
public class GetRequest {

    private static final String TAG = "GetRequest";
    private Context context; // It is instance of calling Activity ( will sending back response to this Object)
    private HttpGetResponsable httpGetResponsable; // This interface is implemented by Caller Activity

    public GetRequest(Context context) {
        this.context = context;
    }

    /**
     * Send request to server.
     *
     * @param url    ( full url to requested action)
     * @param params ( this is object which contain all parameters for sending)
     */
    public void sendRequest(final String url, RequestParams params) {

        // A new client is made for each request, so no settings or timeout are shared between
        // calls.
        final AsyncHttpClient httpClient = new AsyncHttpClient();

        httpClient.get(url, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e(TAG, "onSuccess() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], response = [" + response + "]");
                        Log.e(TAG, "onSuccess: jsonobject");
                        // Yes, we has successfully response from server
                        // Now we call function callBackToCaller to return this response to caller activity
                        callBackToCaller(response, url);

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);

                        Log.e(TAG, "onFailure() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], responseString = [" + responseString + "], throwable = [" + throwable + "]");
                        // Oh, may be we are having problem with the internet connectivity
                        // We return null to Caller Activity
                        callBackToCaller(null, url);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);

                        Log.e(TAG, "onFailure() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], throwable = [" + throwable + "], errorResponse = [" + errorResponse + "]");

                        // Oh, may be we are having problem with the internet connectivity
                        // We return null to Caller Activity
                        callBackToCaller(null, url);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Log.d(TAG, "onFinish() called with: " + url);
                    }
                }

        );
    }

    /**
     * The cast happens at callback time, so a context that does not implement the interface throws
     * ClassCastException only once a response arrives.
     */
    private void callBackToCaller(JSONObject jsonObject, String httpurl) {
        Log.e(TAG, "callBackToCaller() called with: jsonObject = [" + jsonObject + "], httpurl = [" + httpurl + "]");
        httpGetResponsable = (HttpGetResponsable) context;
        // Called on the thread the handler posts to, normally the main thread when the request was
        // started from it.
        httpGetResponsable.onHttpGetResponse(jsonObject, httpurl);
    }

    /**
     * This interface is implemented by Caller Activity to get callBack when a response from server come
     */
    public interface HttpGetResponsable {
        void onHttpGetResponse(JSONObject responseString, String httpurl);
    }
}
