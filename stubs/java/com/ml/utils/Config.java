// Stand-in for the com.ml utility library's Config (not served by any registry): reads the app's
// settings file, config.properties, from the class path.
package com.ml.utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class Config {
    private static Config instance;
    private final Properties values = new Properties();

    private Config() {
        try (InputStream in = Config.class.getClassLoader().getResourceAsStream("config.properties")) {
            if (in != null) {
                values.load(new InputStreamReader(in, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    public String getValue(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }
}
