/*
 * Delayed task that clears the hook's sending flag set by ShowKeyboardTask, reaching the hook
 * through the owner's parent.
 */
package app.hook.emojihook;

class KeyboardSendingResetTask extends SafeRunnable {
    final ShowKeyboardTask owner;

    KeyboardSendingResetTask(ShowKeyboardTask owner) {
        this.owner = owner;
    }

    @Override
    protected void execute() {
        owner.parent.hook.setSending(false);
    }
}
