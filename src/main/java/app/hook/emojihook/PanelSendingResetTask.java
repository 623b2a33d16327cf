package app.hook.emojihook;

/**
 * A failure here is logged by SafeRunnable rather than reaching the looper.
 */
class PanelSendingResetTask extends SafeRunnable {

    final EmojiPanel panel;

    PanelSendingResetTask(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    protected void execute() {
        // Clears the sending flag that onPanelOpened set one second earlier.
        panel.listener.setSending(false);
    }


}
