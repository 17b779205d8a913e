/*
 * Abstract unit of work; subclasses put the action in run.
 */
package unnamed;

public abstract class Callback {

    public abstract void run();
}
