/*
 * Sends PostRequest calls to the stub server and checks the JSON that comes back. Caller serves as
 * both the Context that PostRequest is built with and its response callback, and it keeps the last
 * object it is handed. Each request is asynchronous, so every test waits until reply is set before
 * asserting.
 */
package com.mivinor.latestphoto;

import android.content.ContextWrapper;

import com.loopj.android.http.RequestParams;
import com.mivinor.latestphoto.constants.Urls;
import com.mivinor.latestphoto.httprequest.PostRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

public class PostRequestTest extends AppTestBase {

    /** A calling context, as PostRequest asks of its callers. */
    private static class Caller extends ContextWrapper implements PostRequest.HttpPostResponsable {
        /**
         * Stays null until the callback runs; the tests poll for it becoming non-null.
         */
        JSONObject reply;

        Caller() {
            // Wraps the Robolectric application so that Caller is a real Context.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onHttpPostResponse(JSONObject reply, String httpurl) {
            this.reply = reply;
        }
    }

    @Test
    public void postsItsParamsAndHandsTheJsonBack() throws Exception {
        Caller caller = new Caller();
        RequestParams params = new RequestParams();
        params.put("name", "Mountains");
        new PostRequest(caller).sendRequest(Urls.url_allimage_category, params);
        until("the reply", () -> caller.reply != null);
        // The stub server answers "total" with the number of files in the named category folder, 3
        // for Mountains in the test data.
        assertEquals(3, caller.reply.getInt("total"));
    }

    @Test
    public void failureWithOrWithoutABodyHandsBackAnEmptyObject() throws Exception {
        Caller caller = new Caller();
        // The stub server answers an unknown path with a 404 and a "not found" text body, which
        // PostRequest must turn into an empty JSONObject.
        new PostRequest(caller).sendRequest("http://photoapp.example/missing.php", new RequestParams());
        until("the reply", () -> caller.reply != null);
        assertEquals(0, caller.reply.length());

        // With the server stopped, nothing answers on the port, so this second request fails
        // without any body and must still yield an empty object.
        StubServer.stop();
        Caller unanswered = new Caller();
        new PostRequest(unanswered).sendRequest("http://photoapp.example/missing.php", new RequestParams());
        until("the reply to a request that the server never answers", () -> unanswered.reply != null);
        assertEquals(0, unanswered.reply.length());
    }
}
