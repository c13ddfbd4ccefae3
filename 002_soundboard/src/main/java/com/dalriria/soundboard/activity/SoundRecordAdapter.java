/*
 * Binds sound records from a cursor to grid cells. Each cell gets a two-state image, a lock badge
 * where needed, a selection border and the sound's name. newView wraps each cell in a
 * PressableFrameLayout, whose pressed state changes only while activity.ready is false.
 * PressTracker clears that flag around its own setPressed calls, so only its presses show. The
 * adapter reads several fields of the activity, among them columnWidth for the badge size,
 * unlockedSounds and selectedSound.
 */
package com.dalriria.soundboard.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalriria.soundboard.data.AssetPaths;
import com.dalriria.soundboard.data.Sound;
import com.dalriria.soundboard.util.BitmapUtilities;
import com.dalriria.soundboard4.R;

class SoundRecordAdapter extends CursorAdapter {
    /**
     * Supplies the grid, inflater, column width, unlocked ids and selected sound used while
     * binding.
     */
    final SoundboardActivity activity;

    /**
     * Taken once from the context and used on every bind to load the button images.
     */
    private final AssetManager assets;

    public SoundRecordAdapter(SoundboardActivity activity, Context context,
            Cursor c) {
        super(context, c);
        this.activity = activity;
        assets = context.getResources().getAssets();
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        Sound sound = Sound.fromCursor(cursor);
        // -1 means not yet measured, so the column width is computed once, on the first bind.
        if (activity.columnWidth == -1)
            activity.columnWidth = activity.getColumnWidth(activity.soundGrid);
        // Tagging the cell with its Sound lets PressTracker find the cell with findViewWithTag and
        // read the sound back with getTag.
        view.setTag(sound);

        ImageView soundImage = (ImageView) view.findViewById(R.id.icon_image);
        TextView soundText = (TextView) view.findViewById(R.id.icon_text);
        // A missing asset gives a null bitmap, which falls back to the icon drawable below.
        Bitmap normalSoundBitmap = BitmapUtilities.loadAssetBitmap(assets,
                AssetPaths.normalImagePath(sound.buttonPath));
        Bitmap pressedSoundBitmap = BitmapUtilities.loadAssetBitmap(assets,
                AssetPaths.pressedImagePath(sound.buttonPath));
        // The null checks keep setDensity off missing images; both bitmaps are marked as
        // low-density.
        if (normalSoundBitmap != null) {
            normalSoundBitmap.setDensity(DisplayMetrics.DENSITY_LOW);
        }
        if (pressedSoundBitmap != null) {
            pressedSoundBitmap.setDensity(DisplayMetrics.DENSITY_LOW);
        }
        Drawable normalSoundDrawable = normalSoundBitmap != null ? new BitmapDrawable(
                normalSoundBitmap) : context.getResources().getDrawable(R.drawable.icon);
        Drawable pressedSoundDrawable = pressedSoundBitmap != null ? new BitmapDrawable(
                pressedSoundBitmap) : context.getResources().getDrawable(R.drawable.icon);

        // The pressed state is added before the empty state set, because the empty set matches
        // every state and would hide a later entry.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] { android.R.attr.state_pressed }, pressedSoundDrawable);
        states.addState(new int[] {}, normalSoundDrawable);
        soundImage.setImageDrawable(states);
        
        // A negative blockedType marks a locked sound; a sound unlocked this session is in
        // unlockedSounds and gets no badge.
        if (sound.blockedType < 0) {
        	boolean isUnlocked = false;
        	// A linear scan; the loop runs to the end even after a match.
        	for (int i=0;i<activity.unlockedSounds.size();i++) {
        		if (activity.unlockedSounds.get(i) == sound.soundId) {
        			isUnlocked = true;
        		}
        	}
        	// Cells are reused across cursor rows, so any badge left from the previous binding is
        	// removed first. Without this, a cell would stack a second badge.
        	if (view.findViewById(R.id.icon_unblocked_source) != null) {
	            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.icon_image_root);
	            layout.removeView(view.findViewById(R.id.icon_unblocked_source));
        	}
        	if (!isUnlocked && sound.blockedType != 0) {
	        	// The badge is added to the layout before its layout params are read, because
	        	// addView gives it RelativeLayout.LayoutParams, which the cast below needs.
	        	ImageView blockedSource = new ImageView(activity.getApplicationContext());
	        	((RelativeLayout) view.findViewById(R.id.icon_image_root)).addView(blockedSource);
	        	blockedSource.setId(R.id.icon_unblocked_source);
	        	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) blockedSource.getLayoutParams();
	        	// The badge is one fifth of the column width on each side, pinned to the top-left
	        	// corner. A 300 px column gives a 60 by 60 badge.
	        	layoutParams.width = activity.columnWidth/5;
	        	layoutParams.height = activity.columnWidth/5;
	        	layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	        	layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        	blockedSource.setLayoutParams(layoutParams);
	        	blockedSource.setVisibility(View.VISIBLE);
	        	// Values -1, -2 and -3 pick the icon. Any other negative value gets a badge with
	        	// no image set.
	        	switch (sound.blockedType) {
	        		case -1:
	        			blockedSource.setImageResource(R.drawable.fire_logo512);
	        			break;
	        		case -2:
	        			blockedSource.setImageResource(R.drawable.twitter_icon);
	        			break;
	        		case -3:
	        			blockedSource.setImageResource(R.drawable.fb_icon);
	        			break;
	        	}
        	}
        } else if (sound.blockedType == 0 && view.findViewById(R.id.icon_unblocked_source) != null 
        		&& ((ImageView) view.findViewById(R.id.icon_unblocked_source)).getVisibility() == View.VISIBLE) {
        	RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.icon_image_root);
            layout.removeView(view.findViewById(R.id.icon_unblocked_source));
        }
        // Highlight the border if this is the selected sound.
        if (sound.equals(activity.selectedSound))
            view.setBackgroundResource(R.drawable.background_red_border);
        else
            view.setBackgroundResource(R.drawable.background_transparent_border);
        soundText.setText(sound.name);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // inflate with a root attaches the record layout to item and returns item, so record and
        // item are the same view.
        PressableFrameLayout item = new PressableFrameLayout(this, context);
        View record = activity.inflater.inflate(R.layout.view_sound_record,
                item);
        // Binds immediately, so the returned view is complete before the adapter binds it again.
        bindView(record, context, cursor);
        return item;
    }
}
