/*
 * Helpers for the sound recorder: cleaning and applying a new recording name, finding storage
 * roots, estimating free space and remaining recording time, reading the size of the current
 * recording, and running the record-button progress animation. Storage state is shared through
 * static fields of RecorderService. createFolderExtSDCard sets pathExtSDCard, which noteStorage
 * and checkSpaceAndSaveValue then read, so it needs to run first for the second-storage text and
 * figures to be produced. checkSpaceAndSaveValue routes free space through readableFileSize and
 * calculateRemain or calculateRemainWAV, which both end in getTimeHour. getFileSize records in
 * isExists whether the recording file was found.
 */
package com.android.misoundrecorder;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.media.bestrecorder.audiorecorder.wav.RecordServiceWAV;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import unnamed.AdPolicy;

@SuppressLint("SimpleDateFormat")
public class UtilsFun {
	/**
	 * Splits the primary external storage path into segments in getStorageDirectories, to read a
	 * numeric user id from the last one.
	 */
	private static final Pattern DIR_SEPARATOR = Pattern.compile("/");
	public static boolean isCutFile = false;// true if file is cut

	/**
	 * Asks the media scanner to index the file, so a new or renamed recording shows up in the
	 * system media store.
	 */
	public static void sendBroadcastFile(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(new File(path)));
		context.sendBroadcast(intent);
	}

	/**
	 * 
	 * @param input
	 *            : string input
	 * @return -> remove " " in front of string
	 */
	public static String cutSpaceCharFirst(String input) {
		// Spaces before the first other character are dropped and later ones are kept, e.g. "  my
		// rec " gives "my rec "; Character.isSpaceChar also matches Unicode spaces other than ' '.
		// Empty input gives "".
		String cutFirstSpace = "";
		boolean first = false;
		for (int i = 0; i < input.length(); i++) {
			if (Character.isSpaceChar(input.charAt(i)) == true) {
				// first stays false until a non-space character has been copied, so only leading
				// spaces are skipped.
				if (first != false) {
					cutFirstSpace += input.charAt(i);
				}
			} else {
				first = true;// true, when find char in string
				cutFirstSpace += input.charAt(i);
			}
		}
		// Slashes are stripped afterwards so the name cannot add a path segment once it is
		// appended to the folder path.
		return cutForwardSlashChar(cutFirstSpace);
	}

	/**
	 * 
	 * @param input
	 *            : string input
	 * @return -> delete "/" character in string
	 */
	public static String cutForwardSlashChar(String input) {
		String cutForwardSlash = "";

		for (int i = 0; i < input.length(); i++) {
			char character = input.charAt(i);
			// File.separatorChar is '/' on Android, so "a/b" becomes "ab".
			if (character != File.separatorChar) {
				cutForwardSlash += character;
			}
		}
		return cutForwardSlash;
	}

	/**
	 * rename file
	 */
	public static boolean renameFileUtils(final Context context,
			final Dialog dialog, final String folderPath,
			final String previousName, String newName, final String extension) {
		// Order matters: clean the name, reject an empty result, then add the leading "/" and the
		// extension before any comparison or existence check.
		newName = cutSpaceCharFirst(newName);

		// Leading spaces are already gone, so this fires for an empty name: "   " becomes "", and
		// isOnlySpaces("") returns true.
		if (isOnlySpaces(newName) == true) {
			Toast.makeText(context,
					context.getResources().getString(R.string.backup_error), Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		// E.g. "take1" with ".mp3" gives "/take1.mp3"; previousName is compared as-is, so it must
		// carry the same leading slash and extension to match.
		newName = "/" + newName + extension;

		// The unchanged-name case is only handled when a dialog is passed; with a null dialog it
		// falls through to the existence check, where the old file is found and the warning dialog
		// is shown.
		if (dialog != null && newName.equals(previousName)) {
			Toast.makeText(
					context,
					context.getString(R.string.error_file_name_existed) + " "
							+ previousName + " "
							+ context.getString(R.string.error_existed), Toast.LENGTH_SHORT)
					.show();
			dialog.dismiss();
			return false;
		} else {
			File fileExistedCheck = new File(folderPath + newName);
			// A base name that cleans down to nothing leaves only "/.mp3" or "/.ogg"; the match
			// ignores case and covers only these two extensions.
			if (newName.equalsIgnoreCase("/.mp3")
					|| newName.equalsIgnoreCase("/.ogg"))
				return false;
			// An existing target is never overwritten; the user gets a warning dialog instead.
			if (fileExistedCheck.exists()) {
				dialogWarning(context, context.getString(R.string.error),
						context.getString(R.string.same_file_warning));
				return false;
			} else {
				// The rename itself is done by AdPolicy.renameFile, and its result is returned
				// unchanged.
				return AdPolicy.renameFile(folderPath, previousName, newName);
			}
		}
	}

	// dialog warning for error text
	public static AlertDialog dialogWarning(Context context, String title,
			String message) {
		// The dialog is shown before it is returned, so callers only keep it to dismiss it later;
		// its OK button dismisses it.
		AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(
				title).setMessage(message).setIcon(
				android.R.drawable.ic_dialog_alert).setPositiveButton(
				context.getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();
		return alertDialog;
	}

	/**
	 * 
	 * @param input
	 *            : input string
	 * @return if string == " " (depend on string length and check " ") ->
	 *         return true if string != " " (return false in for loop) -> return
	 *         false
	 */
	public static boolean isOnlySpaces(String input) {
		// Only ' ' (U+0020) counts, so a tab or another Unicode space returns false; an empty
		// string returns true.
		char[] arrayChar = input.toCharArray();

		for (int i = 0; i < arrayChar.length; i++) {
			String s = Character.toString(arrayChar[i]);
			if (s.equals(" ") == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 
	 * @param context
	 * @param changeLocation
	 *            -> get true if change location storage
	 * @return string content note storage
	 */
	@SuppressLint("NewApi")
	public static String noteStorage(Context context, boolean changeLocation) {
		// Builds "[" + location + a resource string. With changeLocation it needs
		// RecorderService.pathExtSDCard to be set, as a successful createFolderExtSDCard leaves
		// it.
		String note = null;
		String packageName = context.getPackageName();
		String internalMemory = Environment.getExternalStorageDirectory()
				.toString();

		if (changeLocation == true) {
			// Cuts the path just before the package name, e.g.
			// "/storage/X/Android/data/<pkg>/files/App" gives "/storage/X/Android/data/".
			if (RecorderService.pathExtSDCard.contains(packageName)) {
				note = "["
						+ RecorderService.pathExtSDCard.substring(0,
								RecorderService.pathExtSDCard
										.indexOf(packageName))
						+ context.getResources().getString(
								R.string.change_setLocation);
			} else {
				note = "[" + RecorderService.pathExtSDCard
						+ context.getResources().getString(
								R.string.change_setLocation);
			}
		} else {
			String internalNote = context.getResources().getString(
					R.string.internal_note);
			note = "[" + internalMemory + internalNote;
		}
		return note;
	}

	/**
	 * digitGroups is floor(log1024 size), which picks the unit. E.g. 1,572,864 gives 6.197 / 3.010
	 * ≈ 2.06, so 2, and the text is "1.5 MB". Zero or negative sizes give "0" with no unit.
	 */
	public static String readableFileSize(long size) {
		if (size <= 0) {
			return "0";
		}
		final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size
				/ Math.pow(1024, digitGroups))
				+ " " + units[digitGroups];
	}

	/**
	 * Hours are not capped and minutes wrap at 60. E.g. 3725 gives hour 1, min 62 % 60 = 2, second
	 * 5, so "1:02:05"; 125 gives "02:05".
	 */
	public static String getTime(long sec) {
		int hour = (int) (sec / 3600);
		int min = (int) (sec / 60);
		if (min >= 60) {
			min = min % 60;
		}
		int second = (int) (sec % 60);
		if (hour > 0) {
			return hour + ":" + String.format("%02d", min) + ":"
					+ String.format("%02d", second);
		} else {
			return String.format("%02d", min) + ":"
					+ String.format("%02d", second);
		}
	}

	/**
	 * Picks the largest unit that is at least 1 and truncates: 45 s gives " (~ 45 second)", 600
	 * gives 10 minutes, 7300 gives 2 hours. The leading space lets the text be appended to other
	 * text.
	 */
	public static String getTimeHour(Context context, long sec) {
		String s = null;
		double checkTimeHour = sec / 3600.0;
		if (checkTimeHour < 1) {
			double checkTimeMinute = checkTimeHour * 60;
			if (checkTimeMinute < 1) {
				s = " (~ " + (int) (checkTimeMinute * 60) + " "
						+ context.getResources().getString(R.string.second)
						+ ")";
			} else {
				s = " (~ " + (int) checkTimeMinute + " "
						+ context.getResources().getString(R.string.minute)
						+ ")";
			}
		} else {
			long hours = sec / 3600;
			s = " (~ " + hours + " "
					+ context.getResources().getString(R.string.hours) + ")";
		}
		return s;
	}

	/**
	 * Turns free bytes into seconds: free KB divided by the bitrate in kbit/s ÷ 8, which is KB per
	 * second. E.g. 128 with 100 MB gives 102400 KB / 16 = 6400 s, so " (~ 1 hours)". Any other
	 * bitrate uses the 128 divisor.
	 */
	public static String calculateRemain(Context context, long memory,
			int bitrate) {
		String s = null;
		long kb = memory / 1024;

		switch (bitrate) {
		case 16:
			kb = kb / 2;
			s = getTimeHour(context, kb);
			break;
		case 32:
			kb = kb / 4;
			s = getTimeHour(context, kb);
			break;
		case 64:
			kb = kb / 8;
			s = getTimeHour(context, kb);
			break;
		case 128:
			kb = kb / 16;
			s = getTimeHour(context, kb);
			break;
		case 160:
			kb = kb / 20;
			s = getTimeHour(context, kb);
			break;
		default:
			kb = kb / 16;
			s = getTimeHour(context, kb);
			break;
		}
		return s;
	}

	@SuppressLint("SimpleDateFormat")
	private String getDateFromMillis(long millis) {
		// Formats the time of day in the default time zone, not an elapsed duration.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss",
				Locale.getDefault());
		String dateString = formatter.format(new Date(millis));
		return dateString;
	}

	@SuppressWarnings("deprecation")
	public static long getAvailableInternalMemorySize(String path) {
		// The directory is created first because StatFs needs an existing path; if mkdirs fails,
		// the StatFs call can throw, and checkSpaceAndSaveValue catches that.
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}

		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// The block size is widened to long before multiplying, so volumes larger than the int
		// range don't overflow.
		return availableBlocks * blockSize;
	}

	@SuppressWarnings("deprecation")
	public static long getTotalInternalMemorySize(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}

		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();

		// Counts all blocks rather than only the free ones, so this is the volume's capacity.
		return totalBlocks * blockSize;
	}

	@SuppressWarnings("deprecation")
	public static long getAvailableExternalMemorySize(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}

		StatFs stat = new StatFs(file.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	/**
	 * Whether the recording file was found on the last getFileSize check; it starts true.
	 */
	private static boolean isExists = true;

	/**
	 * Finds a storage other than the main save path, creates the app folder
	 * on it and saves that folder path in RecorderService.pathExtSDCard; the
	 * field is set to null when no such folder could be made.
	 * 
	 * @param context
	 * @param notSaveMainPath
	 *            : path is saved with preference seting location storage
	 */
	@SuppressLint("NewApi")
	public static void createFolderExtSDCard(Context context,
			String notSaveMainPath) {

		// On KitKat and later, items[i] only feeds the equality test and the candidate folders
		// come from getExternalFilesDirs. The first candidate whose folder exists or can be
		// created wins and the method returns. Each rejected candidate sets the field to null, so
		// when none succeeds it ends null unless no candidate was examined.
		String items[] = getStorageDirectories(context);
		String pathFolderSave = context.getResources().getString(
				R.string.appName);
		for (int i = 0; i < items.length; i++) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				File[] fs = context.getExternalFilesDirs(null); // hopefully
																// these are in
																// the correct
																// order...
				for (File f : fs) {
					if (f != null) {
						String appSpecificAbsolutePath = f.getAbsolutePath();
						// E.g. with main path "/storage/emulated/0",
						// "/storage/emulated/0/Android/data/pkg/files" contains it and is
						// rejected.
						if (notSaveMainPath.equals(items[i])
								|| appSpecificAbsolutePath
										.contains(notSaveMainPath)) {
							RecorderService.pathExtSDCard = null;
						} else {
							File folderSdCard = new File(
									f.getAbsolutePath() + "/" + pathFolderSave);
							if (!folderSdCard.exists()) {
								folderSdCard.mkdirs();
							}
							// if this path is used (the folder is existed)
							// ->take it for the path save music
							if (folderSdCard.exists()) {
								RecorderService.pathExtSDCard = f
										.getAbsolutePath()
										+ "/"
										+ pathFolderSave;
								return;
							} else {
								RecorderService.pathExtSDCard = null;
							}
						}
					}
				}
			} else {
				// Before KitKat the storage root from the list is used directly, skipping the main
				// path and empty entries.
				if (!items[i].equals(notSaveMainPath)
						&& !items[i].equals("")) {
					File folderSdCard = new File(items[i] + "/"
							+ pathFolderSave);
					// check path sdcard and create new folder if not exits
					if (!folderSdCard.exists()) {
						folderSdCard.mkdirs();
					}

					// if this path is used (the folder is existed) ->take it
					// for the path save music
					if (folderSdCard.exists()) {
						RecorderService.pathExtSDCard = items[i] + "/"
								+ pathFolderSave;
						return;
					} else {
						RecorderService.pathExtSDCard = null;
					}
				}
			}
		}
	}

	/**
	 * Collects storage roots from environment variables and the platform API into a set, so
	 * duplicates are dropped and the returned order is unspecified.
	 */
	@SuppressLint("NewApi")
	public static String[] getStorageDirectories(Context context) {
		// Final set of paths
		final Set<String> rv = new HashSet<String>();
		// Primary physical SD-CARD (not emulated)
		final String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
		// All Secondary SD-CARDs (all exclude primary) separated by ":"
		final String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
		// Primary emulated SD-CARD
		final String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");

		if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
			// Device has physical external storage; use plain paths.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				File[] fs = context.getExternalFilesDirs(null); // hopefully these are in the correct order...
				for (File f : fs) {
					if (f != null) {
						String appSpecificAbsolutePath = f.getAbsolutePath();
						// Keeps everything before "Android/data", trailing slash included:
						// "/storage/emulated/0/Android/data/pkg/files" gives
						// "/storage/emulated/0/". This branch runs only above API 23.
						rv.add(appSpecificAbsolutePath.substring(0, appSpecificAbsolutePath.indexOf("Android/data")));
					}
				}
			} else {
				// Device has physical external storage; use plain paths.
				if (TextUtils.isEmpty(rawExternalStorage)) {
					// EXTERNAL_STORAGE undefined; falling back to default.
					rv.addAll(Arrays.asList(getPhysicalPaths()));
				} else {
					rv.add(rawExternalStorage);
				}
			}
		} else {
			// Device has emulated storage; external storage paths should have
			// userId burned into them.
			final String rawUserId;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				rawUserId = "";
			} else {
				final String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				// The user id is the last path segment when it parses as an integer:
				// "/storage/emulated/0" gives "0", so the root becomes target + "/0".
				final String[] folders = DIR_SEPARATOR.split(path);
				final String lastSegment = folders[folders.length - 1];
				boolean isDigit = false;
				try {
					Integer.valueOf(lastSegment);
					isDigit = true;
				} catch (NumberFormatException ignored) {
				}
				rawUserId = isDigit ? lastSegment : "";
			}
			// /storage/emulated/0[1,2,...]
			if (TextUtils.isEmpty(rawUserId)) {
				rv.add(rawEmulatedStorageTarget);
			} else {
				rv.add(rawEmulatedStorageTarget + File.separator + rawUserId);
			}
		}
		// Add all secondary storages
		if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
			// All Secondary SD-CARDs splited into array
			final String[] rawSecondaryStorages = rawSecondaryStoragesStr
					.split(File.pathSeparator);
			Collections.addAll(rv, rawSecondaryStorages);
		}
		return rv.toArray(new String[rv.size()]);
	}

	private static String[] getPhysicalPaths() {
		return new String[] {
				"/storage/sdcard0",
				"/storage/sdcard1",
				"/storage/extsdcard",
				"/storage/sdcard0/external_sdcard",
				"/mnt/extsdcard",
				"/mnt/sdcard/external_sd",
				"/mnt/external_sd",
				"/mnt/media_rw/sdcard1",
				"/removable/microsd",
				"/mnt/emmc", "/storage/external_SD",
				"/storage/ext_sd",
				"/storage/removable/sdcard1",
				"/data/sdext", "/data/sdext2", "/data/sdext3", "/data/sdext4",
				"/sdcard1",
				"/sdcard2",
				"/storage/microsd"
		};
	}

	/**
	 * Fills the free-space and remaining-time fields in RecorderService. WAV mode estimates time
	 * from the sample rate and channel mode, other formats from bitRate. The second storage is
	 * measured only when pathExtSDCard is set. Any exception sets isCantCalFreeSpace, and fields
	 * written before the failure keep their new values.
	 */
	public static void checkSpaceAndSaveValue(Context context, String path,
			int bitRate) {
		try {
			long memorySize = getAvailableInternalMemorySize(path);
			// available phone storage space
			RecorderService.storageMemory = readableFileSize(memorySize);

			if (SoundRecorderPreferenceActivity.getIsWav(context) == true) {
				RecorderService.storageTime = calculateRemainWAV(context,
						memorySize);
			} else {
				RecorderService.storageTime = calculateRemain(context,
						memorySize, bitRate);
			}

			// available sdcard storage space
			if (RecorderService.pathExtSDCard != null) {
				// Drops the last segment, the app folder name, so the parent directory is
				// measured: ".../files/App" gives ".../files".
				String sdcardPath = RecorderService.pathExtSDCard.substring(0,
						RecorderService.pathExtSDCard.lastIndexOf("/"));
				long memorySizeSDcard = getAvailableExternalMemorySize(sdcardPath);
				RecorderService.storageMemorySDCard = readableFileSize(memorySizeSDcard);
				if (SoundRecorderPreferenceActivity.getIsWav(context) == true) {
					RecorderService.storageTimeSDCard = calculateRemainWAV(
							context, memorySizeSDcard);
				} else {
					RecorderService.storageTimeSDCard = calculateRemain(context,
							memorySizeSDcard, bitRate);

				}
			}
			RecorderService.isCantCalFreeSpace = false;
		} catch (Exception e) {
			RecorderService.isCantCalFreeSpace = true;
		}
	}

	/**
	 * Get file size
	 * 
	 * @param type
	 *            = 0: check size file, not use check file null in errorCheck 1:
	 *            Check file size and file is not null 2:Check file size and file
	 *            is not exit
	 */
	public static long getFileSize(Context context, int type) {
		// Uses the WAV recorder's path instead when WAV mode is on and a recorder exists. A null
		// path returns 0 without touching isExists.
		String path = RecorderService.getFilePath();
		if (SoundRecorderPreferenceActivity.getIsWav(context) == true) {
			RecordServiceWAV mRecordServiceWAV = RecordServiceWAV.getInstance();
			if (mRecordServiceWAV != null) {
				if (mRecordServiceWAV.getRecorder() != null) {
					path = RecordServiceWAV.getInstance().getRecorder()
							.getFilePath();
				}
			}
		}
		if (path == null) {
			return 0;
		}
		File file = new File(path);
		// Only types above 1 check existence. For types 0 and 1, isExists is set to true even for
		// a missing file, whose File.length is 0.
		if (type > 1) {
			if (!file.exists()) {
				UtilsFun.setFolderIsExists(false);
				return 0;
			}
		}
		UtilsFun.setFolderIsExists(true);
		return file.length();
	}

	public static boolean folderIsExists() {
		return isExists;
	}

	public static void setFolderIsExists(boolean isExists) {
		UtilsFun.isExists = isExists;
	}

	/**
	 * @param context
	 * @return remaining WAV recording time: free KB divided by the data rate
	 *         in KB per second for the sample rate and channel mode
	 */
	public static String calculateRemainWAV(Context context, long memory) {
		// Each divisor matches sampleRate × channels × 2 bytes ÷ 1024, rounded. E.g. 44100 stereo
		// gives 176400 B/s, about 172 KB/s, and 11025 mono gives 21.5, so 22. Other rates or masks
		// leave kb undivided before getTimeHour.
		long kb = memory / 1024;

		int sampleRate = SoundRecorderPreferenceActivity
				.getSampleRate(context);
		int channelMask = SoundRecorderPreferenceActivity
				.getMode(context);

		switch (sampleRate) {
		case 11025:
			if (channelMask == AudioFormat.CHANNEL_IN_STEREO) {
				kb = kb / 43;
			} else if (channelMask == AudioFormat.CHANNEL_IN_MONO) {
				kb = kb / 22;
			}
			break;
		case 16000:
			if (channelMask == AudioFormat.CHANNEL_IN_STEREO) {
				kb = kb / 62;
			} else if (channelMask == AudioFormat.CHANNEL_IN_MONO) {
				kb = kb / 31;
			}
			break;
		case 22050:
			if (channelMask == AudioFormat.CHANNEL_IN_STEREO) {
				kb = kb / 86;
			} else if (channelMask == AudioFormat.CHANNEL_IN_MONO) {
				kb = kb / 43;
			}
			break;
		case 44100:
			if (channelMask == AudioFormat.CHANNEL_IN_STEREO) {
				kb = kb / 172;
			} else if (channelMask == AudioFormat.CHANNEL_IN_MONO) {
				kb = kb / 86;
			}
			break;
		}

		return getTimeHour(context, kb);
	}

	/**
	 * Create circle progressbar when recording
	 * 
	 * @param context
	 * @return the running animator, which the caller cancels when its screen pauses
	 */
	public static ValueAnimator setAnimationRecording(Context context,
			final ProgressBar mCircleProgress) {
		// Casting to BitmapDrawable requires the record-button drawable to be a bitmap. The bar is
		// made a square one bitmap width plus 5 px across, and the LinearLayout params expect a
		// LinearLayout parent.
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.button_record_2);
		Bitmap recordButtonBitmap = ((BitmapDrawable) drawable).getBitmap();
		int size = recordButtonBitmap.getWidth() + 5;
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(size, size);
		mCircleProgress.setLayoutParams(param);
		mCircleProgress.setVisibility(View.VISIBLE);
		ValueAnimator anim = ValueAnimator.ofInt(0, 100);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The animated value 0–100 is used directly as the progress, matching
				// ProgressBar's default maximum of 100.
				int val = (Integer) animation.getAnimatedValue();
				mCircleProgress.setProgress(val);
			}
		});
		// Repeats with no end at 0 to 100 per 3 seconds, until the caller cancels it.
		anim.setRepeatCount(ValueAnimator.INFINITE);
		anim.setDuration(3000);
		anim.start();
		return anim;
	}
}
