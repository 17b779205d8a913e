package unnamed;

public final class EmptyTransitionHolder extends BaseTransitionHolder {
}
