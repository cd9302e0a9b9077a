/*
 * Runs a one-time setup off the UI thread: copies the bundled "root" asset folder into the app's
 * files directory, totals the size of every asset under "Installables", checks free space on the
 * data partition, then copies each installable into the cache directory and installs it with
 * FileUtils.Install. After each file it publishes the fraction done, which the UI thread shows on
 * the ProgressBar. The result is null on success or a short message on failure, and it goes to the
 * listener when the task ends.
 */
package com.welvivia.commons.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.ProgressBar;

import com.welvivia.copytodata.CopytoData;
import com.welvivia.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FirstLaunchAsyncTask extends AsyncTask<String, String, String> {
    ProgressBar pb;
    Context context;
    AsyncTaskCompleteListener<String> listner;
    boolean dontUpdateDatabase  = false;
    /**
     * Float so that currentCount/count does not truncate; for example, 1 of 4 files gives 0.25.
     */
    float count;
    public FirstLaunchAsyncTask( AsyncTaskCompleteListener<String> listner,  ProgressBar pb,Context context){
        this.listner        = listner;
        this.pb             = pb;
        this.context        = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... uri) {

        CopytoData copyData     = new CopytoData(context);
        // If the root copy reports failure, nothing else runs and the result is "No Space".
        boolean copyFlag        = copyData.copyAssetFolder(context.getAssets(),"root",context.getFilesDir().getAbsolutePath());
        if(copyFlag){
            String installableBaseFolderPath    = "Installables";
            String [] installableFiles          = new String[0];
            try {
                // An empty folder leaves the array empty, so both loops are skipped and null is
                // returned with no progress published.
                installableFiles    = context.getAssets().list(installableBaseFolderPath);
            }catch (IOException ex){
                ex.printStackTrace();
                return "unable to get Installables";
            }

            long necessaryMemory    = 0;
            for(String name:installableFiles){
                try {
                    // An asset whose size cannot be read counts as zero, and the loop goes on.
                    necessaryMemory     += getAssetSize(installableBaseFolderPath+"/"+name);
                }catch (IOException ex){
                    ex.printStackTrace();
                }
            }

            long availableMemory    = getAvailableInternalStorage(context);
            long requiredMemory     = (5*1024*1024); // 5MB excess minimum memory

            if(availableMemory+requiredMemory  < necessaryMemory){
                return "insufficient space";
            }

            count           = installableFiles.length;
            float currentCount       = 0;


            for(String name:installableFiles){
                // Any copy failure or non-null Install status stops the loop at once, and files
                // handled earlier stay installed.
                boolean isCopied    = copyData.copyAsset(context.getAssets(),installableBaseFolderPath+"/"+name,context.getCacheDir()+"/"+name);
                if(isCopied){

                    String status   = FileUtils.Install(context.getCacheDir()+"/"+name,context);
                    if(status!=null){
                        return "No Space";
                    }
                }else{
                    return "No Space";
                }

                currentCount++;
                // Progress travels as a string because the task's progress type is String.
                publishProgress(Float.toString(currentCount/count));
            }

            return null;

        }else{
            return "No Space";
        }

    }

    @Override
    protected void onProgressUpdate(String... progress) {


        float progressFloat     = Float.parseFloat(progress[0]);
        // For example, "0.25" becomes 25, and 3 of 3 files gives 100.
        int progressInt         = (int)(progressFloat * 100);

        pb.setProgress(progressInt);


    }

    @Override
    protected void onPostExecute(String exception) {
        if (listner != null) {
            // A null argument here means every step succeeded.
            listner.onTaskComplete(exception);
        }
    }



    /**
     * The size is found by reading the whole stream through an 8 KB buffer, and the stream is
     * closed in finally even if a read throws.
     */
    private long getAssetSize(String path) throws IOException {
        InputStream in  = context.getAssets().open(path);
        try {
            long size       = 0;
            byte[] buffer   = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                size += read;
            }
            return size;
        } finally {
            in.close();
        }
    }

    private long getAvailableInternalStorage(Context context) {
        File path       = Environment.getDataDirectory();
        StatFs stat     = new StatFs(path.getPath());
        long blockSize  = stat.getBlockSize();
        long availableBlocks    = stat.getFreeBlocks();
        Log.i("Install Tag","available memory = "+ Long.toString((availableBlocks * blockSize)/1024/1024));

        // For example, 1000 free blocks of 4096 bytes give 4,096,000 bytes, which the log line
        // above reports as whole megabytes.
        return availableBlocks * blockSize;
    }

}
