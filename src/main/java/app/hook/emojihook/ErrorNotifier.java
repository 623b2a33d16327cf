/*
 * Runnable that hands the stored exception to the task's callback when run, and does nothing when
 * no callback is set.
 */
package app.hook.emojihook;

class ErrorNotifier implements Runnable {
    final FetchFlagTask task;
    final Exception error;

    ErrorNotifier(FetchFlagTask task, Exception error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onError(error);
        }
    }
}
