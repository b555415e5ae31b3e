/*
 * Shows the user's recordings in one list and lets them search, sort, select, delete, share,
 * rename, copy, play, edit or set a file as ringtone. onCreate wires the views, builds one
 * FileListAdapter from up to six storage folders and gives it to both the normal list and the
 * search list, so filtering, sorting and selection all act on the same items. The sort key (1
 * name, 2 size, 3 date, 4 duration) and its direction live in SoundRecorderPreferenceActivity
 * preferences, and changes to the adapter's contents are followed by applySortType,
 * notifyDataSetChanged and usually updateSummary. Per-file actions start from showFileMenu, which
 * stores the chosen path in currentPath for its handlers and for CopyToSdTask. When
 * AdConfig.enabled is set, banner, popup and interstitial ads are loaded, and an interstitial is
 * shown after deletions.
 */
package com.media.bestrecorder.audiorecorder;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.media.bestrecorder.audiorecorder.maker.RingtoneEditActivity;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import unnamed.AdConfig;
import unnamed.AdPolicy;
import unnamed.FileListAdapter;
import unnamed.IntentHelper;
import unnamed.FileItemList;

public class ListFileActivity extends Activity {
    private ListView fileListView;
    private ListView searchListView;
    private EditText searchInput;
    private ImageView clearSearchButton;
    private LinearLayout noFilesLayout;
    public FileListAdapter fileAdapter;
    private LinearLayout sortPopup, sortByNameLayout, sortBySizeLayout, sortByDateLayout, sortByDurationLayout, ascendingLayout, descendingLayout;
    private ImageView nameCheck, sizeCheck, dateCheck, durationCheck, ascArrow, descArrow;
    /**
     * Check marks indexed by sort type minus one: slot 0 name, 1 size, 2 date, 3 duration. They
     * are filled in onCreate and read by updateSortChecks.
     */
    private ImageView[] sortChecks = new ImageView[4];
    private ImageView recordButton, deleteButton, shareButton;
    ImageView adImage;
    private ProgressBar recordingProgress;
    private ValueAnimator recordingAnimation;
    private TextView countText, sizeText;
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Self reference assigned right after setContentView, so the anonymous listener fields, built
     * when the object is constructed, can pass the activity as a Context when they are later
     * clicked.
     */
    private ListFileActivity activity;

    TextView selectButton, confirmButton;
    /**
     * Chooses what the confirm button does: the mode button sets it true, so confirm deletes the
     * selection; select-all from the sort menu sets it false, so confirm shares the selection.
     */
    private boolean deleteMode;
    LinearLayout selectionBar, rateLayout, recycleBinLayout, normalBar;

    AlertDialog errorDialog;
    /**
     * Written by CopyToSdTask on its background thread and read in onPostExecute on the main
     * thread; it is reset to false before each copy, so a thrown IOException reads as failure.
     */
    boolean copySucceeded = false;
    ProgressDialog progressDialog;

    ImageView modeButton, searchToggle;
    RelativeLayout searchBar;
    LinearLayout sortMenu;

    /**
     * Path of the row whose menu was opened last. Each showFileMenu call overwrites it, and that
     * menu's handlers and CopyToSdTask read it when they run, not when the menu was built.
     */
    String currentPath;

    private static ListFileActivity instance;
    /**
     * Set at the end of onCreate, so it is null until the first instance finishes creation and
     * afterwards returns the most recently created one.
     */
    public static ListFileActivity getInstance()
    {
        return instance;
    }

    /**
     * Uses the search field's focus as the open or closed state. If focused, it clears text and
     * focus, hides the keyboard and the bar and restores the search icon; otherwise it focuses the
     * field, asks for the keyboard, shows the bar and switches the icon to back. Clearing the text
     * fires the TextWatcher, which resets the filter to empty.
     */
    View.OnClickListener searchClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (searchInput.isFocused()) {
                searchInput.clearFocus();
                searchInput.setText("");
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(),
                        0);
                searchBar.setVisibility(View.GONE);
                searchToggle.setImageResource(R.drawable.search);

            } else {
                searchInput.requestFocus();
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
                searchBar.setVisibility(View.VISIBLE);
                searchToggle.setImageResource(R.drawable.back);
            }
        }
    };


    /**
     * Opens the store page in whichever app handles ACTION_VIEW for the URL; when no app can take
     * it, the exception is caught and only logged.
     */
    View.OnClickListener rateClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            final String url = "https://play.google.com/store/apps/details?id=com.audio.audiorecorderpro";
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Enters selection mode for sharing: the confirm button shows the cancel text and deleteMode
     * false makes confirmClickListener share the selected files. The selection toolbar replaces
     * the normal one and the first-level sort menu closes.
     */
    View.OnClickListener selectAllClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            modeButton.setImageResource(R.drawable.delete);
            sortMenu.setVisibility(View.GONE);
            confirmButton.setText(getResources().getString(R.string.cancel));
            selectionBar.setVisibility(View.VISIBLE);
            normalBar.setVisibility(View.GONE);
            deleteMode = false;
            fileAdapter.setDeleteMode(true);
            if (!fileAdapter.isDeleteMode()) {
                fileListView.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Replaces the first-level menu with the sort popup, toggling the popup. Before showing it,
     * the popup's width is set to the measured width of its longest label plus padding.
     */
    View.OnClickListener sortMenuClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // open sort menu
            sortMenu.setVisibility(View.GONE);
            if (sortPopup.getVisibility() == View.VISIBLE) {
                sortPopup.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams params = sortPopup.getLayoutParams();
                params.width = getSortPopupWidth();
                sortPopup.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * The sort button closes whichever menu level is open; only when neither is shown does it open
     * the first-level menu, sized to its longest label.
     */
    View.OnClickListener sortToggleClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (sortMenu.isShown() || sortPopup.isShown()) {
                sortMenu.setVisibility(View.GONE);
                sortPopup.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams params = sortMenu.getLayoutParams();
                params.width = getSortMenuWidth();
                sortMenu.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Routes the toolbar back button through onBackPressed, which here opens MainActivity.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            onBackPressed();
        }
    };
    /**
     * Second interstitial, shown from the ad image tap; kept apart from interstitialAd, which is
     * shown after deletions.
     */
    InterstitialAd popupAd = null;

    View.OnClickListener shareClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            shareFiles();
        }
    };

    /**
     * Enters selection mode for deleting: the confirm button reads Done and deleteMode true sends
     * confirmClickListener to showDeleteDialog.
     */
    View.OnClickListener selectModeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            modeButton.setImageResource(R.drawable.minusbar);
            confirmButton.setText(getResources().getString(R.string.done));
            selectionBar.setVisibility(View.VISIBLE);
            normalBar.setVisibility(View.GONE);
            deleteMode = true;
            fileAdapter.setDeleteMode(true);
            if (!fileAdapter.isDeleteMode()) {
                fileListView.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Counts the selected rows in the adapter's items. With none selected,
     * AdPolicy.showNoSelection is called instead of opening the delete dialog or the share intent.
     */
    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int count = 0;
            for (int i = 0; i < fileAdapter.getItems().size(); i++) {
                if (fileAdapter.getItems().get(i).isSelected())
                    count++;
            }
            if (count > 0) {
                if (deleteMode)
                    showDeleteDialog();
                else
                    shareFiles();
            } else
                AdPolicy.showNoSelection(activity);
        }
    };

    /**
     * Handles the select-multiple button: it swaps back to the normal toolbar, dismisses the
     * keyboard, then flips the adapter's delete mode and the visible list. Leaving delete mode
     * shows fileListView, entering it shows searchListView; both use fileAdapter, so only which
     * view is visible changes. The sort popup is closed either way.
     */
    View.OnClickListener selectToggleClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Only a tap on selectButton swaps the toolbars; the rest runs for any view this
            // listener is attached to.
            if (v == selectButton) {
                selectionBar.setVisibility(View.GONE);
                normalBar.setVisibility(View.VISIBLE);
            }
           if (searchInput.isFocused()) {
                searchInput.clearFocus();
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(),
                        0);
            }

            if (fileAdapter.isDeleteMode()) {
                fileAdapter.setDeleteMode(false);
                fileListView.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.GONE);
                modeButton.setImageResource(R.drawable.delete);
            } else {
                fileAdapter.setDeleteMode(true);
                fileListView.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
            }
            sortPopup.setVisibility(View.GONE);
        }
    };


    /**
     * Reset to false by renameFile and confirmDelete, then set in renameFile when the chosen file
     * is the recorder's current file but recording has stopped; its value is passed on to the
     * rename and delete dialogs.
     */
    boolean isRecordingFile = false;
    /**
     * Bundle keys used by the play entry: EXTRA_FILE_INFO carries the serialized playlist and
     * EXTRA_FILE_INFO_POST the tapped position.
     */
    public static String EXTRA_FILE_INFO = "EXTRACT_FILE_INFO";
    public static String EXTRA_FILE_INFO_POST = "EXTRACT_FILE_INFO_POST";
    /**
     * Opens MainActivity; both the record button and the recording progress ring use it, and
     * onResume shows one or the other depending on whether recording is running.
     */
    View.OnClickListener homeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(activity, MainActivity.class);
            startActivity(intent);
        }
    };
    View.OnClickListener settingsClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(activity, SoundRecorderPreferenceActivity.class);
            startActivity(intent);
        }
    };
    /**
     * Leaves any selection state before opening RecycleBinActivity, so coming back shows the plain
     * list with the normal toolbar and the delete icon.
     */
    View.OnClickListener recycleBinClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            sortMenu.setVisibility(View.GONE);
            fileAdapter.setDeleteMode(false);
            fileListView.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
            selectionBar.setVisibility(View.GONE);
            normalBar.setVisibility(View.VISIBLE);
            modeButton.setImageResource(R.drawable.delete);
            startActivity(new Intent(activity, RecycleBinActivity.class));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can't be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_list_file);
        activity = this;
        findViewById(R.id.back_button).setOnClickListener(backClickListener);
        findViewById(R.id.sort_button).setOnClickListener(sortToggleClickListener);
        findViewById(R.id.menu_sort).setOnClickListener(sortMenuClickListener);
        findViewById(R.id.menu_select_all).setOnClickListener(selectAllClickListener);
        rateLayout = (LinearLayout) findViewById(R.id.menu_rate);
        rateLayout.setOnClickListener(rateClickListener);
        recycleBinLayout = (LinearLayout) findViewById(R.id.menu_recycle_bin);
        recycleBinLayout.setOnClickListener(recycleBinClickListener);
        // The rate entry keeps its layout visibility unless ads are enabled, in which case it is
        // forced visible.
        if (AdConfig.enabled) {
            rateLayout.setVisibility(View.VISIBLE);
        }


        searchToggle = (ImageView) findViewById(R.id.search_toggle);
        searchToggle.setOnClickListener(searchClickListener);

        searchBar = (RelativeLayout) findViewById(R.id.search_bar);
        sortMenu = (LinearLayout) findViewById(R.id.sort_menu);

        fileListView = (ListView) findViewById(R.id.file_list);
        searchListView = (ListView) findViewById(R.id.search_list);
        searchInput = (EditText) findViewById(R.id.search_input);
        if (searchInput != null) {
            searchInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
        // Hides the keyboard whenever the search field loses focus, whichever path moves the focus
        // away, not only the search toggle.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
            }
        });
        clearSearchButton = (ImageView) findViewById(R.id.clear_search_button);
        noFilesLayout = (LinearLayout) findViewById(R.id.msg_no_files);

        // Built once here and reused by each CopyToSdTask, which only shows and dismisses it; it
        // can't be cancelled, so it stays up until showCopyResult dismisses it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(R.string.exporting);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        selectionBar = (LinearLayout) findViewById(R.id.select_toolbar);
        selectButton = (TextView) findViewById(R.id.button_select_multiple);
        confirmButton = (TextView) findViewById(R.id.button_select_confirm);
        normalBar = (LinearLayout) findViewById(R.id.normal_toolbar);
        modeButton = (ImageView) findViewById(R.id.mode_button);

        modeButton.setOnClickListener(selectModeClickListener);
        selectButton.setOnClickListener(selectToggleClickListener);
        confirmButton.setOnClickListener(confirmClickListener);

        sortPopup = (LinearLayout) findViewById(R.id.sort_popup);
        sortByNameLayout = (LinearLayout) findViewById(R.id.sort_by_name);
        sortBySizeLayout = (LinearLayout) findViewById(R.id.sort_by_size);
        sortByDateLayout = (LinearLayout) findViewById(R.id.sort_by_date);
        sortByDurationLayout = (LinearLayout) findViewById(R.id.sort_by_duration);
        ascendingLayout = (LinearLayout) findViewById(R.id.sort_ascending);
        descendingLayout = (LinearLayout) findViewById(R.id.sort_descending);
        nameCheck = (ImageView) findViewById(R.id.check_name);
        sizeCheck = (ImageView) findViewById(R.id.check_size);
        dateCheck = (ImageView) findViewById(R.id.check_date);
        durationCheck = (ImageView) findViewById(R.id.check_duration);
        ascArrow = (ImageView) findViewById(R.id.asc_arrow);
        descArrow = (ImageView) findViewById(R.id.desc_arrow);
        deleteButton = (ImageView) findViewById(R.id.delete_icon);
        shareButton = (ImageView) findViewById(R.id.share_icon);
        shareButton.setOnClickListener(shareClickListener);

        sortChecks[0] = nameCheck;
        sortChecks[1] = sizeCheck;
        sortChecks[2] = dateCheck;
        sortChecks[3] = durationCheck;

        recordButton = (ImageView) findViewById(R.id.record_button);
        recordButton.setOnClickListener(homeClickListener);

        LinearLayout moreLayout = (LinearLayout) findViewById(R.id.menu_more);
        moreLayout.setOnClickListener(settingsClickListener);
        recordingProgress = (ProgressBar) findViewById(R.id.recording_progress);
        recordingProgress.setOnClickListener(homeClickListener);

        countText = (TextView) findViewById(R.id.file_count_text);
        sizeText = (TextView) findViewById(R.id.file_size_text);


        // Shows the saved direction before the adapter exists; the matching sort is applied later
        // through updateSortChecks.
        setSortArrow(SoundRecorderPreferenceActivity.getSortAscending(activity));

        // Must run before anything that touches fileAdapter: the count check, the setAdapter
        // calls, the listeners and updateSummary all dereference it.
        initFileAdapter();

        // The search toggle is hidden for fewer than 10 files; for example 9 recordings hide it
        // and 10 keep it. showDeleteDialog applies the same threshold after deleting.
        if (fileAdapter.getCount() < 10) {
            searchToggle.setVisibility(View.GONE);
        }

        // Both list views share this one adapter, so switching modes only swaps which view is
        // visible.
        searchListView.setAdapter(fileAdapter);
        fileListView.setAdapter(fileAdapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke sets the filter to the whole current text, re-applies the saved
                // sort, refreshes the lists and recomputes count and size, so the summary
                // describes the filtered items. The clear button is shown only while there is
                // text.
                fileAdapter.setFilter(s.toString());
                applySortType(SoundRecorderPreferenceActivity.getSortType(activity));
                fileAdapter.notifyDataSetChanged();
                updateSummary();
                if (s.toString().equals("")) {
                    clearSearchButton.setVisibility(View.GONE);
                } else {
                    clearSearchButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchInput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sortPopup.setVisibility(View.GONE);
            }
        });

        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Empty text goes through onTextChanged, which resets the filter and hides this
                // button again.
                searchInput.setText("");
            }
        });

        sortByNameLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tapping the active key (1, name) flips the direction: both preference setters
                // receive the negation of the current ascending value. Tapping another key only
                // switches the key and keeps the direction. Example: name ascending, tap name, now
                // name descending; size ascending, tap name, now name ascending.
                if (SoundRecorderPreferenceActivity.getSortType(activity) == 1)
                {
                    SoundRecorderPreferenceActivity.setSortDirection(activity, !SoundRecorderPreferenceActivity.getSortAscending(activity));
                    SoundRecorderPreferenceActivity.setSortAscending(activity, !SoundRecorderPreferenceActivity.getSortAscending(activity));
                }
                else
                {
                    SoundRecorderPreferenceActivity.setSortType(activity, 1);
                }
                // Sorts with the updated flag, then closes the popup and refreshes the arrow and
                // the check marks; updateSortChecks sorts once more by the same key.
                fileAdapter.sortByName(SoundRecorderPreferenceActivity.getSortAscending(activity));
                fileAdapter.notifyDataSetChanged();
                sortPopup.setVisibility(View.GONE);
                setSortArrow(SoundRecorderPreferenceActivity.getSortAscending(activity));
                updateSortChecks(SoundRecorderPreferenceActivity.getSortType(activity));
            }
        });

        sortBySizeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same flow as the name entry, with key 2 for size.
                if (SoundRecorderPreferenceActivity.getSortType(activity) == 2)
                {
                    SoundRecorderPreferenceActivity.setSortDirection(activity, !SoundRecorderPreferenceActivity.getSortAscending(activity));
                    SoundRecorderPreferenceActivity.setSortAscending(activity, !SoundRecorderPreferenceActivity.getSortAscending(activity));
                }
                else
                {
                    SoundRecorderPreferenceActivity.setSortType(activity, 2);
                }
                fileAdapter.sortBySize(SoundRecorderPreferenceActivity.getSortAscending(activity));
                fileAdapter.notifyDataSetChanged();
                sortPopup.setVisibility(View.GONE);
                setSortArrow(SoundRecorderPreferenceActivity.getSortAscending(activity));
                updateSortChecks(SoundRecorderPreferenceActivity.getSortType(activity));
            }
        });

        sortByDateLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same flow as the name entry, with key 3 for date.
                if (SoundRecorderPreferenceActivity.getSortType(activity) == 3)
                {
                    SoundRecorderPreferenceActivity.setSortDirection(activity, !SoundRecorderPreferenceActivity.getSortAscending(activity));
                    SoundRecorderPreferenceActivity.setSortAscending(activity, !SoundRecorderPreferenceActivity.getSortAscending(activity));
                }
                else
                {
                    SoundRecorderPreferenceActivity.setSortType(activity, 3);
                }

                fileAdapter.sortByDate(SoundRecorderPreferenceActivity.getSortAscending(activity));
                fileAdapter.notifyDataSetChanged();
                sortPopup.setVisibility(View.GONE);
                setSortArrow(SoundRecorderPreferenceActivity.getSortAscending(activity));
                updateSortChecks(SoundRecorderPreferenceActivity.getSortType(activity));
            }
        });

        sortByDurationLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same flow as the name entry, with key 4 for duration.
                if (SoundRecorderPreferenceActivity.getSortType(activity) == 4)
                {
                    SoundRecorderPreferenceActivity.setSortDirection(activity, !SoundRecorderPreferenceActivity.getSortAscending(activity));
                    SoundRecorderPreferenceActivity.setSortAscending(activity, !SoundRecorderPreferenceActivity.getSortAscending(activity));
                }
                else
                {
                    SoundRecorderPreferenceActivity.setSortType(activity, 4);
                }

                fileAdapter.sortByDuration(SoundRecorderPreferenceActivity.getSortAscending(activity));
                fileAdapter.notifyDataSetChanged();
                sortPopup.setVisibility(View.GONE);
                setSortArrow(SoundRecorderPreferenceActivity.getSortAscending(activity));
                updateSortChecks(SoundRecorderPreferenceActivity.getSortType(activity));
            }
        });

        ascendingLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Acts only while the direction is descending; tapping ascending when already
                // ascending does nothing, not even closing the popup. It flips the flag and
                // re-sorts by the saved key; a key outside 1 to 4 leaves the order as is but still
                // refreshes the views.
                if (SoundRecorderPreferenceActivity.getSortAscending(activity) == false)
                {
                    SoundRecorderPreferenceActivity.setSortAscending(activity, !SoundRecorderPreferenceActivity.getSortAscending(activity));
                    if (SoundRecorderPreferenceActivity.getSortType(activity) == 4)
                    {
                        fileAdapter.sortByDuration(SoundRecorderPreferenceActivity.getSortAscending(activity));
                    }
                    else if (SoundRecorderPreferenceActivity.getSortType(activity) == 3)
                    {
                        fileAdapter.sortByDate(SoundRecorderPreferenceActivity.getSortAscending(activity));
                    }
                    else if (SoundRecorderPreferenceActivity.getSortType(activity) == 2)
                    {
                        fileAdapter.sortBySize(SoundRecorderPreferenceActivity.getSortAscending(activity));
                    }
                    else if (SoundRecorderPreferenceActivity.getSortType(activity) == 1)
                    {
                        fileAdapter.sortByName(SoundRecorderPreferenceActivity.getSortAscending(activity));
                    }
                    fileAdapter.notifyDataSetChanged();
                    sortPopup.setVisibility(View.GONE);
                    setSortArrow(SoundRecorderPreferenceActivity.getSortAscending(activity));
                    updateSortChecks(SoundRecorderPreferenceActivity.getSortType(activity));
                }
            }
        });

        descendingLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Mirror of the ascending entry: runs only while ascending and switches to
                // descending.
                if (SoundRecorderPreferenceActivity.getSortAscending(activity) == true)
                {
                    SoundRecorderPreferenceActivity.setSortAscending(activity, !SoundRecorderPreferenceActivity.getSortAscending(activity));

                    if (SoundRecorderPreferenceActivity.getSortType(activity) == 4)
                    {
                        fileAdapter.sortByDuration(SoundRecorderPreferenceActivity.getSortAscending(activity));
                    }
                    else if (SoundRecorderPreferenceActivity.getSortType(activity) == 3)
                    {
                        fileAdapter.sortByDate(SoundRecorderPreferenceActivity.getSortAscending(activity));
                    }
                    else if (SoundRecorderPreferenceActivity.getSortType(activity) == 2)
                    {
                        fileAdapter.sortBySize(SoundRecorderPreferenceActivity.getSortAscending(activity));
                    }
                    else if (SoundRecorderPreferenceActivity.getSortType(activity) == 1)
                    {
                        fileAdapter.sortByName(SoundRecorderPreferenceActivity.getSortAscending(activity));
                    }
                    fileAdapter.notifyDataSetChanged();
                    sortPopup.setVisibility(View.GONE);
                    setSortArrow(SoundRecorderPreferenceActivity.getSortAscending(activity));
                    updateSortChecks(SoundRecorderPreferenceActivity.getSortType(activity));
                }
            }
        });

        // The toolbar trash icon opens the bulk dialog directly, without the selection count check
        // done by confirmClickListener, so the dialog may report 0 files.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                showDeleteDialog();
            }
        });

        // Run after setAdapter; updateSortChecks also applies the saved sort through
        // applySortType.
        updateSummary();
        updateSortChecks(SoundRecorderPreferenceActivity.getSortType(this));
        instance = this;

        adImage = (ImageView) findViewById(R.id.ad_image);
        // The banner and both interstitials are created only in this branch, so adView, popupAd
        // and interstitialAd stay null when ads are off; the null checks in the lifecycle and
        // delete code rely on that.
        if (AdConfig.enabled) {
            if (adImage != null) {
                adImage.setVisibility(View.VISIBLE);
                adImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The ad image shows the popup ad only once it has finished loading;
                        // before that a tap does nothing.
                        if (popupAd != null && popupAd.isLoaded()) {
                            popupAd.show();
                        }
                    }
                });
            }
            loadBannerAd();
            loadPopupAd();
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            AdRequest adRequest = new AdRequest.Builder().build();

            interstitialAd.loadAd(adRequest);
            // On each close a fresh request is made on the same object, so the next deletion finds
            // a loaded ad if the request has completed.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    reloadInterstitialAd();
                }
            });
        }

        // Its boolean result decides whether the rating counter runs: showAdsIfNeeded is reached
        // only when it returns false and ads are enabled.
        boolean feedbackTriggered = IntentHelper.sendFeedback(this, 1, "support@mail.example", getResources().getString(R.string.app_name));
        if (!feedbackTriggered && AdConfig.enabled)
            showAdsIfNeeded();


        // delete old log files
        String logsDir = Environment.getExternalStorageDirectory().toString() + File.separator + "Recorders"; // get app default path root
        // Scans only the top level of the Recorders folder under external storage; listFiles
        // returns null when the folder is missing or unreadable, which skips the loop.
        File logsFolder = new File(logsDir);
        File[] listFiles = logsFolder.listFiles();
        if (listFiles != null && listFiles.length > 0) {
            for (File file : listFiles) {
                if (file == null || !file.exists()) continue;
                // Matching is case-insensitive on both the prefix and the .txt ending; other files
                // are left alone, and the delete results are ignored.
                if (file.getName().toLowerCase().startsWith("logs3") && file.getName().toLowerCase().endsWith(".txt")) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Reuses the same InterstitialAd object; it is called only from the close callback registered
     * in onCreate.
     */
    private void reloadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Threshold for the stored list-view counter: at exactly this value the rating dialog is
     * shown.
     */
    private static final int maxCountAsk = 3;
    /**
     * Counts qualifying calls up to the threshold: stored values 0, 1 and 2 are raised by one; at
     * 3 the rating dialog opens and the value becomes 4; from 4 on nothing changes. So the dialog
     * appears on the fourth qualifying onCreate and not again while the preference keeps its
     * value.
     */
    private void showAdsIfNeeded() {
        // show the rating dialog once the counter reaches the limit
        if (SoundRecorderPreferenceActivity.getCountShowAdsListView(activity) == maxCountAsk) {
            showRatingDialog();
            SoundRecorderPreferenceActivity.setCountShowAdsListView(activity, SoundRecorderPreferenceActivity.getCountShowAdsListView(activity) + 1);
        } else if (SoundRecorderPreferenceActivity.getCountShowAdsListView(activity) < maxCountAsk)
        {
            SoundRecorderPreferenceActivity.setCountShowAdsListView(activity, SoundRecorderPreferenceActivity.getCountShowAdsListView(activity) + 1);
        }
    }

    /**
     * Custom dialog with a transparent window background so the layout's own shape shows; the OK
     * text opens the store page and then dismisses, while cancel only dismisses.
     */
    private void showRatingDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rating);
        TextView ratingText = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView textCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        ratingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String url = "https://play.google.com/store/apps/details?id=com.audio.audiorecorderpro";
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Gathers the save path, three older paths, the SD card path and the default path, drops
     * repeats and nulls, and hands each existing folder to the adapter in one of six slots.
     * Missing or null paths leave their slot null. Example: if four of the six values are equal,
     * at most three distinct paths remain, so slots 4 to 6 stay null.
     */
    private void initFileAdapter() {
        String pathOld1 = SoundRecorderPreferenceActivity.getSavePath(getApplicationContext());
        String pathOld2 = SoundRecorderPreferenceActivity.getPathOld_1(activity);
        String pathOld3 = SoundRecorderPreferenceActivity.getPathOld_2(activity);
        String pathOld4 = SoundRecorderPreferenceActivity.getPathOld_3(activity);
        String pathOld5 = RecorderService.pathExtSDCard;
        String pathNew = SoundRecorderPreferenceActivity.getPathDefault(activity);

        List<String> listPath = Arrays.asList(pathOld1, pathOld2, pathOld3, pathOld4, pathOld5, pathNew);
        ArrayList<String> originalList = new ArrayList<>(listPath);
        // A HashSet keeps one copy of each path, so a folder named by several preferences is read
        // once; its iteration order, not the source order, decides which slot a folder fills.
        HashSet<String> uniquevalues = new HashSet<>(originalList);
        ArrayList<String> uniqueList = new ArrayList<>(uniquevalues);

        // check folder
        File folderOld1 = null, folderOld2 = null, folderOld3 = null, folderOld4 = null, folderOld5 = null, folderOld6 = null;
        for (int i = 0; i < uniqueList.size(); i++) {
            if (uniqueList.get(i) == null) continue;
            String pathOld = uniqueList.get(i);
            File folder = new File(pathOld);
            if (folder.exists()) {
                switch (i) {
                    case 0:
                        folderOld1 = folder;
                        break;
                    case 1:
                        folderOld2 = folder;
                        break;
                    case 2:
                        folderOld3 = folder;
                        break;
                    case 3:
                        folderOld4 = folder;
                        break;
                    case 4:
                        folderOld5 = folder;
                        break;
                    case 5:
                        folderOld6 = folder;
                        break;
                }
            }
        }

        fileAdapter = new FileListAdapter(activity, folderOld1, folderOld2, folderOld3, folderOld4, folderOld5, folderOld6);
    }

    /**
     * The AdView is created hidden and is never added to the layout when AdPolicy.setupBannerAd
     * returns false; otherwise it joins the container and becomes visible only once an ad has
     * loaded.
     */
    private void loadBannerAd() {
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.listfile_adview_container);
        adView = new AdView(activity);
        adView.setVisibility(View.GONE);
        if (!AdPolicy.setupBannerAd(this, adView)) return;
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Hides the ad image until this popup ad loads. On close it calls itself, which builds a new
     * InterstitialAd and listener rather than reloading the old object.
     */
    private void loadPopupAd() {
        if (adImage != null) {
            adImage.setVisibility(View.GONE);
        }
        popupAd = new InterstitialAd(this);

        popupAd.setAdUnitId(getString(R.string.interstitial_anh_3s));
        popupAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (adImage != null) {
                    adImage.setVisibility(View.VISIBLE);
                }
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                loadPopupAd();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        popupAd.loadAd(adRequest);
    }

    /**
     * Pauses the banner while the screen is hidden; onResume resumes it.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        // The recording ring is started again by onResume.
        if (recordingAnimation != null) recordingAnimation.cancel();
        super.onPause();
    }

    /**
     * Releases the banner; when ads are off adView is null and this is skipped.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Collects a share URI from AdPolicy.getShareUri for each selected item and sends them all in
     * one ACTION_SEND_MULTIPLE intent typed audio/mpeg. With nothing selected the list is empty
     * but the intent is still started; confirmClickListener checks the count first, the share icon
     * does not.
     */
    public void shareFiles() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files recording.");
        shareIntent.setType("audio/mpeg");
        ArrayList<Uri> files = new ArrayList<Uri>();
        for (int i = 0; i < fileAdapter.getItems().size(); i++) {
            if (fileAdapter.getItems().get(i).isSelected()) {

                File file = new File(fileAdapter.getFileItem(i).getFile().getPath());
                files.add(AdPolicy.getShareUri(activity, file));
            }
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(shareIntent);
    }

    /**
     * Refreshes the summary in case files changed while away and closes the sort popup. While the
     * recorder service is recording, the record button is hidden and the progress ring animates;
     * onPause cancels that animation.
     */
    @Override
    protected void onResume() {
        updateSummary();
        sortPopup.setVisibility(View.GONE);
        if (RecorderService.isRecording()) {
            recordingAnimation = UtilsFun.setAnimationRecording(activity, recordingProgress);
            recordButton.setVisibility(View.INVISIBLE);
        }

        // The keep-screen-on flag follows the setting each time the screen comes back.
        if (SoundRecorderPreferenceActivity.getKeepScreenOn(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Row index passed to the last startRename call.
     */
    int currentPosition = 0;

    /**
     * Forces the keyboard up, opens the rename dialog through renameFile, then reloads and
     * re-sorts. showRenameDialog returns as soon as the dialog is shown, so this reload runs
     * before the user confirms; the confirm handler reloads again after a successful rename.
     */
    private void startRename(int position) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        renameFile(position);
        currentPosition = position;
        fileAdapter.reload();
        applySortType(SoundRecorderPreferenceActivity.getSortType(activity));
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Refuses to rename the file that the recorder service reports as its current path while it is
     * still recording; paths are compared ignoring case. If that file is no longer being recorded,
     * the dialog opens with isRecordingFile true. Exceptions, such as a position no longer in the
     * list, are caught and logged.
     */
    private void renameFile(final int position) {
        isRecordingFile = false;
        try {
            String oldPath = fileAdapter.getFileItem(position).getFile().getPath();

            String filePathRecording = RecorderService.getFilePath();

            // Only the file named by the recorder service counts; a null path on either side skips
            // the check.
            if (filePathRecording != null && oldPath != null && filePathRecording.equalsIgnoreCase(oldPath)) {
                if (RecorderService.isRecording()) {
                    showErrorDialog(getResources().getString(R.string.cannot_rename_recording_file));
                    return;
                }
                isRecordingFile = true;
            }
            if (oldPath == null || new File(oldPath) == null) {
                showErrorDialog("No file was selected!");
            } else {
                showRenameDialog(oldPath, isRecordingFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is kept in errorDialog so the OK handler can dismiss it; a later call replaces
     * the field.
     */
    private void showErrorDialog(String message) {
        errorDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.error_))
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        errorDialog.dismiss();
                    }
                }).create();
        errorDialog.show();
    }

    /**
     * Opens a rename dialog prefilled with the name minus its extension and the cursor at the end.
     * It returns without showing anything when the file no longer exists. The small shared ad view
     * from MainActivity is attached to the dialog.
     */
    private void showRenameDialog(final String filePath, final boolean isRecording) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_rename);
        LinearLayout avContainer = (LinearLayout) dialog.findViewById(R.id.dialog_ad_container);
        MainActivity.attachAdView(avContainer, MainActivity.smallAdView);
        final TextView ok = (TextView) dialog.findViewById(R.id.tv_ok);
        final TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        final EditText input = (EditText) dialog.findViewById(R.id.edt_input);
        if (input != null) {
            input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        final File recorderFile = new File(filePath);

        if (!recorderFile.exists()) return;
        final String parent = recorderFile.getParent();
        final String name = recorderFile.getName();

        // Splits at the last dot and keeps the dot in the type. Example: memo.take2.mp3 gives type
        // .mp3 and filename memo.take2; both substrings rely on the name containing a dot.
        final String type = name.substring(name.lastIndexOf("."));
        final String filename = name.substring(0, name.lastIndexOf("."));
        input.setText(filename);
        input.setSelection(filename.length());

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Leading spaces are cut first; a name made only of spaces shows a toast and
                // leaves the dialog open.
                String newFilename = UtilsFun.cutSpaceCharFirst(input.getText().toString());

                if (UtilsFun.isOnlySpaces(newFilename)) {
                    Toast.makeText(activity, getResources().getString(R.string.cannot_rename_file_contains_special_chars), Toast.LENGTH_SHORT).show();
                    return;
                }

                boolean result = UtilsFun.renameFileUtils(activity, null, parent, name, newFilename, type);
                if (result == false) {
                    showErrorDialog(getResources().getString(R.string.title_rename_failed));
                } else {
                    // Rebuilds the new path the same way the rename was requested: parent, slash,
                    // new name, kept extension; for example /rec with memo2 and .mp3 gives
                    // /rec/memo2.mp3.
                    String pathNewFilepath = parent + "/" + newFilename + type;
                    // Both the new and the old path are broadcast, so media indexes can add the
                    // new file and drop the old one.
                    UtilsFun.sendBroadcastFile(activity, pathNewFilepath);  // scan new file
                    UtilsFun.sendBroadcastFile(activity, filePath); // scan old file
                    fileAdapter.reload();
                    applySortType(SoundRecorderPreferenceActivity.getSortType(activity));

                    updateSummary();
                    fileAdapter.notifyDataSetChanged();
                    // indexOfPath finds the renamed file's row after sorting, so the list scrolls
                    // to where it now sits.
                    int scrollIndex = fileAdapter.indexOfPath(pathNewFilepath);
                    fileListView.setSelection(scrollIndex);
                }
                // The keyboard is hidden and the dialog closed after both success and failure.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                dialog.dismiss();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Static helper usable from any Context: the OK button dismisses the dialog passed to the
     * callback, and the dialog is returned already showing.
     */
    public static AlertDialog showAlert(Context context, String title, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
        return dialog;
    }

    /**
     * Checks that the row's file still exists, then opens the single-file delete dialog. Any
     * exception, for example a position no longer in the list, ends in a generic file-not-found
     * alert.
     */
    private void confirmDelete(final int position) {
        isRecordingFile = false;
        try {
            String path = fileAdapter.getFileItem(position).getFile().getPath();
            if (path == null || !(new File(path).exists())) {
                showErrorDialog(getResources().getString(R.string.cannot_delete_not_exists_file));
                return;
            }

            String title = getResources().getString(R.string.delete_recording_file);
            String message = getResources().getString(R.string.label_delete);
            createDeleteDialog(title, message, path, isRecordingFile, position);
        } catch (Exception e) {
            String alertTitle = getResources().getString(R.string.error_);
            String alertMsg = getResources().getString(R.string.file_not_exist);
            showAlert(activity, alertTitle, alertMsg);
            e.printStackTrace();
        }
    }

    /**
     * Shows the file name, the text after the last slash, and on OK removes the file. On success
     * the row is dropped, the adapter's shared position kept in range, and the list reloaded and
     * sorted. The dialog closes either way, and a loaded interstitial is shown when ads are
     * enabled.
     */
    private Dialog createDeleteDialog(String title, String info, final String path, final boolean isRecording, final int position) {
        final String filename = path.substring(path.lastIndexOf("/") + 1);
        final Dialog dialog = new Dialog(ListFileActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_delete);
        TextView prompt = (TextView) dialog.findViewById(R.id.filename);
        prompt.setText(filename);
        final TextView ok = (TextView) dialog.findViewById(R.id.tv_ok);
        final TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean deleteSucceeded = false;
                File fileToDelete = new File(path);
                // The trash setting decides between moving the file with AdPolicy.moveToTrash
                // (single file, null list) and deleting it outright; only a direct delete
                // broadcasts the path for rescanning.
                if (SoundRecorderPreferenceActivity.getToggleTrash(activity)) {
                    deleteSucceeded = AdPolicy.moveToTrash(activity, null, new File(path));
                } else {
                    deleteSucceeded = fileToDelete.delete();
                    if (deleteSucceeded) {
                        UtilsFun.sendBroadcastFile(activity, path);
                    }
                }

                if (deleteSucceeded) {
                    // Removing the row first lets the position check below compare against the
                    // shortened size.
                    fileAdapter.getItems().remove(position);
                    // The shared position is moved only when it now points past the end, back onto
                    // the last row. Example: 5 rows, stored position 4, any row deleted: the size
                    // becomes 4, 4 >= 4, so the position becomes 3. A stored 0 stays 0 even when
                    // the list is now empty.
                    if (FileListAdapter.getPosition() >= fileAdapter.getItems().size()) {
                        if (FileListAdapter.getPosition() != 0) {
                            FileListAdapter.setPosition(FileListAdapter.getPosition() - 1);
                        } else {
                            FileListAdapter.setPosition(0);
                        }
                    }
                    fileAdapter.reload();
                    applySortType(SoundRecorderPreferenceActivity.getSortType(activity));
                    fileAdapter.notifyDataSetChanged();
                    updateSummary();
                }

                dialog.dismiss();

                // display ad
                if (AdConfig.enabled) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Hides all four check marks and shows the one for the given key, then sorts by that key.
     * Example: type 3 leaves only dateCheck visible; a type outside 1 to 4 hides all four and
     * sorts nothing. The chosen mark is set inside the loop, so it is shown again on each pass and
     * ends visible.
     */
    private void updateSortChecks(int type) {
        for (int i = 0; i < 4; i++) {
            sortChecks[i].setVisibility(View.INVISIBLE);
            if (type == 1) {
                sortChecks[0].setVisibility(View.VISIBLE);
            } else if (type == 2) {
                sortChecks[1].setVisibility(View.VISIBLE);
            } else if (type == 3) {
                sortChecks[2].setVisibility(View.VISIBLE);
            } else if (type == 4) {
                sortChecks[3].setVisibility(View.VISIBLE);
            }
        }
        applySortType(type);
    }

    /**
     * Sorts the adapter by a key code using the saved direction: 1 name, 2 size, 3 date, 4
     * duration; any other value leaves the order as is. It does not notify the views, so callers
     * follow it with notifyDataSetChanged.
     */
    public void applySortType(int type) {
        if (type == 1) {
            fileAdapter.sortByName(SoundRecorderPreferenceActivity.getSortAscending(activity));
        } else if (type == 2) {
            fileAdapter.sortBySize(SoundRecorderPreferenceActivity.getSortAscending(activity));
        } else if (type == 3) {
            fileAdapter.sortByDate(SoundRecorderPreferenceActivity.getSortAscending(activity));
        } else if (type == 4) {
            fileAdapter.sortByDuration(SoundRecorderPreferenceActivity.getSortAscending(activity));
        }
    }

    /**
     * Bulk delete for the selected rows; the dialog text ends with how many are selected. On
     * confirm, with the trash setting on, the files are gathered and moved in one
     * AdPolicy.moveToTrash call; with it off, each file is deleted at once and the result ignored.
     * The list is then reloaded, sorted and summarised.
     */
    private void showDeleteDialog()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_delete_trash);
        final TextView cancelButton, okButton;
        cancelButton = (TextView) dialog.findViewById(R.id.tv_cancel_delete);
        okButton = (TextView) dialog.findViewById(R.id.tv_delete);
        TextView deleteMessage = (TextView) dialog.findViewById(R.id.tv_content);
        TextView deleteInfo = (TextView) dialog.findViewById(R.id.tv_delete_info);
        int count = 0;
        for (int i = 0; i < fileAdapter.getItems().size(); i++) {
            if (fileAdapter.getItems().get(i).isSelected())
                count++;
        }
        deleteInfo.setText(getString(R.string.text_delete) + " " + count);
        deleteMessage.setText(getString(R.string.delete_string));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ArrayList<File> list = new ArrayList<>();
                for (int i = 0; i < fileAdapter.getItems().size(); i++) {
                    if (fileAdapter.getItems().get(i).isSelected()) {
                        if (SoundRecorderPreferenceActivity.getToggleTrash(activity)) {
                            list.add(fileAdapter.getFileItem(i).getFile());
                        } else {
                            fileAdapter.getFileItem(i).getFile().delete();
                        }
                    }
                }
                if (SoundRecorderPreferenceActivity.getToggleTrash(activity)) {
                    AdPolicy.moveToTrash(activity, list, null);
                }
                fileAdapter.reload();
                applySortType(SoundRecorderPreferenceActivity.getSortType(activity));

                fileAdapter.notifyDataSetChanged();
                // These resets run only when no search text is set; while filtering, a count of 0
                // leaves the toolbars and the visible list as they are.
                if (searchInput.getText().toString().equals("")) {
                    if (fileAdapter.getCount() == 0) {
                        noFilesLayout.setVisibility(View.VISIBLE);
                        modeButton.setImageResource(R.drawable.delete);
                        selectionBar.setVisibility(View.GONE);
                        normalBar.setVisibility(View.VISIBLE);
                    }

                    // Same fewer-than-10 rule as in onCreate for the search toggle.
                    if (fileAdapter.getCount() < 10) {
                        searchToggle.setVisibility(View.GONE);
                    }
                    // With no rows left, delete mode is left and the normal list shown again.
                    if (fileAdapter.getCount() <= 0)
                    {
                        fileAdapter.setDeleteMode(false);
                        fileListView.setVisibility(View.VISIBLE);
                        searchListView.setVisibility(View.GONE);
                        modeButton.setImageResource(R.drawable.delete);
                    }
                }
                updateSummary();
                dialog.dismiss();
                // interstitialAd is only assigned when ads are enabled, so the null check alone
                // covers the ads-off case.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the item count and the summed byte length of the adapter's current items, formatted by
     * MainActivity.formatFileSize. Example: files of 1000 and 2500 bytes give the count (2) and a
     * total of 3500 bytes. A file that no longer exists has length 0 and adds nothing.
     */
    public void updateSummary() {
        countText.setText(getString(R.string.file_recording_summary) + " (" + fileAdapter.getItems().size() + ")");
        long totalSize = 0;
        for (int i = 0; i < fileAdapter.getItems().size(); i++) {
            totalSize = totalSize + fileAdapter.getItems().get(i).getFile().length();
        }
        sizeText.setText(getString(R.string.size_file) + " " + MainActivity.formatFileSize(totalSize));
    }

    /**
     * Builds the per-file menu for one row: it stores the row's path in currentPath and wires
     * copy, rename, delete, details, play, share, edit and ringtone entries. Most entries close
     * the menu when tapped.
     */
    public void showFileMenu(final int position) {
        final Dialog menuDialog = new Dialog(this);
        menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        menuDialog.setContentView(R.layout.dialog_option);
        LinearLayout avContainer = (LinearLayout) menuDialog.findViewById(R.id.dialog_ad_container);
        MainActivity.attachAdView(avContainer, MainActivity.smallAdView);

        LinearLayout menuCopy = (LinearLayout) menuDialog.findViewById(R.id.menu_copy);
        // The handlers below read currentPath when tapped, so they act on whichever menu set it
        // last.
        currentPath = fileAdapter.getItems().get(position).getFile().getPath();
        String storagePath = RecorderService.pathExtSDCard;
        boolean canCopy = storagePath != null;
        if ((storagePath != null)) {
            if (currentPath.contains(storagePath)) {
                canCopy = false;
            }
        }
        // A recording already on the SD card, or any recording when no card is known, is not
        // offered for copying.
        menuCopy.setVisibility(canCopy ? View.VISIBLE : View.GONE);
        menuCopy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                menuDialog.dismiss();
                // Copies currentPath in the background; the task shows the progress dialog and
                // reports the result.
                new CopyToSdTask().execute();
            }
        });

        TextView filename = (TextView) menuDialog.findViewById(R.id.dialog_filename);
        LinearLayout renameMenu = (LinearLayout) menuDialog.findViewById(R.id.menu_rename);
        LinearLayout deleteMenu = (LinearLayout) menuDialog.findViewById(R.id.menu_delete);
        filename.setText(fileAdapter.getItems().get(position).getFile().getName());

        // Rename and delete work on the row position; the details, edit and ringtone entries read
        // currentPath.
        renameMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startRename(position);
                menuDialog.dismiss();
            }
        });
        deleteMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                confirmDelete(position);
                menuDialog.dismiss();
            }
        });

        LinearLayout menuDetails = (LinearLayout) menuDialog.findViewById(R.id.menu_details);
        menuDetails.setOnClickListener(new View.OnClickListener() {
            // Builds a details dialog for currentPath: name, last-modified date, storage kind,
            // location, size and duration.
            public void onClick(View v) {
                menuDialog.dismiss();
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.details);
                File fileRoot = new File(currentPath);


                TextView textViewName = (TextView) dialog.findViewById(R.id.textview_name);
                String name = getResources().getString(R.string.name) + ": " + fileAdapter.getFileItem(position).getFile().getName();
                textViewName.setText(name);

                TextView textViewDate = (TextView) dialog.findViewById(R.id.textview_date);
                // java.sql.Date prints only the date part, in yyyy-mm-dd form, so the time of day
                // is not shown.
                Date date = new Date(fileRoot.lastModified());
                textViewDate.setText(getResources().getString(R.string.info_date) + " " + date.toString());


                // check path
                String ROOTDIR = Environment.getExternalStorageDirectory().toString();
                String sdCardState;
                String locationText;
                String storageLabel;

                TextView textViewState = (TextView) dialog.findViewById(R.id.textview_storage);
                // A path containing the external storage root gets the sdcard label and
                // UtilsFun.noteStorage with false; any other path gets the exsdcard label and
                // true.
                if (currentPath.contains(ROOTDIR)) {
                    storageLabel = "[" + getResources().getString(R.string.sdcard) + "] ";
                    sdCardState = UtilsFun.noteStorage(activity, false);
                    textViewState.setText(sdCardState);

                } else {
                    storageLabel = "[" + getResources().getString(R.string.exsdcard) + "] ";
                    sdCardState = UtilsFun.noteStorage(activity, true);
                    textViewState.setText(sdCardState);
                }

                TextView textViewLocation = (TextView) dialog.findViewById(R.id.textview_location);
                locationText = getResources().getString(R.string.title_location) + ": " + storageLabel + fileRoot.getPath();
                textViewLocation.setText(locationText);

                TextView textViewSize = (TextView) dialog.findViewById(R.id.textview_size);
                String size = getResources().getString(R.string.info_size) + " "
                        + MainActivity.formatFileSize(fileRoot.length());
                textViewSize.setText(size);

                TextView textViewDuration = (TextView) dialog.findViewById(R.id.textview_duration);
                try {
                    // When the duration can't be read, formatDuration returns an empty string and
                    // the row shows only its label.
                    String duration = getResources().getString(R.string.info_duration) + " " + formatDuration(currentPath);
                    textViewDuration.setText(duration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.show();
            }
        });

        LinearLayout menuPlay = (LinearLayout) menuDialog.findViewById(R.id.menu_play);
        menuPlay.setOnClickListener(new View.OnClickListener() {
            // Passes the adapter's static playlist wrapped in FileItemList, plus the tapped
            // position, to FilePlayActivity under the EXTRA_FILE_INFO keys.
            public void onClick(View v) {
                menuDialog.dismiss();
                Intent intent = new Intent(activity, FilePlayActivity.class);
                Bundle bundle = new Bundle();
                FileItemList playlistHolder = new FileItemList(FileListAdapter.playlist);
                bundle.putSerializable(EXTRA_FILE_INFO,playlistHolder);
                bundle.putInt(EXTRA_FILE_INFO_POST, position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        LinearLayout menuShare = (LinearLayout) menuDialog.findViewById(R.id.menu_share);
        menuShare.setOnClickListener(new View.OnClickListener() {
            // Sends one file through a chooser with the URI from AdPolicy.getShareUri; failures
            // are logged and the menu closes anyway.
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                    i.putExtra(Intent.EXTRA_STREAM, AdPolicy.getShareUri(activity, fileAdapter.getFileItem(position).getFile()));
                    i.setType("audio/mpeg");
                    startActivity(Intent.createChooser(i, getResources().getString(R.string.choose_messaging_client)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                menuDialog.dismiss();
            }
        });

        LinearLayout mergeMenu = (LinearLayout) menuDialog.findViewById(R.id.menu_merge);

        mergeMenu.setOnClickListener(new View.OnClickListener() {
            // Opens RingtoneEditActivity in this package with currentPath as the intent data and
            // request code 1; onActivityResult then plays the file it returns.
            public void onClick(View v) {
                menuDialog.dismiss();
                try {
                    Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(currentPath));
                    intent.setClassName(getPackageName(), RingtoneEditActivity.class.getName());
                    startActivityForResult(intent, 1);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

        LinearLayout setRingtoneMenu = (LinearLayout) menuDialog.findViewById(R.id.menu_ringtone);
        setRingtoneMenu.setOnClickListener(new View.OnClickListener() {
            // On Android 6.0 and later, without permission to write system settings, it opens that
            // settings page for this package and stops, leaving the menu open, so the user taps
            // again after granting. If that page can't be opened, it carries on to the ringtone
            // step.
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(getApplicationContext())) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }

                File file = new File(currentPath);
                Uri uri = Uri.parse(file.getAbsolutePath());
                // Stays 0 if the duration metadata can't be read or parsed.
                int duration = 0;
                try {

                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(getApplicationContext(), uri);
                    duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    retriever.release();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, file.getName());
                values.put(MediaStore.MediaColumns.SIZE, file.length());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
                values.put(MediaStore.Audio.Media.ARTIST, "Recorders");
                values.put(MediaStore.Audio.Media.DURATION, duration);
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                Uri uriAudio = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

                // Removes any existing media row for the same file path before inserting, so
                // repeated taps keep one row per file.
                getApplicationContext().getContentResolver().delete(uriAudio, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                Uri newUri = getApplicationContext().getContentResolver().insert(uriAudio, values);

                // If the insert gave no row or setting the ringtone throws, the user is told so and
                // the menu still closes.
                try {
                    if (newUri == null) throw new IllegalStateException("no media store row");
                    RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
                    Toast.makeText(activity, R.string.ringtone_set, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.ringtone_not_set, Toast.LENGTH_SHORT).show();
                }
                menuDialog.dismiss();
            }
        });


        // Any exception from show is ignored, and the menu simply does not appear.
        try {
            menuDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Closes both levels of the sort menu.
     */
    public void hideSortMenu() {
        sortPopup.setVisibility(View.GONE);
        sortMenu.setVisibility(View.GONE);
    }

    /**
     * Exactly one of the two direction arrows is visible.
     */
    public void setSortArrow(boolean ascending) {
        if (ascending) {
            ascArrow.setVisibility(View.VISIBLE);
            descArrow.setVisibility(View.GONE);
        } else {
            ascArrow.setVisibility(View.GONE);
            descArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Width for the first-level menu: the label with the most characters, measured by a Paint at a
     * default TextView's text size, plus 60 dp in pixels. Example: at density 2.0 the padding is
     * 120 px, so a label measuring 150 px gives 270. Character count picks the label, not measured
     * width.
     */
    public int getSortMenuWidth() {
        String[] choices = {getString(R.string.sort), getString(R.string.select_multiple), getString(R.string.select_all)};

        String longest = choices[0];

        for (int i = 0; i < choices.length; i++) {
            if (longest.length() < choices[i].length()) {
                longest = choices[i];
            }
        }

        // convert padding to pixels
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        TextView item = new TextView(this);
        Paint paint = new Paint();
        paint.setTextSize(item.getTextSize());

        return (int) (paint.measureText(longest, 0, longest.length()) + padding);
    }

    /**
     * Same measurement as getSortMenuWidth, over the six popup labels.
     */
    public int getSortPopupWidth() {
        String[] choices = {getString(R.string.sort_by),
                getString(R.string.sort_name),
                getString(R.string.file_size),
                getString(R.string.menu_sort_by_date),
                getString(R.string.duration),
                getString(R.string.sort_order)
        };

        String longest = choices[0];

        for (int i = 0; i < 6; i++) {
            if (longest.length() < choices[i].length()) {
                longest = choices[i];
            }
        }

        // convert padding to pixels
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        TextView item = new TextView(this);
        Paint paint = new Paint();
        paint.setTextSize(item.getTextSize());

        return (int) (paint.measureText(longest, 0, longest.length()) + padding);
    }

    /**
     * Reads the file's duration in milliseconds and formats whole seconds as mm:ss, or hh:mm:ss
     * from an hour on. Example: 125400 ms gives 125 s, shown 02:05; 3725000 ms gives 3725 s, shown
     * 01:02:05. Any failure returns an empty string.
     */
    @SuppressLint("NewApi")
    private String formatDuration(String path) {
        String outputDuration = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
                // Long.parseLong throws on a null or non-numeric value, which the catch turns into
                // the empty result.
                long durationMs = Long.parseLong(durationStr);
                final long duration = durationMs / 1000;
                // The hour field appears from 3600 seconds on.
                outputDuration = duration >= 3600 ? String.format(Locale.US, "%02d:%02d:%02d", duration / 3600, (duration / 60) % 60, duration % 60) : String.format(Locale.US, "%02d:%02d", (duration / 60) % 60, duration % 60);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputDuration;
    }


    /**
     * Opens MainActivity without calling super, so this activity is not finished by the back key.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(activity, MainActivity.class));
    }

    /**
     * Handles the result of the edit entry (request code 1): on RESULT_OK the path in the result
     * extra is opened in FilePlayActivity under the extra_string_file_path key. Other codes and
     * results are ignored.
     */
    @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("result");
            Intent playIntent = new Intent(activity, FilePlayActivity.class);
            playIntent.putExtra("extra_string_file_path", path);
            startActivity(playIntent);
        }
    }


    /**
     * Copies the file at currentPath to the SD card path on a background thread, with the shared
     * progress dialog shown meanwhile; the copy keeps the file's name.
     */
    class CopyToSdTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progressDialog is built in onCreate; this only creates a bare one if it is missing,
            // without the title or spinner settings.
            if (progressDialog == null)
                progressDialog = new ProgressDialog(activity);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            return copyFile(params);
        }

        @Override
        protected void onPostExecute(String destPath) {
            showCopyResult(destPath);
        }

        protected String copyFile(Void... params) {
            // Keeps the text after the last slash; for example currentPath /rec/a.mp3 with card
            // path /sd gives /sd/a.mp3.
            String destPath = RecorderService.pathExtSDCard + "/" + currentPath.substring(currentPath.lastIndexOf("/") + 1);
            copySucceeded = false;
            try {
                // An IOException leaves copySucceeded false; the destination path is returned
                // either way for the result message.
                copySucceeded = AdPolicy.copyFile(getApplicationContext(), currentPath, destPath);
            } catch (IOException e) {
            }
            return destPath;
        }

        /**
         * Runs on the main thread: reloads and sorts the list, dismisses the progress dialog if it
         * is showing, then reports the destination on success or an export error alert on failure.
         */
        protected void showCopyResult(String destPath) {
            fileAdapter.reload();
            applySortType(SoundRecorderPreferenceActivity.getSortType(activity));
            fileAdapter.notifyDataSetChanged();

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (copySucceeded) {
                String title = getResources().getString(R.string.exported_to_) + " " + destPath;
                AdPolicy.showMessage(activity, title);
            } else {
                String title = getString(R.string.error_);
                String msg = getString(R.string.error_when_export);
                showAlert(activity, title, msg);
            }
        }
    }

}
