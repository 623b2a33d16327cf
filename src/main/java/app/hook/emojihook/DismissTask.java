package app.hook.emojihook;

class DismissTask extends SafeRunnable {

    final EmojiPanel panel;

    DismissTask(EmojiPanel panel) {
        this.panel = panel;
    }

    @Override
    protected void execute() {
        // Hides the panel through its listener rather than removing the view.
        panel.listener.setShown(false);
    }


}
