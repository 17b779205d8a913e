package unnamed;

// Registry of handlers keyed by class
public interface HandlerRegistry
    {
    // Registers a handler for the given class
    HandlerRegistry register(Class key, ThrowingBiConsumerBase handler);
    }
