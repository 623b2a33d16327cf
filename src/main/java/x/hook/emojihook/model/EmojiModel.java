/*
 * One emoji entry, a title and an image URL; SettingModel matches entries by mUrl alone.
 */
package x.hook.emojihook.model;

public class EmojiModel {
    public String mTitle;
    public String mUrl;
}
