/*
 * Models one downloadable catalog add-on. It carries the add-on's catalog data and its own
 * transfer and extraction state, and moves through numbered status values that setStatus reports
 * to the manager's handler. download() streams the URL into a file under catalogPath, keeping a
 * running CRC32, and can resume with an HTTP Range request and retry socket errors. A finished
 * .zip or .obb goes to extractArchive(), which unpacks it into a directory under cacheDir and
 * installs it through manager.reinstallItem on the main looper. tryStartDownload() handles
 * prerequisites and checks free space before queuing. pause(), cancel() and cancelExtraction() set
 * flags that the transfer and extraction loops poll.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.regex.MatchResult;
import java.util.zip.CRC32;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

public final class DownloadItem
{
	public boolean trial;
	public boolean visible;
	public String requiredFeature;
	public boolean featureRequired;
	public String author;
	public String sku;
	public ArrayList screenshots;
	public String extra;
	public String category;
	public long lastModified;
	public ArrayList<Requirement> requirements;
	public ArrayList<Requirement> fallbackRequirements;
	public boolean hasDependencies;
	public ArrayList<AddOnBundleEntry> dependencies;
	public ArrayList<Integer> prerequisiteIds;
	/**
	 * Counts retries after socket errors in download(); retries stop after 5, and tryStartDownload
	 * resets the count to 0.
	 */
	public int retryCount;
	/**
	 * Set by pause() and cancel() and polled by download() at each checkpoint and after every
	 * read.
	 */
	public boolean paused;
	public boolean cancelled;
	/**
	 * Compared with the CRC32 of the complete file and also used as the file-name prefix in
	 * download().
	 */
	public long expectedCrc;
	public String url;
	public String fileName;
	public long lastProgressTime;
	/**
	 * Set to resumeOffset just before the transfer starts; zero selects the Content-Length check,
	 * anything else selects the Content-Range check.
	 */
	public int currentOffset;
	/**
	 * Bytes of the file already on disk. It grows with every write and goes back to 0 after
	 * cancellation, a fatal failure or the start of extraction.
	 */
	public int resumeOffset;
	public String filePath;
	public FileOutputStream outputStream;
	public CRC32 checksum;
	public int pendingIndex;
	public HttpURLConnection connection;
	public int entriesExtracted;
	public int entryCount;
	/**
	 * Expected byte length of the download, checked against the response headers and used in the
	 * free-space estimate.
	 */
	public int totalSize;
	/**
	 * Per-entry and whole-archive extraction progress, refreshed while status 13 is being posted.
	 */
	public int entryBytesWritten;
	public ArrayList subItems;
	public int entrySize;
	/**
	 * dependenciesSatisfied() returns true once the number of owned dependencies exceeds this; for
	 * example, limit 1 needs two.
	 */
	public int limit;
	/**
	 * Both flags stop extraction. A cancelled extraction ends in status 14 and keeps the archive;
	 * an aborted one ends in status 9.
	 */
	public boolean extractCancelled;
	/**
	 * Set after a successful install. tryStartDownload() then refuses to queue the item, and
	 * isAvailable() is false when there are no dependencies.
	 */
	public boolean queued;
	public boolean extractAborted;
	public boolean ready;
	public boolean exclusive;
	public boolean autoStart;
	public boolean enabled;
	public ArrayList relatedItems;
	public String name;
	public String localPath;
	public String checksumText;
	public String iconUrl;
	public String mimeType;
	public String description;
	public long productId;
	public String label;
	public String notes;
	public String version;
	public String hqSampleUrl;
	public boolean active;
	public String title;
	public boolean install;
	public final DownloadManager manager;
	public int status;
	public long itemId;
	/**
	 * Taken from the manager's pendingCount, which is then incremented, so items from one manager
	 * get increasing serials.
	 */
	public final int serial;
	/**
	 * sizeBytes is compared with the installed copy's value to decide whether a prerequisite is an
	 * upgrade.
	 */
	public long sizeBytes;
	public long maxBytes;
	public long slot;
	public String subtitle;
	/** The pack's type attribute ("dict", "tts", "ocr", ...): which demo FileDetailsFragment offers. */
	public String type;
	/** A separate demo download; the catalog names none, so the demo is the add-on's own download. */
	public boolean hasDemoFile;
	
	/**
	 * Every item starts in status 1 and takes the next serial from its manager.
	 */
	public DownloadItem(DownloadManager mgr, int index) {
		manager = mgr;
		status = 1;
		itemId = index;
		serial = manager.pendingCount++;
	}
	
	/**
	 * Stores offset as itemId, size as sizeBytes, secondsLeft as maxBytes and text as subtitle.
	 */
	public DownloadItem(DownloadManager mgr, int offset, int size, int secondsLeft, String text) {
		manager = mgr;
		status = 1;
		itemId = offset;
		sizeBytes = size;
		maxBytes = secondsLeft;
		subtitle = text;
		serial = manager.pendingCount++;
	}
	
	/**
	 * Does anything only in status 2, 9, 10 or 11. The network and file I/O block the calling
	 * thread, and every outcome is reported through setStatus.
	 */
	public final void download() {
		if ((status == 2) || (status == 9) || (status == 10) || (status == 11)) {
			// One 32 KB buffer serves the resume checksum, skipping an ignored range and the main
			// transfer.
			final byte[] buffer = new byte[32768];
			int index = 0;
			paused = false;
			cancelled = false;
			InputStream in = null;
			try {
				// Closes a stream left open by an earlier attempt before the file is reopened.
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
					}
					outputStream = null;
				}
				// The expected CRC in decimal prefixes the name; CRC 12345 with "a.zip" gives
				// "<catalogPath>/12345-a.zip".
				filePath = manager.catalogPath + "/" + Long.toString(expectedCrc) + "-" + fileName;
				// Appends only when resuming, so the bytes already kept stay; otherwise the file
				// starts empty.
				outputStream = new FileOutputStream(filePath, (resumeOffset > 0));
				checksum = new CRC32();
				if (outputStream == null) {
					setStatus(11);
					return;
				}
				
				connection = (HttpURLConnection) new URL(url).openConnection();
				// A read stall longer than 30 s raises SocketTimeoutException, which the retry
				// branch below treats like a dropped connection.
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(30000);
				
				int expect = HttpURLConnection.HTTP_OK;
				if (resumeOffset > 0) {
					// resuming: trim the file to the expected length, checksum what we have and range-request the rest
					{
						// Brings resumeOffset and the file length into agreement: a shorter file
						// lowers resumeOffset, and a longer one is cut down. With resumeOffset
						// 1000, an 800-byte file gives offset 800, and a 1200-byte file is
						// truncated to 1000.
						final long size = outputStream.getChannel().size();
						outputStream.getChannel().position(size);
						final long offset = outputStream.getChannel().position();
						if (offset < resumeOffset) {
							resumeOffset = (int) offset;
							if (size > resumeOffset) {
								outputStream.getChannel().position(resumeOffset);
								outputStream.getChannel().truncate(resumeOffset);
							}
						} else if (offset > resumeOffset) {
							outputStream.getChannel().position(resumeOffset);
							outputStream.getChannel().truncate(resumeOffset);
						}
					}
					// Re-reads the kept prefix into the CRC so that the final checksum covers the
					// whole file and not just the new bytes.
					final FileInputStream verify = new FileInputStream(filePath);
					try {
						for (long bytesToRead = resumeOffset, bytesRead = 0; bytesToRead > 0; bytesToRead -= bytesRead) {
							bytesRead = verify.read(buffer, 0, (int) Math.min(buffer.length, bytesToRead));
							if (bytesRead < 0) {
								break;
							}
							checksum.update(buffer, 0, (int) bytesRead);
						}
					} finally {
						verify.close();
					}
					
					// If the file turned out empty, resumeOffset is now 0, so a plain request
					// expecting 200 is sent instead.
					if (resumeOffset > 0) {
						final String range = "bytes=" + resumeOffset + "-";
						connection.setRequestProperty("Range", range);
						expect = HttpURLConnection.HTTP_PARTIAL;
					}
				}
				// check for cancellation right before we send the request
				if (paused || cancelled) {
					throw new CancelledException();
				}
				setStatus(4);
				connection.setRequestMethod("GET");
				connection.connect();
				final int response = connection.getResponseCode();
				if (response != expect) {
					// A 200 is accepted when 206 was expected, because a server may ignore Range
					// and send the whole file.
					if (!((response == 200) && (expect == 206))) {
						throw new IOException("Unexpected HTTP status code " + response + " expected " + expect);
					}
				}
				in = connection.getInputStream();
				
				// if we requested a range but we didn't get it back, seek to the current position
				if ((response == 200) && (expect == 206)) {
					// Discards the prefix already held. skip may return 0, so it falls back to
					// read, and an early end of stream becomes a retryable SocketException.
					for (long left = resumeOffset, skipped; left > 0; left -= skipped) {
						skipped = in.skip(left);
						if (skipped <= 0) {
							skipped = in.read(buffer, 0, (int) Math.min(buffer.length, left));
							if (skipped < 0) {
								throw new SocketException();
							}
						}
					}
				}
				
				// check for cancellation right before we start transferring data
				if (paused || cancelled) {
					throw new CancelledException();
				}				
				lastProgressTime = System.currentTimeMillis();
				currentOffset = resumeOffset;
				
				// make sure the server is sending a file of the expected size
				if (currentOffset == 0) {
					// A missing Content-Length yields 0, which skips the check; only a positive,
					// different length fails.
					final int contentLength = connection.getHeaderFieldInt("Content-Length", 0);
					if ((contentLength > 0) && (contentLength != totalSize)) {
						throw new Exception("Size mismatch");
					}
				} else {
					// The header must read start-end/total with start equal to resumeOffset, end
					// equal to totalSize-1 and total equal to totalSize. For resumeOffset 1000 and
					// totalSize 5000 that is "bytes 1000-4999/5000". With no header, nothing is
					// checked.
					final String contentRange = connection.getHeaderField("Content-Range");
					if (contentRange != null) {
						final Scanner scanner = new Scanner(contentRange);
						scanner.findInLine("bytes (\\d+)-(\\d+)/(\\d+)");
						final MatchResult result = scanner.match();
						scanner.close();
						if ((Integer.parseInt(result.group(1)) != resumeOffset) || (Integer.parseInt(result.group(2)) != totalSize - 1) || (Integer.parseInt(result.group(3)) != totalSize)) {
							throw new Exception("Size mismatch");
						}
					}
				}
				if (paused || cancelled) {
					throw new CancelledException();
				}
				setStatus(5);
				
				// start reading it down
				int bytesRead = 0;
				for (;;) {
					bytesRead = in.read(buffer);
					if (bytesRead < 0) {
						if (paused || cancelled) {
							throw new CancelledException();
						}
						// An end of stream before totalSize bytes is raised as a SocketException
						// so the retry branch handles it.
						if (resumeOffset < totalSize) {
							throw new SocketException(); // disconnected abruptly, treat as if we got interrupted
						}
						// if we got this far there's no reason that the checksum should not be correct, but still, check for it
						if (checksum.getValue() != expectedCrc) {
							throw new Exception("Checksum failed");
						}
						// the download was completed successfully
						connection.disconnect();
						outputStream.close();
						outputStream = null;
						// see if it was a .zip file (if so we need to proceed to extraction)
						if (filePath.endsWith(".zip") || filePath.endsWith(".obb")) {
							// Reset before extraction so that any later restart downloads from
							// scratch.
							resumeOffset = 0;
							extractArchive();
							return;
						}
						setStatus(8);
						return;
					}
					if (paused || cancelled) {
						throw new CancelledException();
					}
					if (checksum != null) {
						checksum.update(buffer, 0, bytesRead);
					}
					outputStream.write(buffer, 0, bytesRead);
					resumeOffset += bytesRead;
					// Posts status 6 on the 1st, 11th, 21st and later reads, which keeps the
					// handler messages down.
					if ((index++ % 10) == 0) {
						setStatus(6);
					}
				}
			} catch (Exception e) {
				// Releases the connection and file on every failure, before the outcome is chosen.
				if (connection != null) {
					connection.disconnect();
				}
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException ex) {
					}
					outputStream = null;
				}
				if (e instanceof CancelledException) {
					// A cancel deletes the partial file and sets status 9; a pause keeps the file
					// and resumeOffset and sets status 7, so resuming continues from there.
					if (cancelled) {
						setStatus(9);
						new File(filePath).delete();
						resumeOffset = 0;
					} else {
						setStatus(7);
					}
				} else if ((resumeOffset > 0) && ((e instanceof SocketException) || (e instanceof SocketTimeoutException)) && (retryCount < 5)) {
					retryCount++;
					setStatus(3);
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e2) {
					}
					setStatus(2);
					return;
				} else {
					// Any other error, including checksum or size mismatch, discards the file and
					// sets status 11.
					setStatus(11);
					new File(filePath).delete();
					resumeOffset = 0;
				}
			}
		}
	}
	
	/**
	 * Unpacks the archive at filePath into cacheDir/<itemId in hex>; itemId 255, for example,
	 * gives "<cacheDir>/ff". It posts status 13 per entry and every 100 buffers. On a clean finish
	 * it installs the result, and in every path except a cancelled extraction it deletes the
	 * archive.
	 */
	public final void extractArchive() {
		extractCancelled = false;
		extractAborted = false;
		boolean killDir = false;
		final String dirPath = manager.cacheDir.concat("/" + Long.toHexString(itemId));
		final File dir = new File(dirPath + "/");
		// Clears anything left in the target directory from an earlier run before unpacking.
		BelrarenDroid.deleteRecursive(dir, 0);
		dir.mkdirs();
		try {
			entriesExtracted = 0;
			final ZipFile extractZIP = new ZipFile(filePath);
			try {
			// count the entries in the archive...
			entryCount = 0;
			// The first pass only counts entries, so entryCount is known before progress is
			// reported.
			for (Enumeration<ZipArchiveEntry> entries = extractZIP.getEntries(); entries.hasMoreElements(); entries.nextElement()) {
				entryCount++;
			}
			// then actually extract the whole thing
			for (Enumeration<ZipArchiveEntry> entries = extractZIP.getEntries(); (!extractCancelled) && (!extractAborted) && (entries.hasMoreElements()); entriesExtracted++) {
				ZipArchiveEntry page = entries.nextElement();
				entryBytesWritten = 0;
				entrySize = (int) page.getSize();
				setStatus(13);
				File file = DownloadManager.resolveZipEntry(dir, page.getName());
				if (page.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				try (final InputStream in = extractZIP.getInputStream(page); final OutputStream out = new FileOutputStream(file)) {
					int index = 0;
					final byte[] buffer = new byte[65536];
					// Stops in mid-entry when a cancel or abort flag is set; the outer loop then
					// ends, and the partial directory is removed below.
					for (int len; ((len = in.read(buffer)) != -1) && (!extractCancelled) && (!extractAborted); index++) {
						out.write(buffer, 0, len);
						entryBytesWritten += len;
						if ((index % 100) == 0) {
							setStatus(13);
						}
					}
				}
				setStatus(13);
			}
			} finally {
				extractZIP.close();
			}
		} catch (Exception e) {
			killDir = true;
		}
		if (!killDir) {
			if (extractCancelled || extractAborted) {
				killDir = true;
			} else {
				// yay success, make sure the item gets installed
				final boolean ret;
				// reinstallItem always runs on the main looper. From a worker thread the call is
				// posted there, and this thread blocks on the latch until it finishes.
				if (Looper.myLooper() == Looper.getMainLooper()) {
					ret = manager.reinstallItem(this, dirPath);
				} else {
					final CountDownLatch latch = new CountDownLatch(1);
					final boolean[] ret2 = new boolean[1];
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							ret2[0] = manager.reinstallItem(DownloadItem.this, dirPath);
							latch.countDown();
						}
						});
					try {
						latch.await();
					} catch (InterruptedException e1) {
						// After an interrupt the flag is restored and ret2[0] stays false, so the
						// install counts as failed.
						Thread.currentThread().interrupt();
					}
					ret = ret2[0];
				}
				if (!ret) {
					BelrarenDroid.deleteRecursive(dir, 0);
					setStatus(11);
				} else {
					// On success the item is marked queued and message 124 carries it to the
					// manager's handler.
					setStatus(8);
					queued = true;
					manager.billingStore.sendMessage(Message.obtain(manager.billingStore, 124, this));
				}
			}
		}
		// Failure gives status 11. An abort gives status 9. A cancel gives status 14 and returns
		// early, leaving the archive on disk for run() and cancel().
		if (killDir) {
			BelrarenDroid.deleteRecursive(dir, 0);
			if (!extractCancelled && !extractAborted) {
				setStatus(11);
			} else {
				resumeOffset = 0;
				if (!extractAborted) {
					setStatus(14);
					return;
				}
				setStatus(9);
			}
		}
		// The archive is removed after success, install failure, error or abort.
		new File(filePath).delete();
	}
	
	/**
	 * Returns true only when this item enters status 2. It returns false without catalogPath, when
	 * space is short, when StatFs fails or when the item is already queued. Prerequisites are
	 * started first, even if this item then fails to start.
	 */
	public final boolean tryStartDownload() {
		boolean didStartSubItem = false;
		if ((prerequisiteIds != null) && (prerequisiteIds.size() > 0)) {
			// A prerequisite is started if it is not queued, or if its installed copy has a
			// smaller sizeBytes than the available one; each one recurses through its own
			// prerequisites.
			for (Integer subItemIndex : prerequisiteIds) {
				DownloadItem subItem = ItemCatalog.findLatest((ArrayList) manager.availableCatalog.listState, (long) subItemIndex);
				if (subItem != null && subItem.hasUrl()) {
					if (!subItem.queued) {
						subItem.tryStartDownload();
						didStartSubItem = true;
					} else {
						DownloadItem subInstalled = ItemCatalog.findLatest((ArrayList) manager.installedCatalog.listState, (long) subItemIndex);
						if (subInstalled != null && subInstalled.sizeBytes < subItem.sizeBytes)	{
							// if it's an upgradeable prerequisite, it'll start even if installed
							subItem.tryStartDownload();
							didStartSubItem = true;
						}
					}						
				}
			}
		}
		
		// without a download directory nothing can start
		if (manager.catalogPath == null) {
			return false;
		}
		
		// check for free space if we have dependencies or haven't been downloaded yet
		if (hasDependencies || (status == 1) || (status == 11) || (status == 10) || (status == 9)) {
			long neededSize = 0; // the size of the data to download
			long maxNeededSize = 0; // the size of the largest individual item
			
			// sum up the dependencies that still need downloading
			if (hasDependencies) {
				// Only non-optional dependencies that still need downloading count; neededSize is
				// their sum and maxNeededSize their largest.
				for (AddOnBundleEntry dep : dependencies) {
					if (dep.optional) {
						continue;
					}
					DownloadItem dlItem = ItemCatalog.findLatest((ArrayList) manager.availableCatalog.listState, dep.itemId);
					if (dlItem != null && ((dlItem.status == 1) || (dlItem.status == 11) || (dlItem.status == 10) || (dlItem.status == 9))) {
						neededSize += dlItem.totalSize;
						if (dlItem.totalSize > maxNeededSize) {
							maxNeededSize = dlItem.totalSize;
						}
					}
				}
			} else {
				neededSize = maxNeededSize = totalSize;
			}
			
			// bytes still to come for downloads that are under way
			long scratchSize = 0;
			
			long downloadSize = 0; // total size of the other items counted in full
			long extractSize = 0; // the largest of those items
			final ArrayList<DownloadItem> itemList = new ArrayList<DownloadItem>();
			// Copies the pending list under its lock, then adds status-2 catalog items not already
			// in it.
			synchronized (manager.pendingDownloads) {
				itemList.addAll(manager.pendingDownloads);
			}
			// also count queued catalog items that aren't in the pending list
			for (DownloadItem item : (ArrayList<DownloadItem>) manager.availableCatalog.listState) {
				if ((item.status == 2) && !itemList.contains(item)) {
					itemList.add(item);
				}
			}
			final ListIterator<DownloadItem> iter = itemList.listIterator();
			while (iter.hasNext()) {
				DownloadItem dlItem = iter.next();
				// Items in status 1, 8, 9 or 11 count in full toward downloadSize, and the largest
				// of them becomes extractSize.
				if ((dlItem.status == 1) || (dlItem.status == 11) || (dlItem.status == 9) || (dlItem.status == 8)) {
					if (dlItem.totalSize > extractSize) {
						extractSize = dlItem.totalSize;
					}
					downloadSize += dlItem.totalSize;
				}
				// Items in status 2, 4, 5, 6, 7 or 10 add only the bytes they still have to fetch,
				// totalSize minus resumeOffset.
				if (!((dlItem.status == 2) || (dlItem.status == 4) || (dlItem.status == 5) || (dlItem.status == 6) || (dlItem.status == 7) || (dlItem.status == 10))) {
					continue;
				}
				int remainingSize = dlItem.totalSize - dlItem.resumeOffset;
				if (remainingSize <= 0) {
					continue;
				}
				scratchSize += remainingSize;
			}
			
			// add all the things together to see if we have enough space
			final long neededBytes = Math.max(maxNeededSize, extractSize) + (scratchSize + neededSize) + (long) ((neededSize + downloadSize) * 0.5);
			double fileBytes = 0;
			StatFs fs;
			try {
				// An unusable catalogPath makes StatFs throw, and the method returns false without
				// a dialog.
				fs = new StatFs(manager.catalogPath);
				fileBytes = (double) fs.getAvailableBlocks() * fs.getBlockSize();
			} catch (IllegalArgumentException e) {
				return false;
			}
			// Returns false whether or not an activity is present to show the dialog.
			if (fileBytes < neededBytes) {
				double neededMB = neededBytes / 1048576.0;
				double availMB = fileBytes / 1048576.0;
				if (manager.activity != null) {
					String message = String.format(Locale.getDefault(), "Sorry, but you need at least %.1f MB of free storage space to download and extract this file (and any other pending downloads), and you currently only have %.1f MB available.\n\nPlease delete some files or applications to free up more space and try again.", neededMB, availMB);
					BelrarenDroid.showCharSequenceDialog(manager.activity, "Not Enough Space", message);
				}
				return false;
			}
		}
		// we're clear! back to the regular show
		if (queued) {
			// already queued, do nothing
			return false;
		}
		// Gives the download a fresh retry budget and queues it. If a prerequisite was started,
		// message 125 follows after 500 ms.
		retryCount = 0;
		setStatus(2);
		if (didStartSubItem) {
			manager.billingStore.sendEmptyMessageDelayed(125, 500L);
		}
		return true;
	}
	
	/**
	 * An active transfer (status 4, 5 or 6) is only flagged, and download() sets status 7 when it
	 * notices; a queued item moves straight to 7.
	 */
	public final void pause() {
		if ((status == 4) || (status == 5) || (status == 6)) {
			paused = true;
		} else if (status == 2) {
			setStatus(7);
		}
	}
	
	/**
	 * Only a paused item (status 7) goes back into the queue.
	 */
	public final void resume() {
		if (status == 7) {
			setStatus(2);
		}
	}
	
	/**
	 * Only status 14, which a cancelled extraction leaves, moves on to status 12.
	 */
	public final void run() {
		if (status == 14) {
			setStatus(12);
		}
	}
	
	/**
	 * An active transfer is flagged, and download() deletes the file. Queued or paused items and
	 * those in status 12 or 14 have their file deleted at once and go to status 9. During
	 * extraction only the abort flag is set.
	 */
	public final void cancel() {
		if ((status == 4) || (status == 5) || (status == 6)) {
			cancelled = true;
		} else if ((status == 2) || (status == 7)) {
			if (filePath != null) {
				new File(filePath).delete();
				filePath = null;
			}
			resumeOffset = 0;
			setStatus(9);
		} else if (status == 13) {
			extractAborted = true;
		} else if ((status == 12) || (status == 14)) {
			if (filePath != null) {
				new File(filePath).delete();
				filePath = null;
			}
			resumeOffset = 0;
			setStatus(9);
		}
	}
	
	/**
	 * During extraction this makes extractArchive end in status 14 with the archive kept; from
	 * status 12 it returns to 14.
	 */
	public final void cancelExtraction() {
		if (status == 13) {
			extractCancelled = true;
		} else if (status == 12) {
			setStatus(14);
			resumeOffset = 0;
		}
	}
	
	/**
	 * Acts only when isAvailable() is true. Items with dependencies are handed to the manager
	 * instead of starting themselves.
	 */
	public final void resumeIfReady() {
		if (isAvailable()) {
			if (!hasDependencies) {
				if ((status == 1) || (status == 7) || (status == 10) || (status == 11) || (status == 9)) {
					tryStartDownload();
				}
			} else {
				manager.resumeDependencies(this);
			}
		}
	}
	
	/**
	 * Same status set as resumeIfReady, but without the availability check.
	 */
	public final void startIfPending() {
		if ((status == 1) || (status == 7) || (status == 9) || (status == 10) || (status == 11)) {
			tryStartDownload();
		}
	}
	
	/**
	 * Every change is posted as message 123, so listeners see it later on the handler's looper
	 * thread rather than inside this call.
	 */
	public final void setStatus(int statusFlag) {
		status = statusFlag;
		// notify the manager's handler of the change
		manager.billingStore.sendMessage(Message.obtain(manager.billingStore, 123, this));
	}
	
	/**
	 * Returns the full or short message of the first requirement that fails, or null for a null
	 * list or when all pass. normalizedOrder holds whether the current requirement passes. An
	 * unrecognised type leaves it false and so fails.
	 */
	public final String findRequirementFailure(ArrayList<Requirement> requirements, boolean showFullMessage) {
		if (requirements != null) {
			for (Requirement req : requirements) {
				boolean normalizedOrder = false;
				if (req.type.equals("os")) {
					try {
						// Passes when the running API level is at least the constraint; a
						// non-numeric constraint fails.
						if (Build.VERSION.SDK_INT < Integer.parseInt(req.constraint)) {
							normalizedOrder = false;
						} else {
							normalizedOrder = true;
						}
					} catch (NumberFormatException e) {
						normalizedOrder = false;
					}
				} else if (req.type.equals("feature")) {
					normalizedOrder = manager.app.getPackageManager().hasSystemFeature(req.constraint);
				} else if (req.type.equals("blockfingerprint")) {
					// The constraint is a regex, and a matching device fingerprint fails.
					normalizedOrder = !Build.FINGERPRINT.matches(req.constraint);
				} else if (req.type.equals("cpu")) {
					try {
						normalizedOrder = System.getProperty("os.arch").toLowerCase().matches(req.constraint);
					} catch (Throwable e) {
						// If the architecture cannot be read, the cpu requirement passes.
						normalizedOrder = true;
					}
				}
				if (!normalizedOrder) {
					return showFullMessage ? req.message : req.shortMessage;
				}
			}
		}
		return null;
	}
	
	/**
	 * Checks the primary requirements before the fallback list; the first failure found wins.
	 */
	public final String getFailureMessage(boolean showFullMessage) {
		String failure = findRequirementFailure(requirements, showFullMessage);
		if (failure != null) {
			return failure;
		}
		failure = findRequirementFailure(fallbackRequirements, showFullMessage);
		if (failure != null) {
			return failure;
		}
		return null;
	}
	
	public final boolean hasUrl() {
		return url != null;
	}
	
	public final boolean hasProduct() {
		return productId != 0;
	}
	
	/**
	 * Only "ocr" maps to a bit (1). Any other feature name maps to 0 and always passes, and "ocr"
	 * passes only when that bit is set in the engine value.
	 */
	public final boolean meetsFeatureRequirement() {
		if (requiredFeature != null) {
			long feature;
			if (requiredFeature.equals("ocr")) {
				feature = 0x00000001L;
			} else {
				feature = 0;
			}
			if ((feature != 0) && ((BelrarenEngineApi.getEngineLongValue(manager.session, 269L) & feature) != feature)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Without dependencies, it needs a URL and must not be queued. With dependencies, it is true
	 * as soon as some non-optional dependency is not installed and is either missing from the
	 * available catalog or has a URL there.
	 */
	public final boolean isAvailable() {
		if (!hasDependencies) {
			return hasUrl() && !queued;
		}
		final ItemCatalog source = manager.installedCatalog;
		final ItemCatalog dest = manager.availableCatalog;
		boolean blocked = false;
		if (hasDependencies) {
			// available while some dependency is neither installed nor listed without a url
			for (AddOnBundleEntry dep : dependencies) {
				if (dep.optional || ItemCatalog.findLatest((ArrayList) source.listState, dep.itemId) != null) {
					continue;
				}
				DownloadItem dlItem = ItemCatalog.findLatest((ArrayList) dest.listState, dep.itemId);
				if (dlItem == null || dlItem.hasUrl()) {
					return true;
				}
			}
			blocked = true;
		} else if (ItemCatalog.findLatest((ArrayList) source.listState, itemId) != null) {
			blocked = true;
		}
		return !blocked;
	}
	
	/**
	 * No product means nothing to buy, so it returns true. Without dependencies it checks the
	 * product's own engine index; with them, it needs more than limit owned dependencies.
	 */
	public final boolean dependenciesSatisfied() {
		if (productId != 0) {
			if (!hasDependencies) {
				return BelrarenEngineApi.isEngineIndexSet(manager.session, (int) productId);
			}
			int satisfied = 0;
			for (AddOnBundleEntry depend : dependencies) {
				if (BelrarenEngineApi.isEngineIndexSet(manager.session, (int) depend.productId)) {
					satisfied++;
					if (satisfied > limit) {
						return true;
						
					}
				}
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Does nothing when there is no product or it is already owned. A failed hardware requirement
	 * shows the combined requirement message instead of any purchase option.
	 */
	public final void showPurchaseDialog(boolean isClick) {
		if (!hasProduct() || dependenciesSatisfied()) {
			return;
		}
		String msg = findRequirementFailure(requirements, false);
		if (msg != null) {
			if (manager.activity != null) {
				String longMsg = getFailureMessage(false);
				BelrarenDroid.showCharSequenceDialog(manager.activity, manager.activity.getString(R.string.hardware_invalid_title), longMsg);
			}
			return;
		}
		if ((manager.restoreAvailable && manager.iabReady && manager.iabSupported) || manager.activity == null) {
			// Non-click calls, unavailable items, a missing feature or no activity fall back to
			// the manager's demo dialog.
			if (!isClick || !isAvailable() || (featureRequired && !meetsFeatureRequirement()) || manager.activity == null) {
				manager.showDemoDialog(this);
				return;
			}
			final AlertDialog.Builder builder = new AlertDialog.Builder(manager.activity);
			builder.setTitle("Paid Add-on");
			// Status 9 and 11 zero the size, so the large-download warning, which starts at 100 MB
			// (104857600 bytes), appears only for other statuses.
			final int size = ((status == 9) || (status == 11)) ? 0 : totalSize;
			if (size >= 100 * 1048576) {
				builder.setMessage(String.format(Locale.US, "This add-on is very large (%.1f MB) and we STRONGLY recommend that you download its data files before purchasing so that you'll know they've downloaded succesfully.\n\nWould you like to download them now, or proceed directly with purchasing the add-on?", size / 1048576.0f));
			} else if (trial) {
				builder.setMessage("Would you like to purchase this add-on immediately, or download a trial version first? We strongly recommend downloading the trial version - that way you can see if it works to your satisfaction before you purchase it.");
			} else {
				builder.setMessage("Would you like to purchase this add-on immediately, or pre-download its data files first? We recommend downloading the data files - that way you'll know they've downloaded correctly before you purchase it.");
			}
			builder.setPositiveButton("Buy Now", new BuyClickListener(manager, this, (byte) 2));
			builder.setNeutralButton("Download", new DownloadClickListener(this, (byte) 0));
			builder.setNegativeButton("Cancel", null);
			builder.show();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(manager.activity);
		// Without store billing, this explains why. A website purchase is offered only when the
		// website resource flag is true and the engine condition below does not hold.
		boolean canSupport = manager.activity.getResources().getBoolean(R.bool.can_link_to_website);
		if (manager.restoreAvailable && manager.iabReady) {
			builder.setTitle(R.string.no_iab_title);
			msg = manager.activity.getString(R.string.no_iab_string);
		} else {
			builder.setTitle(R.string.no_market_title);
			msg = canSupport ? manager.activity.getString(R.string.no_market_string_with_website) : manager.activity.getString(R.string.no_market_string_no_website);
		}
		if ((plecoengineJNI.aau(EngineHandle.getCPtr(manager.session)) && BelrarenEngineApi.isEngineLoaded(manager.session)) || (!canSupport)) {
			builder.setPositiveButton("OK", null);
		} else {
			msg += "\n\nWould you like to go to our website to purchase this add-on now?";
			builder.setPositiveButton("Yes", new BuyClickListener(manager, this, (byte) 1));
			builder.setNegativeButton("No", null);
		}
		builder.setMessage(msg);
		builder.show();
		return;
	}
}
