/*
 * Loads smsblk.properties from the classpath once, when the class is first initialised, and serves
 * key lookups; getConfig returns null for an absent key, and a failed read only prints the stack
 * trace.
 */
package com.nokia.sms.blacklist;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class BlkConfig {

    private static final Properties PROPERTIES;

    static {
        PROPERTIES = new Properties();
        try (InputStream inputStream = BlkConfig.class.getClassLoader().getResourceAsStream("smsblk.properties")) {
            PROPERTIES.load(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getConfig(String key){
        return PROPERTIES.getProperty(key);
    }

}
