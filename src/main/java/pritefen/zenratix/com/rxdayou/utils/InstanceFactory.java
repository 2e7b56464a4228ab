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
     * Creates at most one instance per class, checked again under the lock. The map keeps only a
     * weak reference, so get() on the result may be null. Returns null if instantiation throws.
     */
    public WeakReference<T> getInstance(Class<T> targetClass) {
        if (!map.containsKey(targetClass)) {
            synchronized (this) {
                if (!map.containsKey(targetClass)) {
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
