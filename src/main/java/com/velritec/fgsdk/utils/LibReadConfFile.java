/*
 * Loads key/value pairs from the asset fgsdkconf.ini into a Properties object and serves lookups
 * from it. Each getInstance call constructs a new instance, which reads the asset again, and
 * stores it in conf.
 */
package com.velritec.fgsdk.utils;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 配置文件读取
 */

public class LibReadConfFile {
    private static LibReadConfFile conf = null;
    private Properties properties;

    private LibReadConfFile(){

    }
    private LibReadConfFile(Activity act) {
        properties = new Properties();
        try {
            // If the asset is missing, the IOException is caught and properties stays empty, so
            // every get returns null or the given default.
            InputStream in = act.getResources().getAssets().open("fgsdkconf.ini");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));

            properties.load(bufferedReader);
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized LibReadConfFile getInstance(Activity act) {
        conf = ReadHolder.getConfInstance(act);
        return conf;
    }

    private static final class ReadHolder {
        private static LibReadConfFile getConfInstance(Activity act) {
            return new LibReadConfFile(act);
        }
    }

    public String get(String key) {
        // getProperty(key, null) behaves like getProperty(key) and returns null when the key is
        // absent.
        if (properties != null)
            return properties.getProperty(key, null);
        return null;
    }

    public String get(String key, String def) {
        // Returns null, not def, only when properties is null, which the constructor never leaves
        // it.
        if (properties == null)
            return null;
        return properties.getProperty(key, def);
    }
}
