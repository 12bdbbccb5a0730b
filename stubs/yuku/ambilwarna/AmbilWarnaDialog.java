// Stand-in for the colour picker library, which no registry here serves: a dialog built in code
// with a red, a green and a blue slider over a preview of the colour, starting at the given one.
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class AmbilWarnaDialog {

    public interface OnAmbilWarnaListener {
        void onCancel(AmbilWarnaDialog dialog);

        void onOk(AmbilWarnaDialog dialog, int color);
    }

    private final AlertDialog mDialog;
    private final SeekBar[] mChannels = new SeekBar[3];

    /**
     * This stub ignores supportsAlpha and always returns a fully opaque colour from Color.rgb,
     * unlike the library, which shows an alpha slider when supportsAlpha is true and passes the
     * chosen alpha to onOk.
     */
    public AmbilWarnaDialog(Context context, int color, boolean supportsAlpha, final OnAmbilWarnaListener listener) {
        final View preview = new View(context);
        preview.setMinimumHeight(120);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(preview);
        int[] start = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            mChannels[i] = new SeekBar(context);
            mChannels[i].setMax(255);
            mChannels[i].setProgress(start[i]);
            mChannels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    preview.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(mChannels[i]);
        }
        preview.setBackgroundColor(getColor());
        mDialog = new AlertDialog.Builder(context).setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOk(AmbilWarnaDialog.this, getColor());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(AmbilWarnaDialog.this);
                    }
                }).create();
    }

    private int getColor() {
        return Color.rgb(mChannels[0].getProgress(), mChannels[1].getProgress(), mChannels[2].getProgress());
    }

    public void show() {
        mDialog.show();
    }
}
