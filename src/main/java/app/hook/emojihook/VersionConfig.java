package app.hook.emojihook;

/**
 * Names of the host's classes, fields and methods that the hooks reach by reflection.
 */
public class VersionConfig {

    /** Type of the chat footer's field that holds the chat screen. */
    public String fragmentClass = "com.tencent.mm.ui.chatting.ChattingUIFragment";
    /** The host's uncaught-exception handler. */
    public String crashHandlerClass = "com.tencent.mm.app.MMCrashHandler";
    /** Chat footer method, no arguments, run once its views exist. */
    public String footerInitMethodName = "init";
    /** Chat footer method (int, boolean, int) that the host runs after a picture result. */
    public String footerResultMethodName = "onPanelResult";
    /** Click listeners of the footer buttons that open the host's own panels. */
    public String chooserClass = "com.tencent.mm.pluginsdk.ui.chat.SmileyButtonListener";
    /**
     * A second host click listener class, read alongside chooserClass.
     */
    public String chooserClassAlt = "com.tencent.mm.pluginsdk.ui.chat.AppButtonListener";
    /** Chat footer field, and its method that closes the footer's panels after a send. */
    public String targetFieldName = "panelSwitcher";
    /**
     * Name of the method on the object held in targetFieldName, not a method on the footer itself.
     */
    public String methodName = "hideAll";
    /** Chat footer field holding the button that a long press turns into the emoji panel. */
    public String viewFieldName = "smileyButton";
    /** Sender and receiver fields of the chat footer and of AlbumPreviewUI. */
    public String fromUserFieldName = "fromUser";
    /**
     * One pair of names serves two host classes, so both classes must declare fields with these
     * names.
     */
    public String toUserFieldName = "toUser";
    /** Chat footer field holding the FrameLayout that panels open in. */
    public String frameLayoutFieldName = "panelLayout";
    /** Type of the chat footer's text input. */
    public String inputViewClassName = "com.tencent.mm.pluginsdk.ui.chat.ChatFooterEditText";
    /** Sender and receiver fields of the chat footer, read for the floating suggestions. */
    public String footerFromUserFieldName = "fromUser";
    /**
     * Same values as fromUserFieldName and toUserFieldName, but read on their own, so changing one
     * pair leaves the other untouched.
     */
    public String footerToUserFieldName = "toUser";

    public VersionConfig(String hostVersion) {
    }
}
