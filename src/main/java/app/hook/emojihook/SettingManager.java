/*
 * Lazily created singleton holding the settings as a SettingModel. The model is read as JSON from
 * emoji.setting on external storage when the singleton is first made. saveSetting writes the file
 * first and replaces the in-memory model only on success. getSetting returns whatever model is
 * currently held.
 */
package app.hook.emojihook;

import android.os.Environment;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import x.hook.emojihook.model.SettingModel;

public class SettingManager {

    /**
     * volatile keeps the double-checked locking in getInstance from exposing a partly built
     * instance.
     */
    private volatile static SettingManager instance;

    /**
     * The path is fixed when the class loads.
     */
    private final static File settingFile = new File(Environment.getExternalStorageDirectory(), "emoji.setting");

    private Gson gson;

    private SettingModel setting;

    private SettingManager() {
        gson = new Gson();
        loadSetting();
    }

    /**
     * Reads once into a buffer sized by available() and decodes it as UTF-8.
     */
    public static String readFile(File file) throws IOException {
        FileInputStream is = new FileInputStream(file);
        byte[] bytes = new byte[is.available()];
        is.read(bytes);
        String string = new String(bytes, "UTF-8");
        is.close();
        return string;
    }

    public static SettingManager getInstance() {
        // The second null check inside the lock stops two threads from both constructing an
        // instance.
        if (instance == null) {
            synchronized (SettingManager.class){
                if(instance == null){
                    instance = new SettingManager();
                }
            }
        }
        return instance;
    }

    public static void writeFile(File file, String data) throws IOException {
        // Uses the platform default charset, while readFile decodes as UTF-8. The stream is closed
        // even when the write fails.
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write(data.getBytes());
        }
    }

    /**
     * Returns false and keeps the previous model if serialising or writing fails.
     */
    public boolean saveSetting(SettingModel setting) {
        try {
            String json = gson.toJson(setting);
            writeFile(settingFile, json);
            this.setting = setting;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public SettingModel getSetting() {
        return setting;
    }

    /**
     * On a read or parse failure the current model is kept; a new default SettingModel is made
     * only when none is held.
     */
    public SettingModel loadSetting() {
        try {
            // An empty or blank file makes fromJson return null; the default below covers it as it
            // covers a file that cannot be read.
            String json = readFile(settingFile);
            setting = gson.fromJson(json, SettingModel.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (setting == null) {
            setting = new SettingModel();
        }
        return setting;
    }



}
