/*
 * Abstract generic wrapper that only passes its value up to ValueHolder.
 */
package app.base;

public abstract class BaseWrapper<T> extends ValueHolder<T> {
    protected BaseWrapper(T t) {
        super(t);
    }
}
