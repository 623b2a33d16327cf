/*
 * Runnable posted to the owner's handler that passes a FileDownloadTask's failure to that task's
 * callback, if one is set.
 */
package app.hook.emojihook;

class DownloadErrorTask implements Runnable {

    final FileDownloadTask task;
    final Exception error;

    DownloadErrorTask(FileDownloadTask task, Exception e) {
        this.task = task;
        this.error = e;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onError(error);
        }
    }
}
