/*
 * Abstract generic holder that only passes its value up to ValueHolder.
 */
package app.base;

public abstract class BaseHolder<T> extends ValueHolder<T> {
    protected BaseHolder(T t) {
        super(t);
    }
}
