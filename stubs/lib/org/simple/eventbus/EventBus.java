// Replacement for AndroidEventBus (org.simple:androideventbus, not served): delivers a posted event to
// every registered object's @Subscriber methods whose tag matches and whose single parameter accepts
// the event (primitives boxed), on the main thread (the only ThreadMode the app names).
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class EventBus {

    static final String DEFAULT_TAG = "default_tag";
    private static final String TAG = "EventBus";

    private static EventBus sDefault;

    private final List<Object> mSubscribers = new ArrayList<Object>();
    private final Map<Class<?>, List<Method>> mMethodCache = new ConcurrentHashMap<Class<?>, List<Method>>();
    private Handler mMainHandler;

    private EventBus() {
    }

    public static synchronized EventBus getDefault() {
        if (sDefault == null) {
            sDefault = new EventBus();
        }
        return sDefault;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscribers) {
            if (indexOf(subscriber) < 0) {
                mSubscribers.add(subscriber);
            }
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscribers) {
            int index = indexOf(subscriber);
            if (index >= 0) {
                mSubscribers.remove(index);
            }
        }
    }

    /**
     * Only the tagged form is present in this stub, while AndroidEventBus also has post(event)
     * with the default tag and sticky posting.
     */
    public void post(Object event, String tag) {
        List<Object> subscribers;
        synchronized (mSubscribers) {
            subscribers = new ArrayList<Object>(mSubscribers);
        }
        for (Object subscriber : subscribers) {
            for (Method method : subscriberMethods(subscriber.getClass())) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                // The annotation's mode() is never read, so every subscriber is called on the main
                // thread, unlike AndroidEventBus, whose ThreadMode also offers POST and ASYNC.
                if (annotation.tag().equals(tag) && accepts(method.getParameterTypes()[0], event)) {
                    deliver(subscriber, method, event);
                }
            }
        }
    }

    private int indexOf(Object subscriber) {
        for (int i = 0; i < mSubscribers.size(); i++) {
            if (mSubscribers.get(i) == subscriber) {
                return i;
            }
        }
        return -1;
    }

    private boolean isRegistered(Object subscriber) {
        synchronized (mSubscribers) {
            return indexOf(subscriber) >= 0;
        }
    }

    /** The @Subscriber methods with one parameter of a class and its superclasses (an override counted once). */
    private List<Method> subscriberMethods(Class<?> type) {
        List<Method> methods = mMethodCache.get(type);
        if (methods != null) {
            return methods;
        }
        methods = new ArrayList<Method>();
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = type; c != null && !isFrameworkClass(c.getName()); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getAnnotation(Subscriber.class) == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                if (seen.add(method.getName() + "(" + method.getParameterTypes()[0].getName() + ")")) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        mMethodCache.put(type, methods);
        return methods;
    }

    private static boolean isFrameworkClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static boolean accepts(Class<?> parameterType, Object event) {
        if (event == null) {
            return !parameterType.isPrimitive();
        }
        return box(parameterType).isInstance(event);
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == boolean.class) return Boolean.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    private void deliver(final Object subscriber, final Method method, final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invoke(subscriber, method, event);
        } else {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (isRegistered(subscriber)) {
                        invoke(subscriber, method, event);
                    }
                }
            });
        }
    }

    private static void invoke(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "subscriber " + method + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "cannot call " + method, e);
        }
    }

    private synchronized Handler mainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }
}
