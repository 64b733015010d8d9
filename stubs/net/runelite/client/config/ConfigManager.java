/*
 * Stand-in for the game client's config store (net.runelite.client.config.ConfigManager). It keeps the
 * values that the host sets by group and key; a config interface reads them, or its defaults where
 * none is set. Text is read as a boolean or a number where the item returns one.
 */
package net.runelite.client.config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ConfigManager {

    private final Map<String, Object> values = new HashMap<>();

    public void setConfiguration(String group, String key, Object value) {
        values.put(group + "." + key, value);
    }

    public <T extends Config> T getConfig(Class<T> type) {
        String group = type.getAnnotation(ConfigGroup.class).value();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            ConfigItem item = method.getAnnotation(ConfigItem.class);
            Object value = item == null ? null : values.get(group + "." + item.keyName());
            if (value == null) {
                return InvocationHandler.invokeDefault(proxy, method, args);
            }
            if (method.getReturnType() == boolean.class) {
                return Boolean.parseBoolean(value.toString());
            }
            if (method.getReturnType() == int.class) {
                return Integer.parseInt(value.toString());
            }
            return value;
        }));
    }
}
