package unnamed;

/** Stand-in for Play services' OnSuccessListener: told the result of a pending task that completed. */
public interface SuccessListener {
    void onSuccess(Object result);
}
