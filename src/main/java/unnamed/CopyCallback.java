package unnamed;

// Told by DictionaryCopyTask whether its copy succeeded.
public interface CopyCallback {
    void onRestoreResult(boolean success);
}
