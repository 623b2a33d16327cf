/*
 * Starts one emoji search. It first records the query and the chat's from and to user names, read
 * from footer fields whose names come from the version config. It then builds the page-1 URL for
 * the selected source and fetches it. EmojiSearchCallback compares the reply with currentSource
 * and lastQuery as set here.
 */
package app.hook.emojihook;

import de.robv.android.xposed.XposedHelpers;

import x.hook.emojihook.model.SettingModel;

class SourceLoadTask extends SafeRunnable {
    final SearchTextWatcher owner;
    final String keyword;

    SourceLoadTask(SearchTextWatcher owner, String keyword) {
        this.owner = owner;
        this.keyword = keyword;
    }

    @Override
    protected void execute() {
        // Set before the fetch so that a later edit to the search text marks this reply as stale.
        owner.panel.lastQuery = keyword;
        owner.panel.fromUserName = (String) XposedHelpers.getObjectField(owner.anchorView, owner.panel.hook.config.footerFromUserFieldName);
        owner.panel.toUserName = (String) XposedHelpers.getObjectField(owner.anchorView, owner.panel.hook.config.footerToUserFieldName);
        SettingModel settingModel = SettingManager.getInstance().getSetting();
        // Always requests page 1 of results.
        owner.panel.currentSource = SettingModel.getUrlBySource(settingModel.source, keyword, 1);
        ImeiService.getInstance().fetchPage(owner.panel.currentSource, new EmojiSearchCallback(this));

    }
}
