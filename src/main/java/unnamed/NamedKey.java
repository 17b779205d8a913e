package unnamed;

/** A key identified by its name. */
public final class NamedKey {
  public final String name;

  /**
   * A null name makes equals and hashCode throw NullPointerException.
   */
  public NamedKey(String name) {
    KeyHelper helper = KeyHelper.DEFAULT;
    this.name = name;
  }

  /** Two keys are equal when their names are equal. */
  @Override
  public final boolean equals(Object other) {
    if (other instanceof NamedKey) {
      NamedKey key = (NamedKey) other;
      KeyHelper helper = KeyHelper.DEFAULT;
      if (name.equals(key.name)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // The helper's hash is the same for every key, so equal names give equal hashes, consistent
    // with equals.
    return KeyHelper.DEFAULT.hashCode() ^ name.hashCode();
  }
}
