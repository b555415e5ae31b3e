/*
 * Lets the user pick the folder where recordings are saved, shown as a tree of internal storage
 * and, when RecorderService reports an SD card path, SD card folders. onCreate lists the top
 * folders of a storage root into parallel path and name lists, turns them into up to three levels
 * of TreeNodes under one root per storage, and hands the tree to AndroidTreeView. A node tap
 * writes that node's path into statusBar, the shared state the OK button later reads. OK appends
 * the recordings folder name, creates the directory, confirms in a dialog and returns the path as
 * the "location path" result extra.
 */
package com.media.bestrecorder.audiorecorder.treeview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.media.bestrecorder.audiorecorder.R;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AdPolicy;

/**
 * Folder picker for the recordings save location, as a tree of internal storage and SD card folders.
 */
public class TreeViewActivity extends Activity {
    /**
     * Holds the path of the last tapped node; the OK button and both confirm dialogs read the
     * chosen location back from this text, not from the node.
     */
    private TextView statusBar;
    private AndroidTreeView tView;
    /**
     * Parallel lists for internal storage: index i of pathHeader and listDataHeader describe the
     * same folder, full path and display name.
     */
    List<String> pathHeader = new ArrayList<String>();
    List<String> listDataHeader = new ArrayList<String>();
    /**
     * Same pairing as pathHeader and listDataHeader, but for the SD card root, filled by
     * getDirExtSDCard.
     */
    List<String> pathHeaderExtSDCard = new ArrayList<String>();
    List<String> listDataHeaderExtSDCard = new ArrayList<String>();
    ViewGroup containerView;
    /**
     * Name of the recordings subfolder, read from a string resource; it is appended to the chosen
     * path unless the path already ends in it.
     */
    String folder;
    Object valueSave;
    /**
     * Internal storage root; tap handling also treats any path that does not contain this string
     * as an SD card path.
     */
    String pathInter;
    TextView btn_ok_folder;
    TreeNode folderExtSDCard;
    TreeNode storage;
    /**
     * The save path in use when the screen opened; tapping the node with exactly this path leaves
     * OK disabled, since nothing would change.
     */
    String textPath;
    TextView note_location;
    Comparator<? super File> comparator;
    ImageView giftView;
    InterstitialAd mInterstitialAdGift = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tree_view);
        folder = this.getResources().getString(R.string.setting_time_a);
        pathInter = Environment.getExternalStorageDirectory().toString();
        // loadGui binds note_location and the other views, so it must run before note_location is
        // set just below.
        loadGui();
        listFolders(pathInter);
        textPath = SoundRecorderPreferenceActivity.getSavePath(this);
        // SD card wording is chosen only when the saved path equals the SD card path exactly; a
        // subfolder of the card gets the internal wording here.
        if (RecorderService.pathExtSDCard != null && textPath.equals(RecorderService.pathExtSDCard)) note_location.setText(UtilsFun.noteStorage(this, true));
        else note_location.setText(UtilsFun.noteStorage(this, false));
        final TreeNode root = TreeNode.root();

        if (RecorderService.pathExtSDCard != null) {
            // When free space could not be calculated the label is the plain name with no suffix;
            // otherwise substring(2) drops the first two characters of the stored time text, so
            // that text needs at least two characters.
            String sdCardSizeSuffix = !RecorderService.isCantCalFreeSpace ? (" (" + RecorderService.storageMemorySDCard + " " + this.getResources().getString(R.string.sSize) + " " + RecorderService.storageTimeSDCard.substring(2)) : "";
            folderExtSDCard = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_phone_android_white_24dp, this.getResources().getString(R.string.text_sdcard) + sdCardSizeSuffix, RecorderService.pathExtSDCard));
        }
        String internalSizeSuffix = !RecorderService.isCantCalFreeSpace ? (" (" + RecorderService.storageMemory + " " + this.getResources().getString(R.string.sSize) + " " + RecorderService.storageTime.substring(2)) : "";
        storage = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_sd_storage_white_24dp, this.getResources().getString(R.string.text_storage) + internalSizeSuffix, pathInter));
        // listFolders must have filled pathHeader and listDataHeader before this call, or the
        // internal node stays empty.
        getFolderInter(storage);
        if (folderExtSDCard != null) {
            // SD card subfolders are listed only below KitKat; on KitKat and later the SD card
            // node is added with no children, so only the card root itself can be chosen.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                getDirExtSDCard(RecorderService.pathExtSDCard);
                getFolderExtSDCard(folderExtSDCard);
            }
            root.addChildren(storage, folderExtSDCard);
        } else {
            root.addChildren(storage);
        }
        // The tree view is built after all nodes exist, so every node gets the same holder, style
        // and click listener.
        tView = new AndroidTreeView(this, root);
        tView.setDefaultAnimation(true);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        tView.setDefaultViewHolder(IconTreeItemHolder.class);
        tView.setDefaultNodeClickListener(nodeClickListener);
        containerView.addView(tView.getView());
        // Saved expansion state is reapplied only after the view has been built from the same
        // root, so it can match the nodes.
        if (savedInstanceState != null) {
            String state = savedInstanceState.getString("tState");
            if (!TextUtils.isEmpty(state)) {
                tView.restoreState(state);
            }
        }
        giftView = (ImageView) findViewById(R.id.giftView);
        // With ads disabled the gift icon keeps its layout visibility and no ad is requested.
        if(AdConfig.enabled) {
            if (giftView != null) {
                giftView.setVisibility(View.VISIBLE);
                giftView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Show the ad only when it exists and isLoaded() reports it ready. Taps before
                        // that do nothing.
                        if (mInterstitialAdGift != null && mInterstitialAdGift.isLoaded()) {
                            mInterstitialAdGift.show();
                        }
                    }
                });
            }
            callAds();
            // Called after the click listener is attached; it hides the gift icon again until the
            // interstitial has loaded.
            addFullScreenAdsGift();
        }
    }

    private AdView adView;

    /**
     * Call ads
     **/
    private void callAds() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.ad_view);
        adView = new AdView(this);
        // The banner stays hidden until onAdLoaded, so a failed load leaves no empty space in the
        // layout.
        adView.setVisibility(View.GONE);
        // When setupBannerAd refuses, the banner stays GONE and is never added to the layout.
        if (!AdPolicy.setupBannerAd(this, adView)) return;
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Load the full screen ad shown from the gift icon
     **/
    private void addFullScreenAdsGift() {
        giftView = (ImageView) findViewById(R.id.giftView);
        // Hiding the icon until onAdLoaded means the user only sees it while an ad can be shown.
        if (giftView != null) giftView.setVisibility(View.GONE);
        mInterstitialAdGift = new InterstitialAd(this);
        mInterstitialAdGift.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAdGift.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (giftView != null) giftView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                // Each close starts a fresh load into a new InterstitialAd, replacing
                // mInterstitialAdGift, so the icon hides again until the next ad is ready.
                addFullScreenAdsGift();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdGift.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // The banner is paused, resumed and destroyed with the activity; adView stays null when
        // ads are disabled, hence the checks.
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    private int counter = 0;

    /**
     * Builds a chain of nested nodes using the shared counter: from 0 it makes Downloads0 through
     * Downloads4, each the child of the previous, and stops when counter reaches 5. A later call
     * adds one node only, as counter is already 5 or more.
     */
    private void fillDownloadsFolder(TreeNode node) {
        TreeNode child = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_folder_white_24dp, "Downloads" + counter++, null));
        node.addChild(child);
        if (counter < 5) fillDownloadsFolder(child);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // tView is always set in onCreate, so the tree state can be read here.
        outState.putString("tState", tView.getSaveState());
    }

    /**
     * Binds the views and wires the back, reset and OK buttons; only listeners are set here, no
     * storage is read.
     */
    private void loadGui() {
        containerView = (ViewGroup) findViewById(R.id.containerView);
        statusBar = (TextView) findViewById(R.id.statusBar);
        note_location = (TextView) findViewById(R.id.note_loc);
        LinearLayout btnBack = (LinearLayout) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        TextView btn_reset = (TextView) findViewById(R.id.btn_reset);
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // Reset skips the tree and the dialogs and returns the default save path from the
                // preferences straight away.
                returnIntent.putExtra("location path", SoundRecorderPreferenceActivity.getPathDefault(TreeViewActivity.this));
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
        //Ok button
        btn_ok_folder = (TextView) findViewById(R.id.btn_ok_folder);
        // OK starts dimmed and disabled; only a tap on a node other than the current save path
        // enables it.
        btn_ok_folder.setAlpha(0.5f);
        btn_ok_folder.setEnabled(false);
        btn_ok_folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sFolder = statusBar.getText().toString();
                // The last segment decides whether to append: for "/storage/emulated/0/Music" with
                // folder name F the result is "/storage/emulated/0/Music/F", while ".../Music/F"
                // is kept as it is.
                String nameFolder = sFolder.substring(sFolder.lastIndexOf("/") + 1);
                if (!nameFolder.equals(folder)) sFolder = sFolder + "/" + folder;
                File file = new File(sFolder);
                // mkdirs also creates missing parents; the exists check after it covers both an
                // existing folder and a failed create.
                if (!file.exists()) file.mkdirs();
                if (file.exists()) {// If create folder success
                    // The compare uses the path after the folder name was appended, so only an
                    // exact match with the stored SD card path takes the SD card dialog.
                    if (sFolder.equals(RecorderService.pathExtSDCard)) {//SD card
                        final Dialog dialog = new Dialog(TreeViewActivity.this);// custom dialog
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.custom_dialog_location_ext);
                        dialog.setCanceledOnTouchOutside(false);
                        TextView location_sdcard = (TextView) dialog.findViewById(R.id.location_sdcard);
                        location_sdcard.setText(sFolder);
                        TextView ok_dialog = (TextView) dialog.findViewById(R.id.ok_dialog);
                        ok_dialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String pathFolder = statusBar.getText().toString();
                                String locationPath = null;
                                // The returned path is built from the status bar again, by the
                                // same rule as sFolder: the folder name is appended unless the
                                // selection already ends in it, so it is the path the dialog shows.
                                if (!pathFolder.endsWith("/" + folder)) {// Add folder
                                    locationPath = pathFolder + "/" + folder;
                                } else locationPath = pathFolder;
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("location path", locationPath);
                                setResult(RESULT_OK, returnIntent);
                                finish();
                                // finish is called before dismiss, so the result is set before the
                                // activity closes.
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {// Device
                        final Dialog dialog = new Dialog(TreeViewActivity.this);// custom dialog
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.custom_dialog_location);
                        dialog.setCanceledOnTouchOutside(false);
                        TextView location_device = (TextView) dialog.findViewById(R.id.location_device);
                        location_device.setText(sFolder);
                        TextView ok_dialog = (TextView) dialog.findViewById(R.id.ok_dialog);
                        ok_dialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String pathFolder = statusBar.getText().toString();
                                String locationPath = null;
                                // Same rule as the SD card dialog.
                                if (!pathFolder.endsWith("/" + folder)) {//Folder name
                                    locationPath = pathFolder + "/" + folder;
                                } else locationPath = pathFolder;
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("location path", locationPath);
                                setResult(RESULT_OK, returnIntent);
                                finish();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } else {//When have problem create folder
                    final Dialog dialog = new Dialog(TreeViewActivity.this);// custom dialog
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.custom_dialog_location_ext);
                    dialog.setCanceledOnTouchOutside(false);
                    TextView location_sdcard = (TextView) dialog.findViewById(R.id.location_sdcard);
                    TextView tvNotify = (TextView) dialog.findViewById(R.id.text_notify);
                    tvNotify.setVisibility(View.GONE);
                    location_sdcard.setText(getResources().getString(R.string.notify_problem_create_folder));
                    TextView ok_dialog = (TextView) dialog.findViewById(R.id.ok_dialog);
                    ok_dialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * Keeps only entries that are directories, not hidden, readable and writable, appending them
     * to pathHeader and listDataHeader in sorted order. listFiles returns null when the path is
     * not a directory or cannot be read, which leaves the lists unchanged. The lists are only
     * appended to, so a second call would add every folder again.
     */
    private void listFolders(String dirPath) {
        File file = new File(dirPath);
        File[] files = file.listFiles();
        if (files != null) {
            Arrays.sort(files, comparator);
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (!f.isHidden() && f.canRead() && f.canWrite() && !f.isFile() && f.isDirectory()) {
                    pathHeader.add(f.getPath());
                    listDataHeader.add(f.getName());

                }

            }
        }
    }

    private void getDirExtSDCard(String dirPath) {
        // If the SD card path ends in the recordings folder name it is cut back to its parent, so
        // the card's folders are listed: "/x/sd/F" with folder name F becomes "/x/sd".
        String lastSegment = dirPath.substring(dirPath.lastIndexOf("/") + 1);
        if (lastSegment.equals(folder)) dirPath = dirPath.substring(0, dirPath.lastIndexOf("/"));
        File file = new File(dirPath);
        File[] files = file.listFiles();
        if (files != null) {
            Arrays.sort(files, comparator);
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                // Same filter as listFolders: visible, readable, writable directories only.
                if (!f.isHidden() && f.canRead() && f.canWrite() && !f.isFile() && f.isDirectory()) {
                    pathHeaderExtSDCard.add(f.getPath());
                    listDataHeaderExtSDCard.add(f.getName());

                }
            }
        }
    }


    /**
     * Builds up to three levels under nodeExt: each SD card top folder, its subfolders, and their
     * subfolders, all with the same filter as listFolders. Deeper folders are not shown.
     */
    private void getFolderExtSDCard(TreeNode nodeExt) {
        for (int i = 0; i < listDataHeaderExtSDCard.size(); i++) {
            TreeNode node2 = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_folder_white_24dp, listDataHeaderExtSDCard.get(i), pathHeaderExtSDCard.get(i)));
            final List<String> pathChild = new ArrayList<String>();
            final List<String> listChild = new ArrayList<String>();
            File file = new File(pathHeaderExtSDCard.get(i));
            File[] files = file.listFiles();
            if (files != null) {
                Arrays.sort(files, comparator);
                for (int j = 0; j < files.length; j++) {
                    File f = files[j];
                    if (!f.isHidden() && f.canRead() && f.canWrite() && !f.isFile() && f.isDirectory()) {
                        pathChild.add(f.getPath());
                        listChild.add(f.getName());
                        TreeNode node3 = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_folder_white_24dp, f.getName(), f.getPath()));
                        File[] files2 = f.listFiles();
                        if (files2 != null) {
                            Arrays.sort(files2, comparator);
                            for (int k = 0; k < files2.length; k++) {
                                File f2 = files2[k];
                                if (!f2.isHidden() && f2.canRead() && f2.canWrite() && !f2.isFile() && f2.isDirectory()) {
                                    TreeNode nodeChild = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_folder_white_24dp, f2.getName(), f2.getPath()));
                                    node3.addChild(nodeChild);
                                }
                            }
                            // A subfolder node is attached only when its own listing is not null;
                            // a subfolder whose listing fails is dropped, not shown as an empty
                            // leaf.
                            node2.addChild(node3);
                        }

                    }

                }
                // A top folder is attached only when its listing is not null, even if it has no
                // children; a folder that cannot be listed does not appear at all.
                nodeExt.addChildren(node2);
            }
        }
    }

    /**
     * Same three-level build as getFolderExtSDCard, but fed from the internal storage lists that
     * listFolders filled. It must run after listFolders.
     */
    private void getFolderInter(TreeNode node) {
        for (int i = 0; i < listDataHeader.size(); i++) {
            TreeNode node2 = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_folder_white_24dp, listDataHeader.get(i), pathHeader.get(i)));
            final List<String> pathChild = new ArrayList<String>();
            final List<String> listChild = new ArrayList<String>();
            File file = new File(pathHeader.get(i));
            File[] files = file.listFiles();
            if (files != null) {
                Arrays.sort(files, comparator);
                for (int j = 0; j < files.length; j++) {
                    File f = files[j];
                    if (!f.isHidden() && f.canRead() && f.canWrite() && !f.isFile() && f.isDirectory()) {
                        pathChild.add(f.getPath());
                        listChild.add(f.getName());
                        TreeNode node3 = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_folder_white_24dp, f.getName(), f.getPath()));
                        File[] files2 = f.listFiles();
                        if (files2 != null) {
                            Arrays.sort(files2, comparator);
                            for (int k = 0; k < files2.length; k++) {
                                File f2 = files2[k];
                                if (!f2.isHidden() && f2.canRead() && f2.canWrite() && !f2.isFile() && f2.isDirectory()) {
                                    TreeNode nodeChild = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_folder_white_24dp, f2.getName(), f2.getPath()));
                                    node3.addChild(nodeChild);
                                }
                            }
                            node2.addChild(node3);
                        }

                    }

                }
                // As in the SD card build, a top folder whose listing returns null never reaches
                // the tree, although it stays in pathHeader.
                node.addChildren(node2);
            }
        }
    }

    /**
     * Every node holds an IconTreeItem, so the cast cannot fail for nodes built here; the tapped
     * path becomes the pending choice shown in the status bar.
     */
    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            IconTreeItemHolder.IconTreeItem item = (IconTreeItemHolder.IconTreeItem) value;
            statusBar.setText(item.path);
            valueSave = value;
            // OK is enabled for any path that differs from the current save path and disabled
            // again when the user taps back onto it.
            if (!textPath.equals(item.path)) {
                btn_ok_folder.setAlpha(1.0f);
                btn_ok_folder.setEnabled(true);
            } else {
                btn_ok_folder.setAlpha(0.5f);
                btn_ok_folder.setEnabled(false);
            }
            // This uses a substring test, not a prefix test: any path that contains the internal
            // root counts as device storage, all others as SD card.
            if (!item.path.contains(pathInter)) note_location.setText(UtilsFun.noteStorage(TreeViewActivity.this, true));
            else note_location.setText(UtilsFun.noteStorage(TreeViewActivity.this, false));
        }
    };

    /**
     * Records the long-pressed item and returns true, so the long press is consumed and not
     * handled further.
     */
    private TreeNode.TreeNodeLongClickListener nodeLongClickListener = new TreeNode.TreeNodeLongClickListener() {

        @Override
        public boolean onLongClick(TreeNode node, Object value) {
            IconTreeItemHolder.IconTreeItem item = (IconTreeItemHolder.IconTreeItem) value;
            valueSave = value;
            return true;
        }
    };

}
