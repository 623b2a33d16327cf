/*
 * Runnable that reports a boolean to the task's callback as the string true or false, and skips a
 * null callback.
 */
package app.hook.emojihook;

class ResultNotifier implements Runnable {
    final FetchFlagTask task;
    final boolean value;

    ResultNotifier(FetchFlagTask task, boolean value) {
        this.task = task;
        this.value = value;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onSuccess("" + value);
        }
    }
}
