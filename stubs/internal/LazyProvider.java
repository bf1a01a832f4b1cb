// Stand-in for dagger.internal.DoubleCheck under its renamed name internal.LazyProvider.
package internal;

import inject.Supplier;

/**
 * Stand-in for Dagger's scoping provider ({@code dagger.internal.DoubleCheck}) under the renamed
 * name that {@code AppComponent} uses. The returned supplier hands out one instance for its whole
 * life.
 */
public final class LazyProvider<T> implements Supplier<T> {

    private static final Object UNINITIALIZED = new Object();

    private volatile Supplier<? extends T> source;
    private volatile Object instance = UNINITIALIZED;

    private LazyProvider(Supplier<? extends T> source) {
        this.source = source;
    }

    /**
     * Wraps a supplier so that it is asked once, on the first {@link #get()}, and its result is
     * kept.
     */
    @SuppressWarnings("unchecked")
    public static <T> Supplier<T> wrap(Supplier<? extends T> source) {
        if (source == null) {
            throw new NullPointerException();
        }
        if (source instanceof LazyProvider) {
            return (Supplier<T>) source;
        }
        return new LazyProvider<T>(source);
    }

    /**
     * Wraps an instance that is already built; every {@link #get()} returns it.
     */
    public static <T> Supplier<T> wrap(T instance) {
        if (instance == null) {
            throw new NullPointerException();
        }
        LazyProvider<T> provider = new LazyProvider<T>(null);
        provider.instance = instance;
        return provider;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = source.get();
                    instance = result;
                    source = null;
                }
            }
        }
        return (T) result;
    }
}
