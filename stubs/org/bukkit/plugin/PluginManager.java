// Stand-in for Bukkit's PluginManager: hands each event to the @EventHandler methods that take its type.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final List<Consumer<Object>> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1)
                continue;
            method.setAccessible(true);
            // Any priority or ignoreCancelled setting on the annotation is not read, so handlers
            // run in registration order, unlike Bukkit, which orders them by priority.
            handlers.add(event -> {
                if (method.getParameterTypes()[0].isInstance(event))
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getName());
                        e.printStackTrace(System.out);
                    }
            });
        }
    }

    public void callEvent(Object event) {
        for (Consumer<Object> handler : new ArrayList<>(handlers))
            handler.accept(event);
    }
}
