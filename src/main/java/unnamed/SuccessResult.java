/*
 * Success state of a result, which prints as the text SUCCESS.
 */
package unnamed;

public final class SuccessResult extends ResultState {

    @Override
    public final String toString() {
        return "SUCCESS";
    }
}
