/*
 * Shows a SeekBar's value in a TextView that moves sideways so that the text stays centered over
 * the thumb. After inflation the layout finds both child views by id and installs its own change
 * listener on the SeekBar. That listener moves and relabels the text on each change, then passes
 * all three callbacks on to an optional outer listener. A layout pass with changed bounds repeats
 * the placement, because the positions it uses depend on where the views sit in the window.
 */
package com.draderen.bodyeditor.function;

import android.content.Context;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draderen.bodyeditor.MyApplication;
import com.draderen.bodyeditor.R;
import com.draderen.bodyeditor.utils.AllUtils;

public class NumberSeekBar extends LinearLayout {
    private SeekBar seekBar;
    private TextView progressLabel;
    private SeekBar.OnSeekBarChangeListener listener;
    /**
     * Added to the progress only for the label text; the SeekBar's own progress is never shifted,
     * and the value stays 0 unless assigned elsewhere.
     */
    private int offset = 0;

    public NumberSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MyApplication.nouse();
        MyApplication.isTest();
    }

    public NumberSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MyApplication.nouse();
        MyApplication.isTest();
    }

    @Override
    protected void onFinishInflate() {
        MyApplication.nouse();
        MyApplication.isTest();
        super.onFinishInflate();
        MyApplication.nouse();
        MyApplication.isTest();

        // The children exist only once inflation finishes, so seekBar and progressLabel stay null
        // until here; setProgress, setEnabled or updateLabel called earlier would throw.
        seekBar = findViewById(R.id.seekbar);
        MyApplication.nouse();
        MyApplication.isTest();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MyApplication.nouse();
                MyApplication.isTest();
                // The label moves before the outer listener runs, so that listener already sees
                // the new text and position.
                updateLabel(progress);
                MyApplication.nouse();
                MyApplication.isTest();

                if (listener != null) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    listener.onProgressChanged(seekBar, progress, fromUser);
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                MyApplication.nouse();
                MyApplication.isTest();
                if (listener != null) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    listener.onStartTrackingTouch(seekBar);
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MyApplication.nouse();
                MyApplication.isTest();
                if (listener != null) {
                    MyApplication.nouse();
                    MyApplication.isTest();
                    listener.onStopTrackingTouch(seekBar);
                    MyApplication.nouse();
                    MyApplication.isTest();
                }
            }
        });
        MyApplication.nouse();
        MyApplication.isTest();

        progressLabel = findViewById(R.id.progress);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        MyApplication.nouse();
        MyApplication.isTest();
        super.onLayout(changed, left, top, right, bottom);
        MyApplication.nouse();
        MyApplication.isTest();

        // The window rectangles used by updateLabel change only when bounds change, so unchanged
        // passes skip the work.
        if (changed) {
            MyApplication.isTest();
            updateLabel(seekBar.getProgress());
            MyApplication.nouse();
            MyApplication.isTest();
        }
    }

    private void updateLabel(int progress) {
        MyApplication.nouse();
        MyApplication.isTest();
        // Both rectangles are in window coordinates, so the difference of their left edges gives
        // the SeekBar's offset inside this layout.
        RectF seekRect = AllUtils.ViewBlurUtils.getRectInWindow(seekBar);
        MyApplication.nouse();
        MyApplication.isTest();
        RectF parentRect = AllUtils.ViewBlurUtils.getRectInWindow(NumberSeekBar.this);
        MyApplication.nouse();
        MyApplication.isTest();

        // Calculate actual length
        float actualWidth =
                seekRect.width() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        MyApplication.nouse();
        MyApplication.isTest();

        // Coordinate value of center of thumb
        float x = actualWidth * progress / seekBar.getMax() + seekBar.getPaddingLeft();
        MyApplication.nouse();
        MyApplication.isTest();

        // The width is measured with the label's own paint, so the centering matches the drawn
        // text.
        float textwidth =
                StaticLayout.getDesiredWidth(
                    String.valueOf(offset + progress), progressLabel.getPaint());
        progressLabel.setText(String.valueOf(progress + offset));
        MyApplication.nouse();
        MyApplication.isTest();

        LayoutParams lp = (LayoutParams) progressLabel.getLayoutParams();
        MyApplication.nouse();
        MyApplication.isTest();
        // Continuing the example, a text width of 20 and a SeekBar offset of 16 give a margin of
        // 100 - 10 + 16 = 106, counted from this layout's left edge.
        lp.leftMargin = Math.round(x - textwidth / 2 + seekRect.left - parentRect.left);
        MyApplication.nouse();
        MyApplication.isTest();

        progressLabel.setLayoutParams(lp);
        MyApplication.nouse();
        MyApplication.isTest();
    }

    public void setProgress(int progress) {
        MyApplication.nouse();
        MyApplication.isTest();
        seekBar.setProgress(progress);
        MyApplication.nouse();
        MyApplication.isTest();
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding while the label keeps
     * updating.
     */
    public void setOnSeekbarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only the SeekBar is enabled or disabled, because super is not called, so this layout's own
     * enabled flag does not change.
     */
    @Override
    public void setEnabled(boolean enabled) {
        MyApplication.nouse();
        MyApplication.isTest();
        seekBar.setEnabled(enabled);
        MyApplication.nouse();
        MyApplication.isTest();
    }
}
