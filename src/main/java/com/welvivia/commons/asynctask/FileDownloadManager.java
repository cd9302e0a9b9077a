/*
 * Downloads one URL on a background thread into downloadDir and reports the saved path, or null on
 * any failure, to a listener. The file name and size come from the response's FileName and
 * FileSize headers unless setFileName was called first, and the size drives percentage updates on
 * the optional ProgressDialog. When install is set, the saved file is passed to FileUtils.Install,
 * and a non-null return from it turns the result into null. onPreExecute shows the dialog,
 * doInBackground fetches and writes, onProgressUpdate moves the bar, and onPostExecute dismisses
 * the dialog and calls the listener.
 */
package com.welvivia.commons.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welvivia.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloadManager extends AsyncTask<String, String, String> {

    HttpResponse response       = null;
    ProgressDialog pd;
    Context context;
    AsyncTaskCompleteListener<String> listner;
    String downloadDir;
    private String fileName;
    String fileSize;
    long fileSizeBytes;
    private boolean install;
    boolean dontUpdateDatabase  = false;
    Activity activity;


    public FileDownloadManager( AsyncTaskCompleteListener<String> listner, String downloadDir, ProgressDialog pd,Context context,Activity activity){
        this.listner        = listner;
        this.downloadDir    = downloadDir;
        this.pd             = pd;
        this.context        = context;
        this.activity       = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (pd != null) {
            pd.show();
        }
    }

    @Override
    protected String doInBackground(String... uri) {

        String result   = null;

        try{
            HttpClient client   = new DefaultHttpClient();
            // Only the first argument passed to execute is used.
            HttpGet httpGet     = new HttpGet(uri[0]);

            try {
                // If execute throws, response stays null, the next access to it throws, and the
                // outer catch turns that into a null result.
                response = client.execute(httpGet);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }

            // A preset name skips both headers, so fileSize stays null, fileSizeBytes stays 0 and
            // no progress is published. A missing header gives an empty array, and indexing it
            // fails into the null result.
            if (this.fileName == null) {
                String headerFileName = response.getHeaders("FileName")[0].getValue();
                if (!isPlainFileName(headerFileName)) {
                    throw new IOException("Invalid file name: " + headerFileName);
                }
                this.fileName = headerFileName;
                this.fileSize = response.getHeaders("FileSize")[0].getValue();
            }
            if (this.fileSize != null) {
                // A non-numeric FileSize throws NumberFormatException, which also ends in null.
                fileSizeBytes = Long.parseLong(fileSize);
            }
            Log.i("Download Response", response.getAllHeaders().toString());
            InputStream is = response.getEntity().getContent();

            // The path is built by plain concatenation, so downloadDir must end with a separator
            // for the file to land inside it.
            OutputStream os = new FileOutputStream(downloadDir +  this.fileName);
            long total = 0;
            byte[] buffer   = new byte[1024];
            int length;
            while ((length  = is.read(buffer)) > 0) {
                total += length;
                if (fileSizeBytes != 0) {
                    // Percent is total*100/size: 512 of 2048 bytes gives 25. It is sent as a
                    // string and parsed back in onProgressUpdate.
                    publishProgress("" + (int) ((total * 100) / fileSizeBytes));
                }
                os.write(buffer, 0, length);
            }
            os.flush();
            os.close();
            is.close();


            if(install){
                String exception    = FileUtils.Install(downloadDir + this.fileName,context );
                if(exception!=null){
                    return result;
                }
            }
            return downloadDir + this.fileName;

        }catch (Exception e) {

        }
        // Reached after the empty catch, so header, parse, I/O and install errors all produce null
        // here.
        return result;

    }

    @Override
    protected void onProgressUpdate(String... progress) {

        if (pd != null) {
            pd.setProgress(Integer.parseInt(progress[0]));
        }

    }

    @Override
    protected void onPostExecute(String exception) {
        // While the activity is finishing, the dialog is left alone and the listener is not
        // called. A null activity always proceeds.
        if((activity == null) || (!activity.isFinishing())) {
            if (pd != null) {
                pd.dismiss();
                pd = null;
            }
            if (listner != null) {
                // The argument is the saved path or null, not an exception.
                listner.onTaskComplete(exception);
            }
        }
    }

    /**
     * Accepts a single name segment: "photo.zip" passes, while null, "", ".", "..", "a/b.zip" and
     * "a\\b.zip" fail, as does any name whose File.getName differs from itself.
     */
    private static boolean isPlainFileName(String name) {
        if (name == null || name.isEmpty() || name.equals(".") || name.equals("..")) {
            return false;
        }
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && new File(name).getName().equals(name);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        // Must be set before execute to bypass the FileName and FileSize headers.
        this.fileName = fileName;
    }

    public boolean isInstall() {
        return install;
    }

    public void setInstall(boolean install) {
        this.install = install;
    }

    public boolean isDontUpdateDatabase() {
        return dontUpdateDatabase;
    }

    public void setDontUpdateDatabase(boolean dontUpdateDatabase) {
        this.dontUpdateDatabase = dontUpdateDatabase;
    }
}
