/*
 * Exposes device external storage to the system document picker as a DocumentsProvider, using
 * absolute file paths as document IDs. Every document method maps an ID to a file through
 * resolveDocumentFile, which canonicalizes the path and throws FileNotFoundException unless it
 * lies in primary storage or a detected SD card root. queryRoots lists the primary root and at
 * most one SD root, and includeFile builds each document row with flags derived from writability
 * and MIME type. The provider keeps no state apart from its static tables.
 */
package com.belraren.chinesesystem.localstorage;

import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MatrixCursor.RowBuilder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.Manifest;
import android.content.pm.PackageManager;

import com.belraren.chinesesystem.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;


public class LocalStorageProvider extends DocumentsProvider
{
	/**
	 * Used when the caller passes a null projection to queryRoots.
	 */
	public static final String[] rootProjection = new String[] {
		Root.COLUMN_ROOT_ID, Root.COLUMN_SUMMARY, Root.COLUMN_FLAGS, Root.COLUMN_TITLE, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_ICON, Root.COLUMN_AVAILABLE_BYTES
	};
	/**
	 * Used when the caller passes a null projection to the document queries.
	 */
	public static final String[] documentProjection = new String[] {
		Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME, Document.COLUMN_FLAGS, Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED
	};
	/**
	 * Probed in order; the first one that exists is the SD root in both resolveDocumentFile and
	 * queryRoots.
	 */
	public static final String[] sdCardPaths = new String[] {
		"/storage/extSdCard",
		"/storage/external_sd",
		"/storage/sdcard1",
		"/mnt/extsd",
		"/mnt/sdcard/ext_sd",
		"/mnt/external",
		"/mnt/extSdCard",
		"/mnt/sdcard/external_sd",
	};
	/**
	 * Rejects empty names, names containing a separator, and "." and "..", so a created or renamed
	 * entry stays directly inside its parent; for example "a/b" throws.
	 */
	public static void checkDisplayName(String displayName) throws FileNotFoundException
	{
		if (TextUtils.isEmpty(displayName) || displayName.contains(File.separator) || displayName.equals(".") || displayName.equals(".."))
			throw new FileNotFoundException("Invalid name: " + displayName);
	}

	/**
	 * The canonical path must equal an allowed root or start with it plus a separator; the
	 * separator keeps /storage/sdcard10 from matching /storage/sdcard1. Only primary storage is
	 * allowed unless an SD path exists, in which case that path and two fixed paths are added. An
	 * IOException during canonicalization ends in the same exception.
	 */
	public static File resolveDocumentFile(String documentId) throws FileNotFoundException
	{
		if (documentId == null) throw new FileNotFoundException("No document ID");
		try
		{
			// Canonicalizing first resolves ".." and symbolic links, so
			// "/storage/emulated/0/../.." becomes "/storage", which matches no allowed root.
			File resolved = new File(documentId).getCanonicalFile();
			String path = resolved.getPath();
			File externalRoot = Environment.getExternalStorageDirectory();
			File[] allowedRoots = new File[] {externalRoot};
			for (String s : sdCardPaths)
			{
				File f = new File(s);
				if (f.exists())
				{
					allowedRoots = new File[]{externalRoot, f, new File("/mnt/sdcard"), new File("/storage/sdcard0")};
					break;
				}
			}
			for (File allowed : allowedRoots)
			{
				String path2 = allowed.getCanonicalPath();
				if (path.equals(path2) || path.startsWith(path2 + File.separator)) return resolved;
			}
		}
		catch (IOException ignored) { }
		throw new FileNotFoundException("Not in a storage root: " + documentId);
	}

	/**
	 * Folders get the directory MIME type. Other files are looked up by the text after the last
	 * dot, for example "photo.jpg" by "jpg"; a name without a dot, or an unknown extension, gets
	 * application/octet-stream.
	 */
	public static String getFileMimeType(File file)
	{
		if (file.isDirectory()) return Document.MIME_TYPE_DIR;
		int lastDot = file.getName().lastIndexOf('.');
		if (lastDot >= 0)
		{
			String extension = file.getName().substring(lastDot+1);
			String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
			if (mime != null) return mime;
		}
		return "application/octet-stream";
	}

	/**
	 * The document ID is the absolute path, so it can be passed back to resolveDocumentFile.
	 * Write, delete and rename flags are set only when the file is writable, create only for
	 * writable folders, and thumbnails only for image types.
	 */
	public static void includeFile(MatrixCursor result, File file)
	{
		RowBuilder row = result.newRow();
		row.add(Document.COLUMN_DOCUMENT_ID, file.getAbsolutePath());
		row.add(Document.COLUMN_DISPLAY_NAME, file.getName());
		String mime = getFileMimeType(file);
		row.add(Document.COLUMN_MIME_TYPE, mime);
		int flags = 0;
		if (file.canWrite())
		{
			flags |= Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_RENAME | Document.FLAG_SUPPORTS_WRITE;
			if (mime.equals(Document.MIME_TYPE_DIR)) flags |= Document.FLAG_DIR_SUPPORTS_CREATE;
		}
		if (mime.startsWith("image/")) flags |= Document.FLAG_SUPPORTS_THUMBNAIL;
		row.add(Document.COLUMN_FLAGS, flags);
		row.add(Document.COLUMN_SIZE, file.length());
		row.add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
	}

	@Override
	public boolean onCreate() { return true; }

	@Override
	public Cursor queryRoots(String[] projection)
	{
		MatrixCursor result = new MatrixCursor(projection != null ? projection : rootProjection);
		// Without the storage permission the cursor is returned empty, so the picker shows no
		// roots from this provider.
		if (androidx.core.content.ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) return result;

		File primaryRoot = Environment.getExternalStorageDirectory();
		boolean externalMounted = TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED);
		if (externalMounted)
		{
			RowBuilder primaryRow = result.newRow();
			primaryRow.add(Root.COLUMN_ROOT_ID, primaryRoot.getAbsolutePath());
			primaryRow.add(Root.COLUMN_DOCUMENT_ID, primaryRoot.getAbsolutePath());
			primaryRow.add(Root.COLUMN_TITLE, getContext().getString(R.string.home));
			// Only the primary root allows creation and isChildDocument checks.
			primaryRow.add(Root.COLUMN_FLAGS, Root.FLAG_LOCAL_ONLY | Root.FLAG_SUPPORTS_CREATE | Root.FLAG_SUPPORTS_IS_CHILD);
			primaryRow.add(Root.COLUMN_ICON, R.drawable.ic_launcher);
			primaryRow.add(Root.COLUMN_SUMMARY, primaryRoot.getAbsolutePath());
			primaryRow.add(Root.COLUMN_AVAILABLE_BYTES, new StatFs(primaryRoot.getAbsolutePath()).getAvailableBytes());
		}

		// If no candidate exists, the loop leaves the last one in place, and the exists checks
		// below skip the SD root.
		File secondaryRoot = null;
		for (int i=0;i<sdCardPaths.length;i++)
		{
			secondaryRoot = new File(sdCardPaths[i]);
			if (secondaryRoot.exists()) break;
		}
		// If the SD path is the same as primary storage, /mnt/sdcard is tried instead, then
		// /storage/sdcard0.
		if (secondaryRoot.exists() && secondaryRoot.getAbsolutePath().equals(primaryRoot.getAbsolutePath()))
		{
			secondaryRoot = new File("/mnt/sdcard");
			if (!secondaryRoot.exists()) secondaryRoot = new File("/storage/sdcard0");
		}
		if (secondaryRoot.exists())
		{
			String secondaryState = Environment.getExternalStorageState(secondaryRoot);
			// Unlike the primary root, the SD root is also listed when mounted read-only.
			if (TextUtils.equals(secondaryState, Environment.MEDIA_MOUNTED) || TextUtils.equals(secondaryState, Environment.MEDIA_MOUNTED_READ_ONLY))
			{
				RowBuilder secondaryRow = result.newRow();
				secondaryRow.add(Root.COLUMN_ROOT_ID, secondaryRoot.getAbsolutePath());
				secondaryRow.add(Root.COLUMN_DOCUMENT_ID, secondaryRoot.getAbsolutePath());
				secondaryRow.add(Root.COLUMN_TITLE, getContext().getString(R.string.sd_card));
				secondaryRow.add(Root.COLUMN_FLAGS, Root.FLAG_LOCAL_ONLY);
				secondaryRow.add(Root.COLUMN_ICON, R.drawable.ic_sd_card);
				secondaryRow.add(Root.COLUMN_SUMMARY, secondaryRoot.getAbsolutePath());
				secondaryRow.add(Root.COLUMN_AVAILABLE_BYTES, new StatFs(secondaryRoot.getAbsolutePath()).getAvailableBytes());
			}
		}
		return result;
	}

	@Override
	public Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException
	{
		MatrixCursor result = new MatrixCursor(projection != null ? projection : documentProjection);
		includeFile(result, resolveDocumentFile(documentId));
		return result;
	}

	@Override
	public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) throws FileNotFoundException
	{
		MatrixCursor result = new MatrixCursor(projection != null ? projection : documentProjection);
		File parent = resolveDocumentFile(parentDocumentId);
		// listFiles returns null when the ID is not a folder or cannot be read; that case gives an
		// empty cursor.
		File[] fileList = parent.listFiles();
		if (fileList != null)
		{
			for (File file : fileList)
			{
				// Entries whose names start with a dot are left out of listings.
				if (!file.getName().startsWith(".")) includeFile(result, file);
			}
		}
		return result;
	}

	@Override
	public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal) throws FileNotFoundException
	{
		File file = resolveDocumentFile(documentId);
		int flags;
		// Any mode containing 'w' ("w", "rw", "wt") opens read-write, and "w" or a mode containing
		// 't' also truncates; any other mode opens read-only.
		if (mode.indexOf('w') != -1) flags = ParcelFileDescriptor.MODE_READ_WRITE | ((mode.equals("w") || mode.indexOf('t') != -1) ? ParcelFileDescriptor.MODE_TRUNCATE : 0);
		else flags = ParcelFileDescriptor.MODE_READ_ONLY;
		// No create flag is passed, so a missing file fails here with FileNotFoundException.
		return ParcelFileDescriptor.open(file, flags);
	}

	/**
	 * The first decode reads only the dimensions. inSampleSize then doubles until both half
	 * dimensions divided by it fit within twice the hint. For a 4000x3000 image and a 256x256 hint
	 * the limit is 512, giving 1 to 2 to 4, so the image is decoded at 1000x750.
	 */
	@Override
	public AssetFileDescriptor openDocumentThumbnail(String documentId, Point sizeHint, CancellationSignal signal) throws FileNotFoundException
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		String path = resolveDocumentFile(documentId).getPath();
		BitmapFactory.decodeFile(path, opts);
		final int reqHeight = 2*sizeHint.y;
		final int reqWidth = 2*sizeHint.x;
		final int height = opts.outHeight;
		final int width = opts.outWidth;
		opts.inSampleSize = 1;
		if (height > reqHeight || width > reqWidth)
		{
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / opts.inSampleSize) > reqHeight || (halfWidth / opts.inSampleSize) > reqWidth) opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap thumbnailBitmap = BitmapFactory.decodeFile(path, opts);
		// A file that cannot be decoded as an image ends here with FileNotFoundException.
		if (thumbnailBitmap == null) throw new FileNotFoundException("Unable to decode " + path);
		java.io.FileOutputStream thumbnailOutputStream = null;
		File thumbnailFile;
		try
		{
			thumbnailFile = File.createTempFile("thumbnail", null, getContext().getCacheDir());
			thumbnailOutputStream = new java.io.FileOutputStream(thumbnailFile);
			thumbnailBitmap.compress(Bitmap.CompressFormat.PNG, 90, thumbnailOutputStream);
		}
		catch (IOException e)
		{
			Log.e("LocalStorageProvider", "Error writing thumbnail", e);
			// A failure while writing the thumbnail is logged and returns null instead of
			// throwing.
			return null;
		}
		finally
		{
			if (thumbnailOutputStream != null)
			{
				try { thumbnailOutputStream.close(); }
				catch (IOException e) { Log.e("LocalStorageProvider", "Error closing thumbnail", e); }
			}
		}
		ParcelFileDescriptor thumbnailDescriptor = ParcelFileDescriptor.open(thumbnailFile, ParcelFileDescriptor.MODE_READ_ONLY);
		// The open descriptor keeps the data readable after the directory entry is removed, so
		// temporary thumbnails do not pile up in the cache.
		thumbnailFile.delete();
		return new AssetFileDescriptor(thumbnailDescriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
	}

	/**
	 * Returns the child's absolute path as the new document ID; an IOException from createNewFile
	 * is logged and returns null.
	 */
	@Override
	public String createDocument(String parentDocumentId, String mimeType, final String displayName) throws FileNotFoundException
	{
		checkDisplayName(displayName);
		File file = new File(resolveDocumentFile(parentDocumentId), displayName);
		try
		{
			if (Document.MIME_TYPE_DIR.equals(mimeType)) file.mkdir();
			else file.createNewFile();
			return file.getAbsolutePath();
		}
		catch (IOException ignored)
		{
			Log.e("LocalStorageProvider", "Error creating new file " + file);
			return null;
		}
	}

	@Override
	public String renameDocument(String documentId, String displayName) throws FileNotFoundException
	{
		checkDisplayName(displayName);
		File f1 = resolveDocumentFile(documentId);
		if (!f1.exists()) throw new FileNotFoundException(documentId + " does not exist");
		// Renaming to the current name returns null.
		if (f1.getName().equals(displayName)) return null;
		File parent = f1.getParentFile();
		File f2 = new File(parent, displayName);
		int i = 1;
		// On a name clash, _1, _2 and so on go before the last dot. For example, if notes.txt and
		// notes_1.txt both exist, the result is notes_2.txt; ".profile" has its dot at index 0, so
		// it becomes ".profile_1".
		int dot = displayName.lastIndexOf('.');
		String baseName = dot > 0 ? displayName.substring(0, dot) : displayName;
		String extension = dot > 0 ? displayName.substring(dot) : "";
		while (f2.exists()) f2 = new File(parent, baseName + "_" + (i++) + extension);
		if (!f1.renameTo(f2))
			throw new FileNotFoundException("Unable to rename " + documentId + " to " + f2.getAbsolutePath());
		// The new path is returned because the document ID changes with the rename.
		return f2.getAbsolutePath();
	}

	@Override
	public String getDocumentType(String documentId) throws FileNotFoundException
	{
		return getFileMimeType(resolveDocumentFile(documentId));
	}

	@Override
	public void deleteDocument(String documentId) throws FileNotFoundException
	{
		// File.delete fails on a non-empty folder, which surfaces as FileNotFoundException.
		if (!resolveDocumentFile(documentId).delete())
			throw new FileNotFoundException("Unable to delete " + documentId);
	}

	/**
	 * Both IDs are canonicalized, so any depth of descendant counts, and the separator suffix
	 * excludes siblings that share a prefix. An ID outside the allowed roots gives false.
	 */
	@Override
	public boolean isChildDocument(String parentDocumentId, String documentId)
	{
		try
		{
			String path = resolveDocumentFile(parentDocumentId).getPath();
			String path2 = resolveDocumentFile(documentId).getPath();
			return path2.startsWith(path + File.separator);
		}
		catch (FileNotFoundException e) { return false; }
	}
}
