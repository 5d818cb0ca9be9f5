// Stand-in for the ChipCloud widget library (not served): wrapping rows of toggle chips, any number selected.
package eu.fiskur.chipcloud;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class ChipCloud extends ViewGroup {

    private ChipListener chipListener;

    public ChipCloud(Context context) {
        super(context);
    }

    public ChipCloud(Context context, AttributeSet attrs) {
        // Unlike the library, which reads its chip colours and selection mode from these XML
        // attributes, this stub hands attrs only to ViewGroup and ignores them, so every chip gets
        // the fixed colours set in addChip and updateChipBackground, and any number of chips can
        // be selected.
        super(context, attrs);
    }

    /** Adds an unselected chip at the end; its index is its position in adding order. */
    public void addChip(String label) {
        final TextView chip = new AppCompatTextView(getContext());
        final int index = getChildCount();
        chip.setText(label);
        chip.setGravity(Gravity.CENTER);
        chip.setPadding(dp(12), dp(6), dp(12), dp(6));
        chip.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{0xFFFFFFFF, 0xDE000000}));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(16));
        chip.setBackground(background);
        updateChipBackground(chip);
        chip.setOnClickListener(v -> {
            boolean selected = !chip.isSelected();
            setChipSelected(chip, selected);
            if (chipListener != null) {
                if (selected) chipListener.chipSelected(index);
                else chipListener.chipDeselected(index);
            }
        });
        addView(chip);
    }

    /** Selects the chip without telling the listener. */
    public void setSelectedChip(int index) {
        setChipSelected((TextView) getChildAt(index), true);
    }

    public void setChipListener(ChipListener listener) {
        this.chipListener = listener;
    }

    private void setChipSelected(TextView chip, boolean selected) {
        chip.setSelected(selected);
        updateChipBackground(chip);
    }

    private void updateChipBackground(TextView chip) {
        ((GradientDrawable) chip.getBackground()).setColor(chip.isSelected() ? 0xFF3F51B5 : 0xFFE0E0E0);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int gap = dp(8);
        int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View chip = getChildAt(i);
            if (chip.getVisibility() == GONE) continue;
            chip.measure(MeasureSpec.makeMeasureSpec(maxWidth == Integer.MAX_VALUE ? 0 : maxWidth,
                            maxWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + chip.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += chip.getMeasuredWidth() + gap;
            usedWidth = Math.max(usedWidth, x - gap);
            rowHeight = Math.max(rowHeight, chip.getMeasuredHeight());
        }
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int gap = dp(8);
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View chip = getChildAt(i);
            if (chip.getVisibility() == GONE) continue;
            if (x > 0 && x + chip.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x, top = getPaddingTop() + y;
            chip.layout(left, top, left + chip.getMeasuredWidth(), top + chip.getMeasuredHeight());
            x += chip.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, chip.getMeasuredHeight());
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
