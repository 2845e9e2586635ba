/*
 * Runs an analog clock live wallpaper. Each constructor ties the engine to one wallpaper service
 * type and fixes a variant number, a dial image, three hand colors and a tick Runnable, then posts
 * that Runnable to a Handler. The lifecycle callbacks start and stop the tick as visibility
 * changes and record the surface size. When the surface is destroyed they stop the tick and drop
 * the preference listener. drawFrame fills the canvas from the private "mypref" store with a
 * gallery image, a stored color or black, then hands centre, paint, colors, seconds flag and the
 * current time to an AnalogClockView and lets it draw over that background.
 */
package com.dalteria.talking_clock.WallpaperServices;

import app.background.DispatchTask;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import app.main.CodeWriterBase;

import com.dalteria.talking_clock.R;

import java.util.Calendar;
import java.util.Date;

public final class ClockWallpaperEngine3 extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
	public final WallpaperService wallpaperService;
	/**
	 * Created with no Looper argument, so it posts to the Looper of the thread that builds the
	 * engine; every post and removeCallbacks of tickTask goes through this one queue.
	 */
	public final Handler handler = new Handler();
	/**
	 * Posted at construction and whenever the wallpaper becomes visible, removed when it is hidden
	 * and when the surface is destroyed.
	 */
	public final Runnable tickTask;
	/**
	 * Three opaque ARGB colors (alpha 0xFF) fixed per constructor; the same array is handed to the
	 * clock view on every frame.
	 */
	public final int[] handColors;
	/**
	 * Typed as View, but every constructor stores an AnalogClockView here, which each drawFrame
	 * branch casts back.
	 */
	public final View clockView;
	public final Paint handPaint;
	public final SharedPreferences preferences;
	/**
	 * Starts true, follows onVisibilityChanged and is forced false in onSurfaceDestroyed; it is
	 * public, so code outside this class can read it.
	 */
	public boolean visible;
	/**
	 * Read from the default preferences key displayHandSec, defaulting to true, at construction
	 * and again on each change of that key.
	 */
	public boolean showSeconds;
	/**
	 * Surface size in pixels, zero until the first onSurfaceChanged; drawFrame derives the dial
	 * centre and size from it.
	 */
	public int surfaceWidth;
	public int surfaceHeight;
	/**
	 * The fill used when the stored choice asks for neither a gallery image nor a color.
	 */
	public final int backgroundColor;
    /**
     * Overwritten from the Analogactivity key at the start of every drawFrame, so it holds only
     * the choice of the last frame drawn.
     */
    public String activityChoice;
    /**
     * Set once by whichever constructor ran, 0 to 6, and used as the switch key in every callback;
     * value 6, set by the ClockWallpaperService9 constructor, has no case of its own and takes the
     * default branch.
     */
    public final int variant;

	/**
	 * Builds the variant 0 engine for ClockWallpaperService. Every constructor runs these steps in
	 * this order and differs only in the variant number, the DispatchTask number, the hand colors,
	 * the number given to AnalogClockView and the dial drawable.
	 */
	public ClockWallpaperEngine3(ClockWallpaperService wallpaperService) {
		// Engine is an inner class of WallpaperService, so its constructor needs the outer service
		// instance; this qualified super call supplies it and must come first.
		wallpaperService.super();

		variant = 0;

		this.wallpaperService = wallpaperService;
		// The task receives this engine before the remaining fields are assigned; it is first
		// queued only by the post at the end of the constructor.
		tickTask = new DispatchTask(20, this);
		handColors = new int[] { 0xFF000000, 0xFF000000, 0xFFffffff };
		visible = true;
		// The default store holds displayHandSec; registering here routes every later change in it
		// to onSharedPreferenceChanged until onSurfaceDestroyed unregisters.
		preferences = PreferenceManager
			.getDefaultSharedPreferences(wallpaperService);
		preferences.registerOnSharedPreferenceChangeListener(this);
		// Read once now because the listener fires only on later changes; an absent key gives
		// true.
		showSeconds = preferences.getBoolean("displayHandSec", true);
		// One stroke paint, anti-aliased and 5 px wide, reused for every frame instead of being
		// built per draw.
		this.handPaint = new Paint();
		handPaint.setAntiAlias(true);
		handPaint.setStyle(Paint.Style.STROKE);
		handPaint.setStrokeWidth(5);
		backgroundColor = Color.parseColor("#000000");

		// Built from the application context, whose resources then load the dial drawable below;
		// the second argument differs per constructor.
		final AnalogClockView analogClockView = new AnalogClockView(wallpaperService.getApplicationContext(), 9);
		analogClockView.dialBitmap = BitmapFactory.decodeResource(
				analogClockView.getResources(), R.drawable.round7);
		// A width computed from a surface size is never negative, so -1 can never match it and the
		// first drawFrame always scales the dial into faceBitmap.
		analogClockView.faceSize = -1;
		// One Calendar in the default time zone and locale, kept for the engine's life; drawFrame
		// only resets its time.
		analogClockView.calendar = Calendar.getInstance();

		this.clockView = analogClockView;
		// Queued last so the task first runs after every field above is assigned; since the
		// handler belongs to this thread, the run happens only after the constructor has returned.
		handler.post(tickTask);
	}

	/**
	 * Variant 1, for ClockWallpaperService10: DispatchTask number 21, dial round4 and view
	 * argument 0; every other step matches the first constructor.
	 */
	public ClockWallpaperEngine3(ClockWallpaperService10 wallpaperService) {
		wallpaperService.super();

		variant = 1;

		this.wallpaperService = wallpaperService;
		tickTask = new DispatchTask(21, this);
		handColors = new int[] { 0xFFFFFFFF, 0xFFFFFFFF, 0xFF2EFF3D };
		visible = true;
		preferences = PreferenceManager
			.getDefaultSharedPreferences(wallpaperService);
		preferences.registerOnSharedPreferenceChangeListener(this);
		showSeconds = preferences.getBoolean("displayHandSec", true);
		this.handPaint = new Paint();
		handPaint.setAntiAlias(true);
		handPaint.setStyle(Paint.Style.STROKE);
		handPaint.setStrokeWidth(5);
		backgroundColor = Color.parseColor("#000000");

		final AnalogClockView analogClockView = new AnalogClockView(wallpaperService.getApplicationContext(), 0);
		analogClockView.dialBitmap = BitmapFactory.decodeResource(
				analogClockView.getResources(), R.drawable.round4);
		analogClockView.faceSize = -1;
		analogClockView.calendar = Calendar.getInstance();

		this.clockView = analogClockView;
		handler.post(tickTask);
	}

	/**
	 * Variant 2, for ClockWallpaperService5: DispatchTask number 25, dial round2 and view argument
	 * 4.
	 */
	public ClockWallpaperEngine3(ClockWallpaperService5 wallpaperService) {
		wallpaperService.super();

		variant = 2;

		this.wallpaperService = wallpaperService;
		tickTask = new DispatchTask(25, this);
		handColors = new int[] { 0xFFFFFFFF, 0xFFFFFFFF, 0xFFC6A419 };
		visible = true;
		preferences = PreferenceManager
			.getDefaultSharedPreferences(wallpaperService);
		preferences.registerOnSharedPreferenceChangeListener(this);
		showSeconds = preferences.getBoolean("displayHandSec", true);
		this.handPaint = new Paint();
		handPaint.setAntiAlias(true);
		handPaint.setStyle(Paint.Style.STROKE);
		handPaint.setStrokeWidth(5);
		backgroundColor = Color.parseColor("#000000");

		final AnalogClockView analogClockView = new AnalogClockView(wallpaperService.getApplicationContext(), 4);
		analogClockView.dialBitmap = BitmapFactory.decodeResource(
				analogClockView.getResources(), R.drawable.round2);
		analogClockView.faceSize = -1;
		analogClockView.calendar = Calendar.getInstance();

		this.clockView = analogClockView;
		handler.post(tickTask);
	}

	/**
	 * Variant 3, for ClockWallpaperService6: DispatchTask number 26, dial round3, view argument 5,
	 * and all three hand colors equal.
	 */
	public ClockWallpaperEngine3(ClockWallpaperService6 wallpaperService) {
		wallpaperService.super();

		variant = 3;

		this.wallpaperService = wallpaperService;
		tickTask = new DispatchTask(26, this);
		handColors = new int[] { 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};
		visible = true;
		preferences = PreferenceManager
			.getDefaultSharedPreferences(wallpaperService);
		preferences.registerOnSharedPreferenceChangeListener(this);
		showSeconds = preferences.getBoolean("displayHandSec", true);
		this.handPaint = new Paint();
		handPaint.setAntiAlias(true);
		handPaint.setStyle(Paint.Style.STROKE);
		handPaint.setStrokeWidth(5);
		backgroundColor = Color.parseColor("#000000");

		final AnalogClockView analogClockView = new AnalogClockView(wallpaperService.getApplicationContext(), 5);
		analogClockView.dialBitmap = BitmapFactory.decodeResource(
				analogClockView.getResources(), R.drawable.round3);
		analogClockView.faceSize = -1;
		analogClockView.calendar = Calendar.getInstance();

		this.clockView = analogClockView;
		handler.post(tickTask);
	}

	/**
	 * Variant 4, for ClockWallpaperService7: DispatchTask number 27, dial round1, view argument 6,
	 * and again three equal hand colors.
	 */
	public ClockWallpaperEngine3(ClockWallpaperService7 wallpaperService) {
		wallpaperService.super();

		variant = 4;

		this.wallpaperService = wallpaperService;
		tickTask = new DispatchTask(27, this);
		handColors = new int[] { 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF };
		visible = true;
		preferences = PreferenceManager
			.getDefaultSharedPreferences(wallpaperService);
		preferences.registerOnSharedPreferenceChangeListener(this);
		showSeconds = preferences.getBoolean("displayHandSec", true);
		this.handPaint = new Paint();
		handPaint.setAntiAlias(true);
		handPaint.setStyle(Paint.Style.STROKE);
		handPaint.setStrokeWidth(5);
		backgroundColor = Color.parseColor("#000000");

		final AnalogClockView analogClockView = new AnalogClockView(wallpaperService.getApplicationContext(), 6);
		analogClockView.dialBitmap = BitmapFactory.decodeResource(
				analogClockView.getResources(), R.drawable.round1);
		analogClockView.faceSize = -1;
		analogClockView.calendar = Calendar.getInstance();

		this.clockView = analogClockView;
		handler.post(tickTask);
	}

	/**
	 * Variant 5, for ClockWallpaperService8: DispatchTask number 28, dial round9 and view argument
	 * 7.
	 */
	public ClockWallpaperEngine3(ClockWallpaperService8 wallpaperService) {
		wallpaperService.super();

		variant = 5;

		this.wallpaperService = wallpaperService;
		tickTask = new DispatchTask(28, this);
		handColors = new int[] { 0xFFFFD545, 0xFFFFFFFF, 0xFFFFFFFF };
		visible = true;
		preferences = PreferenceManager
			.getDefaultSharedPreferences(wallpaperService);
		preferences.registerOnSharedPreferenceChangeListener(this);
		showSeconds = preferences.getBoolean("displayHandSec", true);
		this.handPaint = new Paint();
		handPaint.setAntiAlias(true);
		handPaint.setStyle(Paint.Style.STROKE);
		handPaint.setStrokeWidth(5);
		backgroundColor = Color.parseColor("#000000");

		final AnalogClockView analogClockView = new AnalogClockView(wallpaperService.getApplicationContext(), 7);
		analogClockView.dialBitmap = BitmapFactory.decodeResource(
				analogClockView.getResources(), R.drawable.round9);
		analogClockView.faceSize = -1;
		analogClockView.calendar = Calendar.getInstance();

		this.clockView = analogClockView;
		handler.post(tickTask);
	}

	/**
	 * Variant 6, for ClockWallpaperService9: DispatchTask number 29, dial round6 and view argument
	 * 8; in every switch below it falls to the default branch.
	 */
	public ClockWallpaperEngine3(ClockWallpaperService9 wallpaperService) {
		wallpaperService.super();

		variant = 6;

		this.wallpaperService = wallpaperService;
		tickTask = new DispatchTask(29, this);
		handColors = new int[] { 0xFF2DDFFF, 0xFFFFFFFF, 0xFF2DDFFF };
		visible = true;
		preferences = PreferenceManager
			.getDefaultSharedPreferences(wallpaperService);
		preferences.registerOnSharedPreferenceChangeListener(this);
		showSeconds = preferences.getBoolean("displayHandSec", true);
		this.handPaint = new Paint();
		handPaint.setAntiAlias(true);
		handPaint.setStyle(Paint.Style.STROKE);
		handPaint.setStrokeWidth(5);
		backgroundColor = Color.parseColor("#000000");

		final AnalogClockView analogClockView = new AnalogClockView(wallpaperService.getApplicationContext(), 8);
		analogClockView.dialBitmap = BitmapFactory.decodeResource(
				analogClockView.getResources(), R.drawable.round6);
		analogClockView.faceSize = -1;
		analogClockView.calendar = Calendar.getInstance();

		this.clockView = analogClockView;
		handler.post(tickTask);
	}

	/**
	 * Starts or stops the tick with the wallpaper's visibility; every case runs the same steps, so
	 * the variant makes no difference here.
	 */
	@Override
	public final void onVisibilityChanged(final boolean visible) {
		switch (variant) {

			case 0 : {
				this.visible = visible;
				// Becoming visible queues the task again so ticking resumes right away.
				if (visible) {
					handler.post(tickTask);
				} else {
					// removeCallbacks drops every pending post of this exact Runnable, so nothing
					// queued before hiding runs while the wallpaper is hidden.
					handler.removeCallbacks(tickTask);
				}
				break;
			}

			case 1 : {
				this.visible = visible;
				if (visible) {
					handler.post(tickTask);
				} else {
					handler.removeCallbacks(tickTask);
				}
				break;
			}

			case 2 : {
				this.visible = visible;
				if (visible) {
					handler.post(tickTask);
				} else {
					handler.removeCallbacks(tickTask);
				}
				break;
			}

			case 3 : {
				this.visible = visible;
				if (visible) {
					handler.post(tickTask);
				} else {
					handler.removeCallbacks(tickTask);
				}
				break;
			}

			case 4 : {
				this.visible = visible;
				if (visible) {
					handler.post(tickTask);
				} else {
					handler.removeCallbacks(tickTask);
				}
				break;
			}

			case 5 : {
				this.visible = visible;
				if (visible) {
					handler.post(tickTask);
				} else {
					handler.removeCallbacks(tickTask);
				}
				break;
			}

			default : {
				this.visible = visible;
				if (visible) {
					handler.post(tickTask);
				} else {
					handler.removeCallbacks(tickTask);
				}
				break;
			}

		}
	}

	/**
	 * Stores the new size for drawFrame and then passes the event on to the base Engine; all cases
	 * match. A 1080 x 2340 surface stores surfaceWidth 1080 and surfaceHeight 2340.
	 */
	@Override
	public final void onSurfaceChanged(final SurfaceHolder holder, final int format, final int width,
			final int height) {
		switch (variant) {

			case 0 : {
				this.surfaceWidth = width;
				this.surfaceHeight = height;

				super.onSurfaceChanged(holder, format, width, height);
				break;
			}

			case 1 : {
				this.surfaceWidth = width;
				this.surfaceHeight = height;

				super.onSurfaceChanged(holder, format, width, height);
				break;
			}

			case 2 : {
				this.surfaceWidth = width;
				this.surfaceHeight = height;

				super.onSurfaceChanged(holder, format, width, height);
				break;
			}

			case 3 : {
				this.surfaceWidth = width;
				this.surfaceHeight = height;

				super.onSurfaceChanged(holder, format, width, height);
				break;
			}

			case 4 : {
				this.surfaceWidth = width;
				this.surfaceHeight = height;

				super.onSurfaceChanged(holder, format, width, height);
				break;
			}

			case 5 : {
				this.surfaceWidth = width;
				this.surfaceHeight = height;

				super.onSurfaceChanged(holder, format, width, height);
				break;
			}

			default : {
				this.surfaceWidth = width;
				this.surfaceHeight = height;

				super.onSurfaceChanged(holder, format, width, height);
				break;
			}

		}
	}

	/**
	 * Same teardown in every case: the base class runs first, then the engine marks itself hidden,
	 * stops the tick and removes its preference listener.
	 */
	@Override
	public final void onSurfaceDestroyed(final SurfaceHolder holder) {
		switch (variant) {

			case 0 : {
				super.onSurfaceDestroyed(holder);
				this.visible = false;
				// Clearing the queue after marking the engine hidden leaves no pending run of the
				// task once the surface is gone.
				handler.removeCallbacks(tickTask);
				// Pairs with the registration in the constructor; from here on, changes to
				// displayHandSec no longer update showSeconds.
				preferences.unregisterOnSharedPreferenceChangeListener(this);
				break;
			}

			case 1 : {
				super.onSurfaceDestroyed(holder);
				this.visible = false;
				handler.removeCallbacks(tickTask);
				preferences.unregisterOnSharedPreferenceChangeListener(this);
				break;
			}

			case 2 : {
				super.onSurfaceDestroyed(holder);
				this.visible = false;
				handler.removeCallbacks(tickTask);
				preferences.unregisterOnSharedPreferenceChangeListener(this);
				break;
			}

			case 3 : {
				super.onSurfaceDestroyed(holder);
				this.visible = false;
				handler.removeCallbacks(tickTask);
				preferences.unregisterOnSharedPreferenceChangeListener(this);
				break;
			}

			case 4 : {
				super.onSurfaceDestroyed(holder);
				this.visible = false;
				handler.removeCallbacks(tickTask);
				preferences.unregisterOnSharedPreferenceChangeListener(this);
				break;
			}

			case 5 : {
				super.onSurfaceDestroyed(holder);
				this.visible = false;
				handler.removeCallbacks(tickTask);
				preferences.unregisterOnSharedPreferenceChangeListener(this);
				break;
			}

			default : {
				super.onSurfaceDestroyed(holder);
				this.visible = false;
				handler.removeCallbacks(tickTask);
				preferences.unregisterOnSharedPreferenceChangeListener(this);
				break;
			}

		}
	}

	/**
	 * Keeps showSeconds in step with displayHandSec; every case is the same and any other key is
	 * ignored.
	 */
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		switch (variant) {

			case 0 : {
				// With the constant first the comparison cannot throw when key is null, and a null
				// key leaves showSeconds unchanged.
				if ("displayHandSec".equals(key)) {
					// Reads from the store that raised the event with the same default as the
					// constructor, so removing the key turns the seconds flag back to true.
					showSeconds = sharedPreferences.getBoolean("displayHandSec", true);
				}
				break;
			}

			case 1 : {
				if ("displayHandSec".equals(key)) {
					showSeconds = sharedPreferences.getBoolean("displayHandSec", true);
				}
				break;
			}

			case 2 : {
				if ("displayHandSec".equals(key)) {
					showSeconds = sharedPreferences.getBoolean("displayHandSec", true);
				}
				break;
			}

			case 3 : {
				if ("displayHandSec".equals(key)) {
					showSeconds = sharedPreferences.getBoolean("displayHandSec", true);
				}
				break;
			}

			case 4 : {
				if ("displayHandSec".equals(key)) {
					showSeconds = sharedPreferences.getBoolean("displayHandSec", true);
				}
				break;
			}

			case 5 : {
				if ("displayHandSec".equals(key)) {
					showSeconds = sharedPreferences.getBoolean("displayHandSec", true);
				}
				break;
			}

			default : {
				if ("displayHandSec".equals(key)) {
					showSeconds = sharedPreferences.getBoolean("displayHandSec", true);
				}
				break;
			}

		}
	}

	/**
	 * Paints one frame onto the caller's canvas, background first and clock on top. Analogactivity
	 * containing "select gallery" draws the image at currentimagepath, containing "select color"
	 * fills with BGcolor, and any other value, including an absent key, fills with black.
	 */
	public final void drawFrame(final Canvas canvas) {
		switch (variant) {

			case 0 : {
				final AnalogClockView analogClockView = (AnalogClockView) clockView;

				// A store separate from the default preferences that hold displayHandSec; it is
				// reread on every call, so a new background choice shows on the next frame without
				// any listener.
				SharedPreferences sharedPref = wallpaperService.getSharedPreferences("mypref", Context.MODE_PRIVATE);

				activityChoice = sharedPref.getString("Analogactivity", "");

				// Matching is by substring, not equality, and the gallery test comes first, so a
				// value containing both phrases takes the image path.
				if (activityChoice.contains("select gallery")) {

					// With gallery chosen but no stored path, no background is painted, and the
					// clock is drawn over whatever the canvas already holds.
					if (sharedPref.contains("currentimagepath")) {
						String uri = sharedPref.getString("currentimagepath", "");
						Log.d("path:", "service page.." + uri);
						Rect targetRect = new Rect();
						// The clip bounds become the destination; with a null source rectangle the
						// whole decoded image is stretched to fill them, without keeping its
						// aspect ratio.
						canvas.getClipBounds(targetRect);

						// We then draw the bitmap into the rectangle
						canvas.drawBitmap(CodeWriterBase.decodeBitmap(uri), null, targetRect, null);
					}

				} else if (activityChoice.contains("select color")) {


					String Colorpath = sharedPref.getString("BGcolor", "");

					// BGcolor must hold a string Color.parseColor accepts, such as #RRGGBB,
					// #AARRGGBB or a color name it knows like red; otherwise the call throws and
					// the frame is not drawn.
					int colorcode1 = Color.parseColor(Colorpath);
					Log.d("Colorpath:", "color page.." + colorcode1);
					canvas.drawColor(colorcode1);
				} else {
					canvas.drawColor(backgroundColor);
				}

				// The integer division happens before the float conversion, so an odd size loses
				// the half pixel: a width of 1081 gives centerX 540.0, not 540.5.
				final float centerX = (surfaceWidth / 2);
				final float centerY = (surfaceHeight / 2);
				// The dial side is 60% of the width alone: a surface 1080 px wide gives 648, and
				// radius 324.
				final int width = (int) (surfaceWidth * 0.6f);
				// The time is taken once per frame, so the hands show the moment this call ran.
				final Date date = new Date();
				analogClockView.centerX = centerX;
				analogClockView.centerY = centerY;
				analogClockView.handPaint = handPaint;
				analogClockView.handColors = handColors;
				analogClockView.showSeconds = showSeconds;
				// Resets the Calendar made in the constructor to now rather than creating one per
				// frame.
				analogClockView.calendar.setTime(date);
				// Rescale the dial only when the requested size differs
				if (width != analogClockView.faceSize) {
					// Scaling is costly, so it runs only when the surface width changes, for
					// instance after a rotation; filter false picks nearest-neighbour sampling,
					// which is faster but can look jagged.
					analogClockView.faceBitmap = Bitmap.createScaledBitmap(analogClockView.dialBitmap, width, width, false);
					// Integer half of the side: a 649 px side gives radius 324.
					analogClockView.radius = width / 2;
					analogClockView.faceSize = width;
				}
				// Drawn last so dial and hands sit over the background filled above.
				analogClockView.draw(canvas);

				break;
			}

			// Variant 1 draws in the same order as case 0; its look differs only through the dial,
			// colors and view set up by its constructor.
			case 1 : {
				final AnalogClockView analogClockView = (AnalogClockView) clockView;

				SharedPreferences sharedPref = wallpaperService.getSharedPreferences("mypref", Context.MODE_PRIVATE);

				activityChoice = sharedPref.getString("Analogactivity", "");

				if (activityChoice.contains("select gallery")) {

					if (sharedPref.contains("currentimagepath")) {
						String uri = sharedPref.getString("currentimagepath", "");
						Log.d("path:", "service page.." + uri);
						Bitmap bitmap1 = BitmapFactory.decodeFile(uri);
						Rect targetRect = new Rect();
						canvas.getClipBounds(targetRect);

						// We then draw the bitmap into the rectangle
						canvas.drawBitmap(CodeWriterBase.decodeBitmap(uri), null, targetRect, null);
					}

				} else if (activityChoice.contains("select color")) {


					String Colorpath = sharedPref.getString("BGcolor", "");

					int colorcode1 = Color.parseColor(Colorpath);
					Log.d("Colorpath:", "color page.." + colorcode1);
					canvas.drawColor(colorcode1);
				} else {
					canvas.drawColor(backgroundColor);
				}

				// Same sizing as case 0: a 720 x 1280 surface gives centre (360, 640) and a dial
				// side of (int)(720 * 0.6f) = 432.
				final float centerX = (surfaceWidth / 2);
				final float centerY = (surfaceHeight / 2);
				final int width = (int) (surfaceWidth * 0.6f);
				final Date date = new Date();
				analogClockView.centerX = centerX;
				analogClockView.centerY = centerY;
				analogClockView.handPaint = handPaint;
				analogClockView.handColors = handColors;
				analogClockView.showSeconds = showSeconds;
				analogClockView.calendar.setTime(date);
				// faceSize lives on the view and each engine builds its own view, so a cached
				// scaled dial is never shared between engines.
				if (width != analogClockView.faceSize) {
					analogClockView.faceBitmap = Bitmap.createScaledBitmap(analogClockView.dialBitmap, width, width, false);
					analogClockView.radius = width / 2;
					analogClockView.faceSize = width;
				}
				analogClockView.draw(canvas);

				break;
			}

			// Variant 2 uses the same background choice and the same clock placement.
			case 2 : {
				final AnalogClockView analogClockView = (AnalogClockView) clockView;

				SharedPreferences sharedPref = wallpaperService.getSharedPreferences("mypref", Context.MODE_PRIVATE);

				activityChoice = sharedPref.getString("Analogactivity", "");

				if (activityChoice.contains("select gallery")) {

					if (sharedPref.contains("currentimagepath")) {
						String uri = sharedPref.getString("currentimagepath", "");
						Log.d("path:", "service page.." + uri);
						Bitmap bitmap1 = BitmapFactory.decodeFile(uri);
						Rect targetRect = new Rect();
						canvas.getClipBounds(targetRect);

						// We then draw the bitmap into the rectangle
						canvas.drawBitmap(CodeWriterBase.decodeBitmap(uri), null, targetRect, null);
					}

				} else if (activityChoice.contains("select color")) {


					String Colorpath = sharedPref.getString("BGcolor", "");

					int colorcode1 = Color.parseColor(Colorpath);
					Log.d("Colorpath:", "color page.." + colorcode1);
					canvas.drawColor(colorcode1);
				} else {
					canvas.drawColor(backgroundColor);
				}

				final float centerX = (surfaceWidth / 2);
				final float centerY = (surfaceHeight / 2);
				// Only the width sets the dial size; the height affects nothing but centerY.
				final int width = (int) (surfaceWidth * 0.6f);
				final Date date = new Date();
				analogClockView.centerX = centerX;
				analogClockView.centerY = centerY;
				analogClockView.handPaint = handPaint;
				analogClockView.handColors = handColors;
				analogClockView.showSeconds = showSeconds;
				analogClockView.calendar.setTime(date);
				if (width != analogClockView.faceSize) {
					analogClockView.faceBitmap = Bitmap.createScaledBitmap(analogClockView.dialBitmap, width, width, false);
					analogClockView.radius = width / 2;
					analogClockView.faceSize = width;
				}
				analogClockView.draw(canvas);

				break;
			}

			// Variant 3 follows the same background and clock steps with its own dial and colors.
			case 3 : {
				final AnalogClockView analogClockView = (AnalogClockView) clockView;

				SharedPreferences sharedPref = wallpaperService.getSharedPreferences("mypref", Context.MODE_PRIVATE);

				activityChoice = sharedPref.getString("Analogactivity", "");

				if (activityChoice.contains("select gallery")) {

					if (sharedPref.contains("currentimagepath")) {
						String uri = sharedPref.getString("currentimagepath", "");
						Log.d("path:", "service page.." + uri);
						Bitmap bitmap1 = BitmapFactory.decodeFile(uri);
						Rect targetRect = new Rect();
						canvas.getClipBounds(targetRect);

						// We then draw the bitmap into the rectangle
						canvas.drawBitmap(CodeWriterBase.decodeBitmap(uri), null, targetRect, null);
					}

				} else if (activityChoice.contains("select color")) {


					String Colorpath = sharedPref.getString("BGcolor", "");

					int colorcode1 = Color.parseColor(Colorpath);
					Log.d("Colorpath:", "color page.." + colorcode1);
					canvas.drawColor(colorcode1);
				} else {
					canvas.drawColor(backgroundColor);
				}

				final float centerX = (surfaceWidth / 2);
				final float centerY = (surfaceHeight / 2);
				final int width = (int) (surfaceWidth * 0.6f);
				final Date date = new Date();
				analogClockView.centerX = centerX;
				analogClockView.centerY = centerY;
				analogClockView.handPaint = handPaint;
				analogClockView.handColors = handColors;
				analogClockView.showSeconds = showSeconds;
				analogClockView.calendar.setTime(date);
				if (width != analogClockView.faceSize) {
					analogClockView.faceBitmap = Bitmap.createScaledBitmap(analogClockView.dialBitmap, width, width, false);
					analogClockView.radius = width / 2;
					analogClockView.faceSize = width;
				}
				analogClockView.draw(canvas);

				break;
			}

			// Variant 4 follows the same background and clock steps with its own dial and colors.
			case 4 : {
				final AnalogClockView analogClockView = (AnalogClockView) clockView;

				SharedPreferences sharedPref = wallpaperService.getSharedPreferences("mypref", Context.MODE_PRIVATE);

				activityChoice = sharedPref.getString("Analogactivity", "");

				if (activityChoice.contains("select gallery")) {

					if (sharedPref.contains("currentimagepath")) {
						String uri = sharedPref.getString("currentimagepath", "");
						Log.d("path:", "service page.." + uri);
						Bitmap bitmap1 = BitmapFactory.decodeFile(uri);
						Rect targetRect = new Rect();
						canvas.getClipBounds(targetRect);

						// We then draw the bitmap into the rectangle
						canvas.drawBitmap(CodeWriterBase.decodeBitmap(uri), null, targetRect, null);
					}

				} else if (activityChoice.contains("select color")) {


					String Colorpath = sharedPref.getString("BGcolor", "");

					int colorcode1 = Color.parseColor(Colorpath);
					Log.d("Colorpath:", "color page.." + colorcode1);
					canvas.drawColor(colorcode1);
				} else {
					canvas.drawColor(backgroundColor);
				}

				final float centerX = (surfaceWidth / 2);
				final float centerY = (surfaceHeight / 2);
				final int width = (int) (surfaceWidth * 0.6f);
				final Date date = new Date();
				analogClockView.centerX = centerX;
				analogClockView.centerY = centerY;
				analogClockView.handPaint = handPaint;
				analogClockView.handColors = handColors;
				analogClockView.showSeconds = showSeconds;
				analogClockView.calendar.setTime(date);
				if (width != analogClockView.faceSize) {
					analogClockView.faceBitmap = Bitmap.createScaledBitmap(analogClockView.dialBitmap, width, width, false);
					analogClockView.radius = width / 2;
					analogClockView.faceSize = width;
				}
				analogClockView.draw(canvas);

				break;
			}

			// Variant 5 follows the same background and clock steps with its own dial and colors.
			case 5 : {
				final AnalogClockView analogClockView = (AnalogClockView) clockView;

				SharedPreferences sharedPref = wallpaperService.getSharedPreferences("mypref", Context.MODE_PRIVATE);

				activityChoice = sharedPref.getString("Analogactivity", "");

				if (activityChoice.contains("select gallery")) {

					if (sharedPref.contains("currentimagepath")) {
						String uri = sharedPref.getString("currentimagepath", "");
						Log.d("path:", "service page.." + uri);
						Bitmap bitmap1 = BitmapFactory.decodeFile(uri);
						Rect targetRect = new Rect();
						canvas.getClipBounds(targetRect);

						// We then draw the bitmap into the rectangle
						canvas.drawBitmap(CodeWriterBase.decodeBitmap(uri), null, targetRect, null);
					}

				} else if (activityChoice.contains("select color")) {


					String Colorpath = sharedPref.getString("BGcolor", "");

					int colorcode1 = Color.parseColor(Colorpath);
					Log.d("Colorpath:", "color page.." + colorcode1);
					canvas.drawColor(colorcode1);
				} else {
					canvas.drawColor(backgroundColor);
				}

				final float centerX = (surfaceWidth / 2);
				final float centerY = (surfaceHeight / 2);
				final int width = (int) (surfaceWidth * 0.6f);
				final Date date = new Date();
				analogClockView.centerX = centerX;
				analogClockView.centerY = centerY;
				analogClockView.handPaint = handPaint;
				analogClockView.handColors = handColors;
				analogClockView.showSeconds = showSeconds;
				analogClockView.calendar.setTime(date);
				if (width != analogClockView.faceSize) {
					analogClockView.faceBitmap = Bitmap.createScaledBitmap(analogClockView.dialBitmap, width, width, false);
					analogClockView.radius = width / 2;
					analogClockView.faceSize = width;
				}
				analogClockView.draw(canvas);

				break;
			}

			// Reached by variant 6 from the ClockWallpaperService9 constructor, since no case is
			// labelled 6.
			default : {
				final AnalogClockView analogClockView = (AnalogClockView) clockView;

				SharedPreferences sharedPref = wallpaperService.getSharedPreferences("mypref", Context.MODE_PRIVATE);

				activityChoice = sharedPref.getString("Analogactivity", "");

				if (activityChoice.contains("select gallery")) {

					if (sharedPref.contains("currentimagepath")) {
						String uri = sharedPref.getString("currentimagepath", "");
						Log.d("path:", "service page.." + uri);
						Bitmap bitmap1 = BitmapFactory.decodeFile(uri);
						Rect targetRect = new Rect();
						canvas.getClipBounds(targetRect);

						// We then draw the bitmap into the rectangle
						canvas.drawBitmap(CodeWriterBase.decodeBitmap(uri), null, targetRect, null);
					}

				} else if (activityChoice.contains("select color")) {


					String Colorpath = sharedPref.getString("BGcolor", "");

					int colorcode1 = Color.parseColor(Colorpath);
					Log.d("Colorpath:", "color page.." + colorcode1);
					canvas.drawColor(colorcode1);
				} else {
					canvas.drawColor(backgroundColor);
				}

				final float centerX = (surfaceWidth / 2);
				final float centerY = (surfaceHeight / 2);
				// For a 1440 px wide surface: (int)(1440 * 0.6f) = 864, so radius 432 and centerX
				// 720.
				final int width = (int) (surfaceWidth * 0.6f);
				final Date date = new Date();
				analogClockView.centerX = centerX;
				analogClockView.centerY = centerY;
				analogClockView.handPaint = handPaint;
				analogClockView.handColors = handColors;
				analogClockView.showSeconds = showSeconds;
				analogClockView.calendar.setTime(date);
				// Before the first frame faceSize is -1, so this branch runs once at least and
				// fills faceBitmap from dialBitmap.
				if (width != analogClockView.faceSize) {
					analogClockView.faceBitmap = Bitmap.createScaledBitmap(analogClockView.dialBitmap, width, width, false);
					analogClockView.radius = width / 2;
					analogClockView.faceSize = width;
				}
				// The view gets its inputs only through the fields set just above in this same
				// call, so it draws with this frame's time, size and seconds flag.
				analogClockView.draw(canvas);

				break;
			}

		}
	}

}
