package com.welvivia.commons.asynctask;

/**
 * Listener for a background task's result.
 */
public interface AsyncTaskCompleteListener<T> {

    /**
     * Receives the task result; the tasks here call it from onPostExecute.
     */
    void onTaskComplete(T t);
}
