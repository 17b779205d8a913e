/*
 * State token with no data, printed as IN_PROGRESS.
 */
package unnamed;

public final class InProgressState
    extends StateToken {

  @Override
  public final String toString() {
    return "IN_PROGRESS";
  }
}
