package com.velvafen.injectmvp;

/**
 * Receives an object when it is created (attach) and when it is destroyed (detach).
 */
public interface InjectBinder<T> {
    void attach(T target);

    void detach(T target);
}
