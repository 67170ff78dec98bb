/*
 * Stand-in for the platform's extension plugins (the platform is not available here): a caller
 * registers the plugins of an extension point, and callReplace applies a call to each of them in
 * order; an empty list when none is registered.
 */
package kd.bos.extplugin;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class PluginProxy<T> {

    private static final Map<String, List<Object>> PLUGINS = new HashMap<>();

    private final List<T> plugins;

    private PluginProxy(List<T> plugins) {
        this.plugins = plugins;
    }

    /**
     * Sets the plugins of an extension point; none removes them.
     */
    public static void register(String extensionPoint, Object... plugins) {
        PLUGINS.put(extensionPoint, Arrays.asList(plugins));
    }

    public static <T> PluginProxy<T> create(Class<T> type, String extensionPoint) {
        return new PluginProxy<>(PLUGINS.getOrDefault(extensionPoint, Collections.emptyList()).stream()
                .filter(type::isInstance).map(type::cast).collect(Collectors.toList()));
    }

    public <R> List<R> callReplace(Function<T, R> call) {
        return plugins.stream().map(call).collect(Collectors.toList());
    }
}
