/*
 * Toggles whether one emoji is in the favorites when its collect icon is tapped. It swaps the icon
 * bitmap cached on the owning panel, shows a short toast, and then saves the whole setting through
 * SettingManager.
 */
package app.hook.emojihook;

import android.view.View;
import android.widget.Toast;

import x.hook.emojihook.model.EmojiModel;
import x.hook.emojihook.model.SettingModel;

class CollectToggleListener implements View.OnClickListener {

    final SettingModel setting;
    final EmojiModel model;
    final EmojiPanel.EmojiAdapter.ViewHolder holder;
    final EmojiPanel.EmojiAdapter adapter;

    CollectToggleListener(EmojiPanel.EmojiAdapter adapter,SettingModel setting,EmojiModel model,EmojiPanel.EmojiAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.setting = setting;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The membership check picks the branch, so tapping a favorite removes it and tapping
        // anything else adds it.
        if(setting.isCollectExist(model)){
            setting.removeCollect(model);
            holder.collectionIconView.setImageBitmap(adapter.panel.collectionNormalBitmap);
            Toast.makeText(v.getContext(), "已删除收藏", Toast.LENGTH_SHORT).show();
        }else {
            setting.addCollect(model);
            holder.collectionIconView.setImageBitmap(adapter.panel.collectionSelectedBitmap);
            Toast.makeText(v.getContext(), "已添加收藏", Toast.LENGTH_SHORT).show();
        }
        // The list is refreshed only when the favorites page is open, after an add or a removal.
        if("收藏的表情包".equals(adapter.panel.pageTitle)){
            adapter.notifyDataSetChanged();
        }
        // Both branches reach this save, so every tap persists the changed favorites list.
        SettingManager.getInstance().saveSetting(setting);
    }
}
