package unnamed;

// Abstract action: subclasses implement execute(); onFinish() is an optional hook
public abstract class ActionTask
    {
    public abstract void execute();

    public void onFinish() { }
    }
