/*
 * Reports the device through ImeiService with the current activity, and is skipped when
 * EmojiHook.activity is null, such as after ActivityClearHook has run.
 */
package app.hook.emojihook;

class DelayedDeviceReportTask extends SafeRunnable {

    final EmojiHook hook;

    DelayedDeviceReportTask(EmojiHook hook) {
        this.hook = hook;
    }

    @Override
    protected void execute() {
        if (hook.activity != null) {
            ImeiService.getInstance().reportDevice(hook.activity);
        }
    }


}
