package unnamed;

/** An OCR overlay controller that places the overlay's popup in its own (not screen) coordinates, as OcrPopupLayout does. */
public interface OcrAltCallbacks extends OcrOverlayCallbacks {
}
