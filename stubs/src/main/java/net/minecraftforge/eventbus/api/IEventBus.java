// Stand-in for Forge EventBus IEventBus: listener registration and event posting.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    // subscribes the @SubscribeEvent methods: static ones of a Class argument, instance ones of an object
    void register(Object target);

    // the event type is read from the consumer's type argument (lambda, method reference or class)
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer);

    // true if a cancelable event ended up canceled
    boolean post(Event event);
}
