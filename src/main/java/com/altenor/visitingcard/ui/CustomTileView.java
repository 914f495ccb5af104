/*
 * Compound tile view that inflates a layout chosen by layoutId() into itself and looks up its
 * optional children: title, count, explanation, image, font icon and card. Subclasses may return
 * another layout; each setter checks its child for null, so a layout without that child ignores
 * the call. In the layout editor nothing is inflated, so every setter does nothing. Colors come
 * from FNUIUtil.getColor, and most color setters skip a resolved value of 0. The constructor reads
 * the imgHeight, imgWidth and outerPadding dimensions from XML attributes.
 */
package com.altenor.visitingcard.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;

import com.altenor.visitingcard.R;
import com.altenor.visitingcard.ui.View.FNUIUtil;
import com.altenor.visitingcard.util.StringUtil;

public class CustomTileView extends LinearLayout {

    protected TextView titleView;
    protected TextView countView;
    protected TextView explanationView;
    protected ImageView imageView;
    protected FNFontViewField font_icon;
    protected LinearLayout imageContainer;
    protected View view;
    protected CardView cardViewLayout;
    private int imgHeight;
    private int imgWidth;
    private int outerPadding;
    /**
     * Pixel text size of the count as inflated, kept so setCount can restore it after showing
     * "99+".
     */
    private float countTextSize;
    TextView titleHorizontal;

    public CustomTileView(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one, so init always runs once.
        this(context, null);
    }

    public CustomTileView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTileView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unset attributes leave the field at 0.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTileView, defStyleAttr, 0);

        // Each dimension is read only when the attribute is present; getDimension returns pixels,
        // truncated by the int cast.
        if (ta.hasValue(R.styleable.CustomTileView_imgHeight)) {
            imgHeight = (int) ta.getDimension(R.styleable.CustomTileView_imgHeight, FNUIUtil.getDimension(R.dimen._30sdp));
        }

        if (ta.hasValue(R.styleable.CustomTileView_imgWidth)) {
            imgWidth = (int) ta.getDimension(R.styleable.CustomTileView_imgWidth, FNUIUtil.getDimension(R.dimen._30sdp));
        }

        if (ta.hasValue(R.styleable.CustomTileView_outerPadding)) {
            outerPadding = (int) ta.getDimension(R.styleable.CustomTileView_outerPadding,
                    FNUIUtil.getDimension(R.dimen._12sdp));
        }
        // The TypedArray must not be read after recycle.
        ta.recycle();

        init();
    }

    private void init() {
        // Skips inflation in layout previews, so the child fields stay null.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the result is this view and the layout's children become its
        // children.
        view = inflater.inflate(layoutId(), this, true);

        titleView = view.findViewById(R.id.title);
        countView = view.findViewById(R.id.count);
        if (countView != null) {
            countTextSize = countView.getTextSize();
        }
        imageView = view.findViewById(R.id.image);
        font_icon = view.findViewById(R.id.font_icon);
        imageContainer = view.findViewById(R.id.imageContainer);
        explanationView = view.findViewById(R.id.explanation);
        // Searches this view directly, which is the same tree as view.
        titleHorizontal = findViewById(R.id.titleHorizontral);
        cardViewLayout = view.findViewById(R.id.cardViewLayout);

        // Unlike the setters, this assumes the layout has a title view.
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setSingleLine(true);
        titleView.setSelected(true);
        // -1 repeats the marquee forever; setSelected(true) above is what lets it scroll.
        titleView.setMarqueeRepeatLimit(-1);


    }

    /**
     * @return the layout id, by default {@link R.layout#custom_tile_view}.
     */
    @LayoutRes
    protected int layoutId() {
        // Overriding this swaps the layout; it must keep the same view ids for the setters to find
        // their children.
        return R.layout.custom_tile_view;
    }

    public void setTitle(String title) {
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
    }

    public void setTitle(@StringRes int titleRes) {
        // Resolves the string resource and goes through the null check of the String overload.
        setTitle(StringUtil.getString(titleRes));
    }

    public void setTitleColor(@ColorRes int colorRes) {
        if (titleView == null) {
            return;
        }

        int color = FNUIUtil.getColor(colorRes);
        // 0 is treated as "no color" and leaves the current color in place.
        if (color != 0) {
            titleView.setTextColor(color);
        }
    }

    public void setCount(int count) {
        if (countView == null) {
            return;
        }

        countView.setVisibility(VISIBLE);
        String value = String.valueOf(count);
        // Counts above 99 show "99+" in a smaller size, e.g. 150 becomes "99+"; smaller counts
        // get the layout's size back.
        if (count > 99) {
            // The smaller size is in pixels, from the _10sdp dimension.
            countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));
            value = "99+";
        } else {
            // Restores the inflated size, so a tile that showed 150 and then shows 5 gets its
            // normal size back.
            countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize);
        }
        countView.setText(value);
    }

    public void setExplanation(String value) {
        if (explanationView == null) {
            return;
        }

        // Making the view visible here means setting an explanation undoes any GONE set in the
        // layout.
        explanationView.setVisibility(VISIBLE);
        explanationView.setText(value);
    }

    public void setExplanation(@StringRes int explanationRes) {
        setExplanation(StringUtil.getString(explanationRes));
    }

    public void hideImage() {
        if (imageView != null) {
            imageView.setVisibility(GONE);
        }
    }

    public void showFontIcon() {
        if (font_icon != null) {
            font_icon.setVisibility(VISIBLE);
        }
    }

    public void hideFontIcon() {
        if (font_icon != null) {
            font_icon.setVisibility(GONE);
        }
    }

    public void setFontIconSize(@DimenRes int dimensionRes) {
        if (font_icon == null) {
            return;
        }

        // The dimension resource is read in pixels and applied unscaled.
        font_icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimensionRes));
    }

    public void setFontIconColor(@ColorRes int colorRes) {
        if (font_icon == null) {
            return;
        }

        int color = FNUIUtil.getColor(colorRes);
        if (color != 0) {
            font_icon.setTextColor(color);
        }
    }

    public void setFontIcon(@StringRes int fontIconRes) {
        if (font_icon == null) {
            return;
        }

        // Setting an icon also shows it, so showFontIcon need not be called first.
        font_icon.setVisibility(VISIBLE);
        font_icon.setText(StringUtil.getString(fontIconRes));
    }

    /**
     * Returns whether the image view exists and, as a side effect, makes it visible, so both image
     * setters reveal the image.
     */
    private boolean isImageViewInit() {
        if (imageView == null) {
            return false;
        }

        imageView.setVisibility(VISIBLE);
        return true;
    }

    public void setImageDrawable(Drawable drawable) {
        if (!isImageViewInit()) {
            return;
        }

        imageView.setImageDrawable(drawable);
    }

    public void setImageBackgroundTint(@ColorRes int colorRes) {
        if (!isImageViewInit()) {
            return;
        }

        int color = FNUIUtil.getColor(colorRes);
        if (color != 0) {
            // A color filter tints the drawable's pixels, not the view's background.
            imageView.setColorFilter(color);
        }

    }

    public void hideCountField() {
        if (countView == null) {
            return;
        }
        countView.setVisibility(GONE);
    }

    public void hideTitleView() {
        if (titleView != null) {
            titleView.setVisibility(GONE);
        }
    }

    public void setExplanationColor(@ColorRes int colorRes) {
        if (explanationView == null) {
            return;
        }

        int color = FNUIUtil.getColor(colorRes);
        if (color != 0) {
            explanationView.setTextColor(color);
        }
    }

    public void setCardViewBg(int colorRes) {
        if (cardViewLayout != null) {
            // Unlike the other color setters, there is no check for 0 here; whatever FNUIUtil
            // returns is applied.
            cardViewLayout.setCardBackgroundColor(FNUIUtil.getColor(colorRes));
        }

    }

    public void setTitleBgColor(@ColorRes int colorRes) {
        if (titleView == null) {
            return;
        }

        int color = FNUIUtil.getColor(colorRes);
        if (color != 0) {
            titleView.setBackgroundColor(color);
        }
    }

    public void setTitleTextFontSize(@DimenRes int dimenRes) {
        if (titleView == null) {
            return;
        }

        // The dimension is applied in raw pixels, matching setFontIconSize.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dimenRes));
    }
}
