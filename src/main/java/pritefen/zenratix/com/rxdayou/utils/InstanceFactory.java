package pritefen.zenratix.com.rxdayou.utils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于创建单例工厂
 *
 */

public class InstanceFactory<T> {

    private InstanceFactory() {
    }

    volatile Map<Class<T>, WeakReference<T>> map = new ConcurrentHashMap<>();

    public static InstanceFactory getInsFactory() {
        return holder.instance;
    }

    private static class holder {
        @SuppressWarnings("rawtypes")
        private static final InstanceFactory instance = new InstanceFactory();
    }


    /**
     * Creates at most one live instance per class, checked again under the lock. The map keeps only
     * a weak reference; once its instance is collected, the next call creates a new one. If
     * instantiation throws, nothing is stored and the old entry, or null, is returned.
     */
    public WeakReference<T> getInstance(Class<T> targetClass) {
        if (map.get(targetClass) == null || map.get(targetClass).get() == null) {
            synchronized (this) {
                if (map.get(targetClass) == null || map.get(targetClass).get() == null) {
                    try {
                        WeakReference<T> t = new WeakReference<>(targetClass.newInstance());
                        map.put(targetClass, t);
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return map.get(targetClass);
    }

}
