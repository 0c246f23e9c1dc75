package app.pool;

/** Basic state management for pool objects to catch misuse. */
public abstract class PoolState {

  /** Creates and returns a {@link PoolState} that uses runtime assertions. */
  public static PoolState create() {
    return new DefaultPoolState();
  }

  /**
   * Changes the state that tracks if an object has been returned to the pool.
   *
   * <p>Also use this method to track if the object has already been released when returning objects
   * to the pool.
   */
  public abstract void setReleased(boolean released);

  /** Throws if the object has been released to the pool. */
  public abstract void throwIfReleased();

  /**
   * Released is volatile so a release on one thread is seen by throwIfReleased on another.
   */
  public static class DefaultPoolState extends PoolState {
    // Track that this object has not been returned to the pool.
    public volatile boolean released;

    @Override
    public void setReleased(boolean released) {
      this.released = released;
    }

    @Override
    public void throwIfReleased() {
      // Throws only while the flag is true; after a new acquire the same object passes again.
      if (released) {
        throw new IllegalStateException("Already released");
      }
    }
  }
}
