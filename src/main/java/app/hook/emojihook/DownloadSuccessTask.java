/*
 * Runnable posted after a finished download that hands the target file's absolute path to the
 * task's callback, if one is set.
 */
package app.hook.emojihook;

class DownloadSuccessTask implements Runnable {

    final FileDownloadTask task;

    DownloadSuccessTask(FileDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onSuccess(task.targetFile.getAbsolutePath());
        }
    }
}
