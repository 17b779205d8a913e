package unnamed;

import java.util.concurrent.Executor;

	/**
 * An appendable linked list node where each node holds a {@link Runnable} that is to be executed by
 * a {@linkplain Executor executor}.
 */
public final class ExecutionListener {
  /** Shared node that holds neither a runnable nor an executor. */
  public static final ExecutionListener EMPTY = new ExecutionListener();

  public final Runnable runnable;
  public final Executor executor;
  /**
   * Only next can change after construction; runnable and executor stay fixed.
   */
  public ExecutionListener next;

  /** Creates a new node. */
  public ExecutionListener(Runnable runnable, Executor executor) {
    this.runnable = runnable;
    this.executor = executor;
  }

  /** Constructor for the terminal sentinel node. */
  public ExecutionListener() {
    this.runnable = null;
    this.executor = null;
  }
}
