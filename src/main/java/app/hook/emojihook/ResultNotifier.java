package app.hook.emojihook;

/**
 * Delivers a boolean result to the task's callback as the string "true" or "false".
 */
class ResultNotifier implements Runnable {
    final FetchEmojiListTask dispatcher;
    final boolean value;

    ResultNotifier(FetchEmojiListTask dispatcher, boolean value) {
        this.dispatcher = dispatcher;
        this.value = value;
    }

    @Override
    public void run() {
        ImeiService.UploadCallback callback = dispatcher.callback;
        // The callback is read at run time and may have been cleared.
        if (callback != null) {
            callback.onSuccess("" + value);
        }
    }
}
