/*
 * Sends one HTTP request on a background thread and hands the response body, or null, to a
 * listener. The verb given at construction selects either a GET of uri[0] or a POST of the
 * BaseRequest serialized to JSON with Gson. The body is returned only for status 200; every other
 * status, I/O error or absent response yields null. An optional ProgressDialog is shown in
 * onPreExecute and dismissed in onPostExecute, which then calls the listener.
 */
package com.welvivia.commons.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.welvivia.request.BaseRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class NetworkManager extends AsyncTask<String, String, String> {

    BaseRequest request;
    String      verb;
    HttpResponse response       = null;
    ProgressDialog pd;

    AsyncTaskCompleteListener<String> listner;

    public NetworkManager( BaseRequest request , String verb, AsyncTaskCompleteListener<String> listner, ProgressDialog pd){
        this.request    = request;
        this.verb       = verb;
        this.listner    = listner;
        this.pd         = pd;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (pd != null) {
            pd.show();
        }
    }

    @Override
    public String doInBackground(String... uri) {

        String responseString = null;
        String result   = null;

        HttpClient httpclient = new DefaultHttpClient();

        // 10000 ms, a ten second limit for opening the connection; no read timeout is set here.
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);

        // Compared ignoring case, so "GET" and "Post" both match. Any other verb sends nothing,
        // response stays null, and the NullPointerException at getStatusLine is caught, giving
        // null.
        if(verb.equalsIgnoreCase("get")){

            HttpGet httpGet     = new HttpGet(uri[0]);
            try {
                response = httpclient.execute(httpGet);

            } catch (IOException ioe) {
                ioe.printStackTrace();
                return responseString;
            }
        }else if(verb.equalsIgnoreCase("post")){

            HttpPost httpPost   = new HttpPost(uri[0]);

            // adding the json string as the request body
            try {
                Gson gson   = new Gson();
                String json = gson.toJson(request);

                StringEntity se = new StringEntity(json);

                // Marks the Gson output as JSON for the server.
                se.setContentType(new BasicHeader("Content-Type",
                        "application/json"));

                httpPost.setEntity(se);

                response    = httpclient.execute(httpPost);

            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
                return responseString;

            } catch (IOException io) {
                // handle: cannot get response
                io.printStackTrace();
                return responseString;
            }
        }


        try {

            StatusLine statusLine   = response.getStatusLine();
            int statusCode          = statusLine.getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {

                // The whole entity is read into one string, which becomes the result.
                responseString  = EntityUtils.toString(response.getEntity());

                result          = responseString;
            } else {

                // responseString is still null here, so a status such as 404 or 500 also yields
                // null.
                return responseString;
            }

        }catch (ParseException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }catch (NullPointerException e) {
            e.printStackTrace();
        }

        return result;

    }

    @Override
    protected void onPostExecute(String feed) {

        // Unlike FileDownloadManager, this runs whatever state the hosting activity is in.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        if (listner != null) {
            try {

                // Written on every completion, including when feed is null.
                Log.d("TestServer", "Success");

                // A ParseException thrown by the listener is caught and printed; other exceptions
                // from it are not caught.
                listner.onTaskComplete(feed);
            } catch (ParseException e) {

                e.printStackTrace();
            }
        }
    }


}
