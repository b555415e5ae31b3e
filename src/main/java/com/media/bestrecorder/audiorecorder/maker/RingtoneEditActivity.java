/*
 * onCreate reads the source into an AudioCutter once, then fills the fields with the name, the
 * length, a full default range and a default new name. The save listener parses and checks the
 * fields and calls cut on that same AudioCutter. A read failure closes the screen at once; each
 * input error shows a toast and leaves the screen open for another try.
 */
package com.media.bestrecorder.audiorecorder.maker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.misoundrecorder.UtilsFun;
import com.media.bestrecorder.audiorecorder.R;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * Cuts a piece out of a recording. Started with ACTION_EDIT and the recording's path as the data;
 * Save writes start..end as a new file beside the source, in the source's format, and returns
 * RESULT_OK with the new path in the "result" extra.
 */
public class RingtoneEditActivity extends Activity {
    /**
     * Set to this in onCreate so showMessage has a Context when called from the anonymous
     * listener.
     */
    private RingtoneEditActivity activity;
    private File sourceFile;
    private AudioCutter cutter;
    private String extension;
    private EditText startEdit, endEdit, nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ringtone_edit);
        activity = this;

        // Callers pass the plain path through Uri.parse, so the data's text is the path itself.
        sourceFile = new File(getIntent().getData().toString());
        try {
            cutter = new AudioCutter(sourceFile);
        } catch (IOException e) {
            e.printStackTrace();
            showMessage(R.string.editor_error_read);
            // Returning stops onCreate before any view is found, so the save button is never
            // wired.
            finish();
            return;
        }
        String name = sourceFile.getName();
        int dot = name.lastIndexOf('.');
        // Keeps the dot: memo.wav gives .wav, which Save appends to the typed name; no dot gives
        // an empty extension.
        extension = dot < 0 ? "" : name.substring(dot);
        long length = cutter.getLengthMs();

        TextView nameText = (TextView) findViewById(R.id.editor_tv_name);
        TextView lengthText = (TextView) findViewById(R.id.editor_tv_length);
        startEdit = (EditText) findViewById(R.id.editor_et_start);
        endEdit = (EditText) findViewById(R.id.editor_et_end);
        nameEdit = (EditText) findViewById(R.id.editor_et_name);
        View saveButton = findViewById(R.id.editor_bt_save);

        nameText.setText(name);
        // The length shows twice: as whole seconds through UtilsFun.getTime and as exact seconds,
        // 10008 ms as 10.008.
        lengthText.setText(getString(R.string.editor_length, UtilsFun.getTime(length / 1000), toSeconds(length)));
        startEdit.setText("0");
        endEdit.setText(toSeconds(length));
        nameEdit.setText((dot < 0 ? name : name.substring(0, dot)) + "_cut");
        saveButton.setOnClickListener(saveClickListener);
    }

    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long start, end;
            try {
                start = toMs(startEdit);
                end = toMs(endEdit);
            } catch (NumberFormatException e) {
                showMessage(R.string.editor_error_number);
                return;
            }
            // end may equal the length but must exceed start: for a 10008 ms file, 0 to 10.008
            // passes and 5 to 5 fails.
            if (start < 0 || start >= end || end > cutter.getLengthMs()) {
                showMessage(R.string.editor_error_range);
                return;
            }
            String newName = nameEdit.getText().toString().trim();
            if (newName.length() == 0) {
                showMessage(R.string.editor_error_name);
                return;
            }
            File out = new File(sourceFile.getParentFile(), newName + extension);
            // Refuses an existing name rather than overwrite, which also keeps the source from
            // being the target.
            if (out.exists()) {
                showMessage(R.string.editor_error_exists);
                return;
            }
            try {
                cutter.cut(start, end, out);
            } catch (IOException e) {
                e.printStackTrace();
                // Removes whatever part of the file cut had written before failing.
                out.delete();
                showMessage(R.string.editor_error_write);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("result", out.getPath());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    private static long toMs(EditText edit) {
        // Seconds text to milliseconds, rounded: "2.5" gives 2500; empty or non-numeric text
        // throws NumberFormatException, which the listener reports.
        return Math.round(Double.parseDouble(edit.getText().toString().trim()) * 1000);
    }

    /** Milliseconds as plain seconds, e.g. 10008 gives "10.008" and 3000 gives "3". */
    private static String toSeconds(long ms) {
        return BigDecimal.valueOf(ms, 3).stripTrailingZeros().toPlainString();
    }

    private void showMessage(int resId) {
        Toast.makeText(activity, getString(resId), Toast.LENGTH_SHORT).show();
    }
}
