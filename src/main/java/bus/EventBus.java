/*
 * Keeps an ordered, duplicate-free list of subscriber objects and a per-class cache of annotated
 * handler methods found by reflection. register and unregister are synchronized against each
 * other, while post reads the copy-on-write list without locking. A post therefore sees the
 * subscribers present when its loop starts. Each handler is called directly when the event is an
 * instance of its parameter type.
 */
package bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import annotations.Subscribe;

/**
 * Passes events between screens and presenters. A posted event is handed to every public method
 * marked {@link Subscribe} of every registered object whose single parameter accepts the event
 * (its class or a supertype). Handlers run on the thread that posts, in the order the objects were
 * registered.
 */
public class EventBus {
    /**
     * Registered objects, each once, in registration order.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    /**
     * Handler methods found for each subscriber class.
     */
    private final Map<Class<?>, List<Method>> handlersByClass = new ConcurrentHashMap<>();

    /**
     * Starts delivering events to the object's handler methods. Registering an object twice has
     * no further effect.
     * @param subscriber object with methods marked {@link Subscribe}
     */
    public synchronized void register(Object subscriber) {
        // Compares by identity, not equals, so two equal but distinct objects can both be
        // registered.
        for (Object registered : subscribers) {
            if (registered == subscriber) {
                return;
            }
        }
        // Scans the class before adding the object, so its handlers are cached before any post can
        // reach it, and a scan that throws leaves the object unregistered.
        findHandlers(subscriber.getClass());
        subscribers.add(subscriber);
    }

    /**
     * Stops delivering events to the object. An object that is not registered is ignored.
     * @param subscriber object passed to {@link #register(Object)} before
     */
    public synchronized void unregister(Object subscriber) {
        for (Object registered : subscribers) {
            if (registered == subscriber) {
                // Returns after the first match; the identity check in register means the object
                // appears at most once.
                subscribers.remove(registered);
                return;
            }
        }
    }

    /**
     * Hands the event to every handler of the registered objects whose parameter accepts it.
     * An exception thrown by a handler is passed on to the caller.
     * @param event the event
     */
    public void post(Object event) {
        // The copy-on-write iterator walks a snapshot, so handlers that register or unregister
        // during delivery neither break the loop nor change this post.
        for (Object subscriber : subscribers) {
            for (Method handler : findHandlers(subscriber.getClass())) {
                // An event matches every handler whose parameter is its class or any supertype, so
                // one object may receive it several times; a null event matches none, because
                // isInstance(null) is false.
                if (handler.getParameterTypes()[0].isInstance(event)) {
                    // Runs synchronously, so the first handler that throws stops delivery to every
                    // later handler and subscriber.
                    invoke(handler, subscriber, event);
                }
            }
        }
    }

    private static void invoke(Method handler, Object subscriber, Object event) {
        try {
            handler.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers see the handler's own unchecked exception;
            // checked exceptions come back wrapped in a RuntimeException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private List<Method> findHandlers(Class<?> type) {
        // Two threads may both miss and scan the same class; they build equal lists, and the later
        // put replaces the earlier one.
        List<Method> handlers = handlersByClass.get(type);
        if (handlers == null) {
            handlers = new ArrayList<>();
            // getMethods lists only public methods, inherited ones included, so non-public
            // handlers are never found.
            for (Method method : type.getMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)
                        && !Modifier.isStatic(method.getModifiers())
                        && method.getParameterTypes().length == 1) {
                    // The method is public, but its class may not be.
                    method.setAccessible(true);
                    handlers.add(method);
                }
            }
            // The cached list is read-only, so nothing outside this method can change what is
            // stored.
            handlers = Collections.unmodifiableList(handlers);
            handlersByClass.put(type, handlers);
        }
        return handlers;
    }
}
