package app.hook.emojihook;

/**
 * Passes a failure to the task's callback, if one is still set.
 */
class ErrorNotifier implements Runnable {
    final FetchEmojiListTask dispatcher;
    final Exception error;

    ErrorNotifier(FetchEmojiListTask dispatcher, Exception error) {
        this.dispatcher = dispatcher;
        this.error = error;
    }

    @Override
    public void run() {
        ImeiService.UploadCallback callback = dispatcher.callback;
        if (callback != null) {
            callback.onError(error);
        }
    }
}
