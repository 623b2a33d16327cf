package app.hook.emojihook;

/**
 * Delivers a boolean result to the task's callback as the string "true" or "false".
 */
class ResultNotifier implements Runnable {
    final FetchFlagTask task;
    final boolean value;

    ResultNotifier(FetchFlagTask task, boolean value) {
        this.task = task;
        this.value = value;
    }

    @Override
    public void run() {
        ImeiService.ResultCallback callback = task.callback;
        // The callback is read at run time and may have been cleared.
        if (callback != null) {
            callback.onSuccess("" + value);
        }
    }
}
