/*
 * Enumerates four catalog file kinds: available, updated, installed and pending downloads.
 */
package unnamed;

public enum CatalogFileType {
	CatalogFileTypeAvailable,
	CatalogFileTypeUpdated,
	CatalogFileTypeInstalled,
	CatalogFileTypePendingDLs;
}
