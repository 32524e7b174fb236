package com.zentetia.ibex.ui;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A span that draws and measures its text in the given typeface.
 */
public class CustomTypeFaceSpan extends TypefaceSpan {

    private final Typeface mTypeface;

    public CustomTypeFaceSpan(String family, Typeface typeface){
        super(family);
        mTypeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint){
        paint.setTypeface(mTypeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint){
        paint.setTypeface(mTypeface);
    }
}
