package app.hook.emojihook;

import de.robv.android.xposed.XC_MethodHook;

/**
 * 清空
 */
class ChooserAltClickHook extends XC_MethodHook {
    final EmojiHook hook;

    ChooserAltClickHook(EmojiHook hook) {
        this.hook = hook;
    }

    /**
     * After-hook, so the host's click handling runs in full before the emoji panel is removed.
     */
    @Override
    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
        super.afterHookedMethod(param);
        // The emoji panel gives way when the other footer button opens the host's own panel.
        hook.removeFooterView();
    }
}
