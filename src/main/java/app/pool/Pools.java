package app.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;

import androidx.core.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for wrapping a {@link Pool} with a {@link Factory} that creates missing objects and a
 * {@link Resetter} that is called when objects are released back to the pool.
 */
public final class Pools {
  /**
   * Shared by every element type through emptyResetter; it keeps no state, so a single instance
   * serves all pools.
   */
  public static final Resetter<Object> EMPTY_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
          // Do nothing.
        }
      };

  /**
   * An interface that can be used to create new instances of classes to be kept in the pool.
   *
   * @param <T> The type of class that can be created by this factory.
   */
  public interface Factory<T> {
    T create();
  }

  /**
   * An interface that can be used to reset objects before they are returned to the pool.
   *
   * @param <T> The type of class that can be reset by this resetter.
   */
  public interface Resetter<T> {
    void reset(T object);
  }

  /** Interface for poolable objects and provides a {@link PoolState} to implementers. */
  public interface Poolable {

    /** Provides the {@link PoolState} instance for this {@link Poolable}. */
    PoolState getState();
  }

  /**
   * Wraps the given {@link Pool} with a factory and a resetter that does nothing.
   *
   * @param buildPool The pool to wrap.
   * @param factory The factory used to create a new instance of the object.
   */
  public static <T extends Poolable> Pool<T> withDefaultResetter(
      Pool<T> buildPool, final Factory<T> factory) {
    // Only the Poolable bound differs from createPool; the resetter leaves released objects
    // untouched.
    return createPool(buildPool, factory, Pools.<T>emptyResetter());
  }

  /**
   * Wraps the given {@link Pool} with a factory and a resetter.
   *
   * @param buildPool The pool to wrap.
   * @param factory The factory used to create a new instance of the object.
   * @param resetter The resetter used to reset the state of the object before it is released back
   * to the pool.
   */
  public static <T> Pool<T> createPool(
      Pool<T> buildPool, Factory<T> factory, Resetter<T> resetter) {
    return new FactoryPool<>(buildPool, factory, resetter);
  }

  @SuppressWarnings("unchecked")
  public static <T> Resetter<T> emptyResetter() {
    // The unchecked cast holds because reset ignores its argument and so never depends on T.
    return (Resetter<T>) EMPTY_RESETTER;
  }

  /**
   * Creates a new pool of the given size for objects created by the given factory.
   *
   * @param size The size passed to the underlying pool.
   * @param factory The factory used to create a new instance of the object.
   */
  public static <T extends Poolable> Pool<T> createSizedPool(int size, Factory<T> factory) {
    // The size only goes to the SynchronizedPool constructor, and the resetter does nothing on release.
    return withDefaultResetter(
        new SynchronizedPool<T>(size),
        factory);
  }

  /**
   * Creates a new pool for a {@link List} of T with a size of 20.
   *
   * @param <T> The type of object that will be cached.
   */
  public static <T> Pool<List<T>> createListPool() {
    return createSizedListPool(/* size= */ 20);
  }

  /**
   * Creates a new pool for a {@link List} of T with the given size. Lists are cleared when they are
   * released.
   *
   * @param <T> The type of object that will be cached.
   * @param size The size passed to the underlying pool.
   */
  public static <T> Pool<List<T>> createSizedListPool(int size) {
    // Each released list is cleared before it goes back, so a later acquire sees an empty list and
    // holds no old elements.
    return createPool(
        new SynchronizedPool<List<T>>(size),
        new Factory<List<T>>() {
          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(List<T> object) {
            object.clear();
          }
        });
  }

  /**
   * A pool that creates objects with its factory when the delegate is empty and resets them on
   * release.
   *
   * <p>The state of {@link Poolable} objects is marked as released or not released.
   */
  public static final class FactoryPool<T> implements Pool<T> {
    public final Factory<T> factory;
    public final Resetter<T> resetter;
    public final Pool<T> delegate;

    public FactoryPool(Pool<T> delegate, Factory<T> factory, Resetter<T> resetter) {
      this.delegate = delegate;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // A null from the delegate means it has nothing cached, so the factory is used instead.
      T result = delegate.acquire();
      if (result == null) {
        result = factory.create();
        // Only builds the message and writes nothing; a factory returning null would throw here
        // only when verbose logging is on.
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          String message = "Created new " + result.getClass();
        }
      }
      // Marked as not released on every acquire, whether reused or newly created, so
      // throwIfReleased passes while the caller holds it.
      if (result instanceof Poolable) {
        ((Poolable) result).getState().setReleased(false /*released*/);
      }
      return result;
    }

    @Override
    public boolean release(T object) {
      // Marked released before the reset and the hand-back, so any later throwIfReleased on a kept
      // reference fails.
      if (object instanceof Poolable) {
        ((Poolable) object).getState().setReleased(true /*released*/);
      }
      resetter.reset(object);
      // The reset always runs, even when the delegate refuses the object and returns false.
      return delegate.release(object);
    }
  }
}
