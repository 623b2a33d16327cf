/*
 * Dialog entry whose selection calls checkVersion on the emoji panel held by its owning settings
 * listener.
 */
package app.hook.emojihook;

class AboutMenuItem extends DialogHelper.DialogItem {

    final SettingsMenuClickListener owner;

    AboutMenuItem(SettingsMenuClickListener owner, String title) {
        super(title);
        this.owner = owner;
    }

    @Override
    public void onSelected() {
        owner.panel.checkVersion();
    }
}
