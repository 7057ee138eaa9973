package com.mivinor.latestphoto.httprequest;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Sends one POST and hands the JSON object back to the context passed in, which must implement
 * HttpPostResponsable.
 */
public class PostRequest {

    private static final String TAG = "PostRequest";
    private Context context; // It is instance of calling Activity ( will sending back response to this Object)
    private HttpPostResponsable httpPostResponsable; // This interface is implemented by Caller Activity

    public PostRequest(Context context) {
        this.context = context;
    }

    /**
     * Send request to server.
     * @param url ( full url to requested action)
     * @param params ( this is object which contain all parameters for sending)
     */
    public void sendRequest(final String url,RequestParams params)
    {

        final AsyncHttpClient httpClient=new AsyncHttpClient();
        // 120000 ms is two minutes for the request's timeout.
        httpClient.setTimeout(120000);
        httpClient.post(url, params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e(TAG, "onSuccess() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], response = [" + response + "]");
                        Log.e(TAG,"onSuccess: jsonobject" );
                        // Yes, we has successfully response from server
                        // Now we call function callBackToCaller to return this response to caller activity
                        callBackToCaller(response,url);

                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);

                        Log.e(TAG, "onFailure() called with: statusCode = [" + statusCode + "], headers = [" + headers + "], responseString = [" + responseString + "], throwable = [" + throwable + "]");
                        // Unlike GetRequest, a failure calls back only when there is a throwable
                        // with a message, and then with an empty JSONObject instead of null;
                        // otherwise the caller hears nothing.
                        if(throwable!=null) {
                            // Oh, may be we are having problem with the internet connectivity
                            // We return an empty JSONObject to Caller Activity
                            if(throwable.getMessage()!=null)
                                callBackToCaller(new JSONObject(), url);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // A failure with no body, such as a lost connection or a timeout, or with a
                        // JSON body arrives here and is answered as the failure above.
                        onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Log.d(TAG, "onFinish() called with: " + url);
                    }
                }
        );
    }


    private void callBackToCaller(JSONObject jsonObject,String httpurl){
        Log.e(TAG, "callBackToCaller() called with: jsonObject = [" + jsonObject + "], httpurl = [" + httpurl + "]");
        // The cast happens at callback time, so a context that does not implement the interface
        // throws only when a response arrives.
        httpPostResponsable=(HttpPostResponsable)context;
        httpPostResponsable.onHttpPostResponse(jsonObject,httpurl);

    }

    /**
     * This interface is implemented by Caller Activity to get callBack when a response from server come
     */
    public interface HttpPostResponsable
    {
        void onHttpPostResponse(JSONObject responseString,String httpurl);
    }
}
