/*
 * Loads smsblk.properties from the classpath once, when the class is first used, and answers every
 * lookup from that one shared Properties object. If loading fails, the stack trace is printed and
 * the set stays empty, so getConfig returns null for every key.
 */
package com.nokia.sms.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.core.io.ClassPathResource;

/**
 * 配置文件读取
 */
public class BlkConfig {
    private static final Properties PROPERTIES = new Properties();

    static {
        try (InputStream inputStream = new ClassPathResource("smsblk.properties").getInputStream()) {
            PROPERTIES.load(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getConfig(String name) {
        return PROPERTIES.getProperty(name);
    }

}
