package x.hook.emojihook.model;

/**
 * Holds a single IMEI string in a field named Imei.
 */
public class ImeiModel {
    public String Imei;
}
