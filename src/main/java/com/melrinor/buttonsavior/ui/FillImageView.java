/*
 * Sends every image setter (bitmap, drawable or resource) to the view's background instead of its
 * image content, so the picture is drawn as a background filling the view's bounds rather than
 * placed by the image view's scale type.
 */
package com.melrinor.buttonsavior.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FillImageView extends ImageView {

	 public FillImageView(Context context, AttributeSet attrs, int defStyle) {
	  super(context, attrs, defStyle);
	 }

	 public FillImageView(Context context, AttributeSet attrs) {
	  super(context, attrs);
	 }

	 public FillImageView(Context context) {
	  super(context);
	 }

	 @SuppressWarnings("deprecation")
	 @Override
	 public void setImageBitmap(Bitmap bm) {
	     // The bitmap is wrapped in a new drawable on each call; the deprecated constructor is
	     // used without a Resources object.
	     this.setBackgroundDrawable(new BitmapDrawable(bm));
	 }
	 
	 @SuppressWarnings("deprecation")
	 @Override
	 public void setImageDrawable(Drawable drawable) {
	     this.setBackgroundDrawable(drawable);
	 }
	 
	 @Override
	 public void setImageResource(int resourceid) {
	     this.setBackgroundResource(resourceid);
	 }
	}
