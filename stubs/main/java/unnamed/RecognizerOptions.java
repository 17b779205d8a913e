package unnamed;

/** Stand-in for ML Kit's text recogniser options: the default (one recogniser for the script the app reads). */
public final class RecognizerOptions {
}
