/*
 * Drives an Android live wallpaper that paints a background and the current time, then reschedules
 * itself 40 ms after each frame while it is visible. Each of the nine constructors pairs one
 * service class with a variant number, builds the redraw Runnable and styles the shared Paint from
 * that service's resources. Every later callback switches on that number to cast the service back
 * to its class and reach that class's handler. Lifecycle callbacks feed drawFrame, which locks the
 * surface, calls drawClock and reposts the Runnable only while the visible flag is set, so the
 * flag and the single pending post together make up the redraw loop. drawClock reads the
 * background choice from the "mypref" preferences on every frame and paints a gallery image, a
 * plain color or a bundled drawable, then draws the time centered on the surface.
 */
package com.dalteria.talking_clock.WallpaperServices;

import app.background.DispatchTask;

import androidx.core.content.res.ResourcesCompat;

import app.main.CodeWriterBase;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import com.dalteria.talking_clock.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The variant field picks one of nine code paths in each switch below. Variants 0 to 7 have
 * explicit cases, and any other number falls to default and is treated as
 * ClockLiveWallpaperService9.
 */
public final class ClockWallpaperEngine extends WallpaperService.Engine {
	/**
	 * Reused every frame. camera.getMatrix writes its result into this matrix before the
	 * translation is added, so translations from earlier frames do not build up.
	 */
	public final  Matrix matrix = new Matrix();
	/**
	 * Half the surface width and height, set in onSurfaceChanged. Both stay 0 until the first
	 * surface change, so a frame drawn before then places the text at the top-left origin.
	 */
	public float centerX;
	public float centerY;
	  /**
	   * Gates the redraw loop: drawFrame reposts redrawTask only while this is true.
	   * onVisibilityChanged sets it and onSurfaceDestroyed clears it.
	   */
	  public boolean visible;
	/**
	 * Its state is saved and restored around each use in drawClock, so every frame starts from the
	 * same camera state.
	 */
	public final  Camera camera = new Camera();
	/**
	 * One instance per engine, built in the constructor around this engine.
	 * Handler.removeCallbacks matches by Runnable identity, so posting and removing must keep
	 * using this same object, which the final field guarantees.
	 */
	public final  Runnable redrawTask;
	/**
	 * Color, typeface, antialiasing and stroke width are fixed per variant in the constructor.
	 * Text size and alignment are set again on every frame in drawClock.
	 */
	public final  Paint paint = new Paint();
	/**
	 * Held as the base type. Each switch casts it back to the class implied by variant, and the
	 * cast matches because each constructor pairs exactly one class with one number.
	 */
	public final WallpaperService service;
	/**
	 * Mapping set by the constructors: 0 ClockLiveWallpaperService, 1 ClockLiveWallpaperService10,
	 * 2 to 4 the services with the same suffix, then 5 to 8 for services 6 to 9. The number does
	 * not follow the class suffix; for example, ClockLiveWallpaperService6 is 5.
	 */
	public final int variant;
	/**
	 * service.super() is the qualified superclass call that binds this inner Engine to its
	 * enclosing WallpaperService instance, and it must come first. This constructor gives variant
	 * 0 with the white color and font f1.
	 */
	public ClockWallpaperEngine(ClockLiveWallpaperService service) {
		service.super();
		this.variant=0;
		this.service=service;
		redrawTask=new DispatchTask(10,this);

		// Only the color, the font and the DispatchTask argument differ between constructors. The
		// stroke width comes from the same text_stroke_width dimension in all nine.
		paint.setColor(service.getResources().getColor((R.color.white)));
		Typeface font =  ResourcesCompat.getFont(service, (R.font.f1));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(service.getResources().getDimension((R.dimen.text_stroke_width)));
		paint.setTypeface(font);
	}
	/**
	 * Variant 2, for ClockLiveWallpaperService2, with the text_color color and font f2.
	 */
	public ClockWallpaperEngine(ClockLiveWallpaperService2 service) {
		service.super();
		this.variant=2;
		this.service=service;
		redrawTask=new DispatchTask(12,this);

		paint.setColor(service.getResources().getColor((R.color.text_color)));
		Typeface font =  ResourcesCompat.getFont(service, (R.font.f2));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(service.getResources().getDimension((R.dimen.text_stroke_width)));
		paint.setTypeface(font);
	}
	/**
	 * Variant 5 pairs with ClockLiveWallpaperService6, one below its class suffix. The numbers for
	 * services 7, 8 and 9 are offset in the same way.
	 */
	public ClockWallpaperEngine(ClockLiveWallpaperService6 service) {
		service.super();
		this.variant=5;
		this.service=service;
		redrawTask=new DispatchTask(16,this);

		paint.setColor(service.getResources().getColor((R.color.f6)));
		Typeface font =  ResourcesCompat.getFont(service, (R.font.f6));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(service.getResources().getDimension((R.dimen.text_stroke_width)));
		paint.setTypeface(font);
	}
	/**
	 * Variant 3, for ClockLiveWallpaperService3, with color f3 and font f3.
	 */
	public ClockWallpaperEngine(ClockLiveWallpaperService3 service) {
		service.super();
		this.variant=3;
		this.service=service;
		redrawTask=new DispatchTask(13,this);

		paint.setColor(service.getResources().getColor((R.color.f3)));
		Typeface font =  ResourcesCompat.getFont(service, (R.font.f3));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(service.getResources().getDimension((R.dimen.text_stroke_width)));
		paint.setTypeface(font);
	}
	/**
	 * Variant 4, for ClockLiveWallpaperService4, with color f4 and font f4.
	 */
	public ClockWallpaperEngine(ClockLiveWallpaperService4 service) {
		service.super();
		this.variant=4;
		this.service=service;
		redrawTask=new DispatchTask(14,this);

		paint.setColor(service.getResources().getColor((R.color.f4)));
		Typeface font =  ResourcesCompat.getFont(service, (R.font.f4));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(service.getResources().getDimension((R.dimen.text_stroke_width)));
		paint.setTypeface(font);
	}
	/**
	 * Variant 6, for ClockLiveWallpaperService7, with color f7 and font f7.
	 */
	public ClockWallpaperEngine(ClockLiveWallpaperService7 service) {
		service.super();
		this.variant=6;
		this.service=service;
		redrawTask=new DispatchTask(17,this);

		paint.setColor(service.getResources().getColor((R.color.f7)));
		Typeface font =  ResourcesCompat.getFont(service, (R.font.f7));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(service.getResources().getDimension((R.dimen.text_stroke_width)));
		paint.setTypeface(font);
	}
	/**
	 * Variant 8, for ClockLiveWallpaperService9. It has no case of its own and is always handled
	 * by the default branches.
	 */
	public ClockWallpaperEngine(ClockLiveWallpaperService9 service) {
		service.super();
		this.variant=8;
		this.service=service;
		redrawTask=new DispatchTask(19,this);

		paint.setColor(service.getResources().getColor((R.color.f9)));
		Typeface font =  ResourcesCompat.getFont(service, (R.font.f9));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(service.getResources().getDimension((R.dimen.text_stroke_width)));
		paint.setTypeface(font);
	}
	/**
	 * Variant 7, for ClockLiveWallpaperService8, with color f8 and font f8.
	 */
	public ClockWallpaperEngine(ClockLiveWallpaperService8 service) {
		service.super();
		this.variant=7;
		this.service=service;
		redrawTask=new DispatchTask(18,this);

		paint.setColor(service.getResources().getColor((R.color.f8)));
		Typeface font =  ResourcesCompat.getFont(service, (R.font.f8));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(service.getResources().getDimension((R.dimen.text_stroke_width)));
		paint.setTypeface(font);
	}
	/**
	 * ClockLiveWallpaperService10 takes variant 1, so its cases sit between those of the first
	 * service and ClockLiveWallpaperService2.
	 */
	public ClockWallpaperEngine(ClockLiveWallpaperService10 service) {
		service.super();
		this.variant=1;
		this.service=service;
		redrawTask=new DispatchTask(11,this);

		paint.setColor(service.getResources().getColor((R.color.f10)));
		Typeface font =  ResourcesCompat.getFont(service, (R.font.f10));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(service.getResources().getDimension((R.dimen.text_stroke_width)));
		paint.setTypeface(font);
	}
	/**
	 * Starts or stops the redraw loop. Becoming visible calls drawFrame at once, which draws a
	 * frame and posts the next one. Becoming hidden removes the pending post, and because visible
	 * is already false, any later drawFrame call draws once without reposting.
	 */
	@Override
	public final void onVisibilityChanged(boolean isVisible) {
		// Every case does the same work; only the service class that is cast to reach getHandler
		// differs.
		switch (variant) {
		case 0: {
			this.visible = isVisible;
			if (!this.visible) {
				ClockLiveWallpaperService.getHandler((ClockLiveWallpaperService) service).removeCallbacks(redrawTask);
			} else {
				drawFrame();
			}
			break;
		}
		// Variant 1 uses ClockLiveWallpaperService10's handler.
		case 1: {
			this.visible = isVisible;
			if (!this.visible) {
				ClockLiveWallpaperService10.getHandler((ClockLiveWallpaperService10) service).removeCallbacks(redrawTask);
			} else {
				drawFrame();
			}
			break;
		}
		case 2: {
			this.visible = isVisible;
			if (!this.visible) {
				ClockLiveWallpaperService2.getHandler((ClockLiveWallpaperService2) service).removeCallbacks(redrawTask);
			} else {
				drawFrame();
			}
			break;
		}
		case 3: {
			this.visible = isVisible;
			if (!this.visible) {
				ClockLiveWallpaperService3.getHandler((ClockLiveWallpaperService3) service).removeCallbacks(redrawTask);
			} else {
				drawFrame();
			}
			break;
		}
		case 4: {
			this.visible = isVisible;
			if (!this.visible) {
				ClockLiveWallpaperService4.getHandler((ClockLiveWallpaperService4) service).removeCallbacks(redrawTask);
			} else {
				drawFrame();
			}
			break;
		}
		// Variant 5 uses ClockLiveWallpaperService6's handler.
		case 5: {
			this.visible = isVisible;
			if (!this.visible) {
				ClockLiveWallpaperService6.getHandler((ClockLiveWallpaperService6) service).removeCallbacks(redrawTask);
			} else {
				drawFrame();
			}
			break;
		}
		case 6: {
			this.visible = isVisible;
			if (!this.visible) {
				ClockLiveWallpaperService7.getHandler((ClockLiveWallpaperService7) service).removeCallbacks(redrawTask);
			} else {
				drawFrame();
			}
			break;
		}
		case 7: {
			this.visible = isVisible;
			if (!this.visible) {
				ClockLiveWallpaperService8.getHandler((ClockLiveWallpaperService8) service).removeCallbacks(redrawTask);
			} else {
				drawFrame();
			}
			break;
		}
		// Variant 8, and any number without a case, is treated as ClockLiveWallpaperService9.
		default: {
			this.visible = isVisible;
			if (!this.visible) {
				ClockLiveWallpaperService9.getHandler((ClockLiveWallpaperService9) service).removeCallbacks(redrawTask);
			} else {
				drawFrame();
			}
			break;
		}
	}
	}

	/**
	 * Recomputes the center used to place the text, then redraws. For example, a 1080 x 1920
	 * surface gives centerX 540 and centerY 960. Dividing by 2.0f keeps the half pixel for odd
	 * sizes, so a width of 1081 gives 540.5.
	 */
	@Override
	public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The branches are identical, so the variant does not change the result here.
		switch (variant) {
		case 0: {
			super.onSurfaceChanged(holder, format, width, height);
			centerX = width / 2.0f;
			centerY = height / 2.0f;
			drawFrame();
			break;
		}
		case 1: {
			super.onSurfaceChanged(holder, format, width, height);
			centerX = width / 2.0f;
			centerY = height / 2.0f;
			drawFrame();
			break;
		}
		case 2: {
			super.onSurfaceChanged(holder, format, width, height);
			centerX = width / 2.0f;
			centerY = height / 2.0f;
			drawFrame();
			break;
		}
		case 3: {
			super.onSurfaceChanged(holder, format, width, height);
			centerX = width / 2.0f;
			centerY = height / 2.0f;
			drawFrame();
			break;
		}
		case 4: {
			super.onSurfaceChanged(holder, format, width, height);
			centerX = width / 2.0f;
			centerY = height / 2.0f;
			drawFrame();
			break;
		}
		case 5: {
			super.onSurfaceChanged(holder, format, width, height);
			centerX = width / 2.0f;
			centerY = height / 2.0f;
			drawFrame();
			break;
		}
		case 6: {
			super.onSurfaceChanged(holder, format, width, height);
			centerX = width / 2.0f;
			centerY = height / 2.0f;
			drawFrame();
			break;
		}
		case 7: {
			super.onSurfaceChanged(holder, format, width, height);
			centerX = width / 2.0f;
			centerY = height / 2.0f;
			drawFrame();
			break;
		}
		default: {
			super.onSurfaceChanged(holder, format, width, height);
			centerX = width / 2.0f;
			centerY = height / 2.0f;
			drawFrame();
			break;
		}
	}
	}

	/**
	 * Clears visible before removing the post, so no later drawFrame call schedules more drawing
	 * for a surface that no longer exists.
	 */
	@Override
	public final void onSurfaceDestroyed(SurfaceHolder holder) {
		switch (variant) {
		case 0: {
			super.onSurfaceDestroyed(holder);
			visible = false;
			// Removing by the same redrawTask instance cancels the pending frame, if there is one;
			// when nothing is queued the call has no effect.
			ClockLiveWallpaperService.getHandler((ClockLiveWallpaperService) service).removeCallbacks(redrawTask);
			break;
		}
		case 1: {
			super.onSurfaceDestroyed(holder);
			visible = false;
			ClockLiveWallpaperService10.getHandler((ClockLiveWallpaperService10) service).removeCallbacks(redrawTask);
			break;
		}
		case 2: {
			super.onSurfaceDestroyed(holder);
			visible = false;
			ClockLiveWallpaperService2.getHandler((ClockLiveWallpaperService2) service).removeCallbacks(redrawTask);
			break;
		}
		case 3: {
			super.onSurfaceDestroyed(holder);
			visible = false;
			ClockLiveWallpaperService3.getHandler((ClockLiveWallpaperService3) service).removeCallbacks(redrawTask);
			break;
		}
		case 4: {
			super.onSurfaceDestroyed(holder);
			visible = false;
			ClockLiveWallpaperService4.getHandler((ClockLiveWallpaperService4) service).removeCallbacks(redrawTask);
			break;
		}
		case 5: {
			super.onSurfaceDestroyed(holder);
			visible = false;
			ClockLiveWallpaperService6.getHandler((ClockLiveWallpaperService6) service).removeCallbacks(redrawTask);
			break;
		}
		case 6: {
			super.onSurfaceDestroyed(holder);
			visible = false;
			ClockLiveWallpaperService7.getHandler((ClockLiveWallpaperService7) service).removeCallbacks(redrawTask);
			break;
		}
		case 7: {
			super.onSurfaceDestroyed(holder);
			visible = false;
			ClockLiveWallpaperService8.getHandler((ClockLiveWallpaperService8) service).removeCallbacks(redrawTask);
			break;
		}
		default: {
			super.onSurfaceDestroyed(holder);
			visible = false;
			ClockLiveWallpaperService9.getHandler((ClockLiveWallpaperService9) service).removeCallbacks(redrawTask);
			break;
		}
	}
	}

	/**
	 * Redraws when the wallpaper offsets change, such as while home screens scroll. drawClock
	 * never reads the offsets, so this only refreshes the frame and restarts the 40 ms timer
	 * through drawFrame.
	 */
	@Override
	public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		switch (variant) {
		case 0: {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			drawFrame();
			break;
		}
		case 1: {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			drawFrame();
			break;
		}
		case 2: {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			drawFrame();
			break;
		}
		case 3: {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			drawFrame();
			break;
		}
		case 4: {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			drawFrame();
			break;
		}
		case 5: {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			drawFrame();
			break;
		}
		case 6: {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			drawFrame();
			break;
		}
		case 7: {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			drawFrame();
			break;
		}
		default: {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			drawFrame();
			break;
		}
	}
	}

	/**
	 * Removes the pending post, so the service's handler does not run redrawTask again after this
	 * engine is destroyed.
	 */
	@Override
	public final void onDestroy() {
		switch (variant) {
		case 0: {
			super.onDestroy();
			ClockLiveWallpaperService.getHandler((ClockLiveWallpaperService) service).removeCallbacks(redrawTask);
			break;
		}
		case 1: {
			super.onDestroy();
			ClockLiveWallpaperService10.getHandler((ClockLiveWallpaperService10) service).removeCallbacks(redrawTask);
			break;
		}
		case 2: {
			super.onDestroy();
			ClockLiveWallpaperService2.getHandler((ClockLiveWallpaperService2) service).removeCallbacks(redrawTask);
			break;
		}
		case 3: {
			super.onDestroy();
			ClockLiveWallpaperService3.getHandler((ClockLiveWallpaperService3) service).removeCallbacks(redrawTask);
			break;
		}
		case 4: {
			super.onDestroy();
			ClockLiveWallpaperService4.getHandler((ClockLiveWallpaperService4) service).removeCallbacks(redrawTask);
			break;
		}
		case 5: {
			super.onDestroy();
			ClockLiveWallpaperService6.getHandler((ClockLiveWallpaperService6) service).removeCallbacks(redrawTask);
			break;
		}
		case 6: {
			super.onDestroy();
			ClockLiveWallpaperService7.getHandler((ClockLiveWallpaperService7) service).removeCallbacks(redrawTask);
			break;
		}
		case 7: {
			super.onDestroy();
			ClockLiveWallpaperService8.getHandler((ClockLiveWallpaperService8) service).removeCallbacks(redrawTask);
			break;
		}
		default: {
			super.onDestroy();
			ClockLiveWallpaperService9.getHandler((ClockLiveWallpaperService9) service).removeCallbacks(redrawTask);
			break;
		}
	}
	}

	/**
	 * Draws one frame and schedules the next. Any queued redrawTask is removed before a new one is
	 * posted, so however many callbacks call drawFrame, at most one redraw stays queued. That
	 * gives at most about 25 frames a second (1000 / 40) while visible.
	 */
	public final void drawFrame() {
		switch (variant) {
		case 0: {
			Runnable redraw = redrawTask;
			final ClockLiveWallpaperService thisService = (ClockLiveWallpaperService) service;
			SurfaceHolder holder = getSurfaceHolder();
			// lockCanvas can return null when the surface is not ready, and both null checks then
			// skip drawing and posting. Any exception is only printed, the locked canvas is still
			// posted and the rescheduling below still runs, so one failed frame does not end the loop.
			try {
				Canvas canvas = holder.lockCanvas();
				try {
					if (canvas != null) {
						drawClock(canvas);
					}
				} finally {
					// Posted even when drawing throws, so the surface is free for the next frame.
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Without this removal, each extra call from onSurfaceChanged or onOffsetsChanged
			// would start another chain of posts and multiply the frame rate.
			ClockLiveWallpaperService.getHandler(thisService).removeCallbacks(redraw);
			if (visible) {
				// The 40 ms delay counts from the end of this frame, so drawing time adds to the
				// interval between frames.
				ClockLiveWallpaperService.getHandler(thisService).postDelayed(redraw, 40);
			}
			break;
		}
		// Same loop for variant 1, using ClockLiveWallpaperService10's handler.
		case 1: {
			Runnable redraw = redrawTask;
			final ClockLiveWallpaperService10 thisService = (ClockLiveWallpaperService10) service;
			SurfaceHolder holder = getSurfaceHolder();
			try {
				Canvas canvas = holder.lockCanvas();
				try {
					if (canvas != null) {
						drawClock(canvas);
					}
				} finally {
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ClockLiveWallpaperService10.getHandler(thisService).removeCallbacks(redraw);
			if (visible) {
				ClockLiveWallpaperService10.getHandler(thisService).postDelayed(redraw, 40);
			}
			break;
		}
		// Same loop for variant 2, using ClockLiveWallpaperService2's handler.
		case 2: {
			Runnable redraw = redrawTask;
			final ClockLiveWallpaperService2 thisService = (ClockLiveWallpaperService2) service;
			SurfaceHolder holder = getSurfaceHolder();
			try {
				Canvas canvas = holder.lockCanvas();
				try {
					if (canvas != null) {
						drawClock(canvas);
					}
				} finally {
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ClockLiveWallpaperService2.getHandler(thisService).removeCallbacks(redraw);
			if (visible) {
				ClockLiveWallpaperService2.getHandler(thisService).postDelayed(redraw, 40);
			}
			break;
		}
		// Same loop for variant 3, using ClockLiveWallpaperService3's handler.
		case 3: {
			Runnable redraw = redrawTask;
			final ClockLiveWallpaperService3 thisService = (ClockLiveWallpaperService3) service;
			SurfaceHolder holder = getSurfaceHolder();
			try {
				Canvas canvas = holder.lockCanvas();
				try {
					if (canvas != null) {
						drawClock(canvas);
					}
				} finally {
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ClockLiveWallpaperService3.getHandler(thisService).removeCallbacks(redraw);
			if (visible) {
				ClockLiveWallpaperService3.getHandler(thisService).postDelayed(redraw, 40);
			}
			break;
		}
		// Same loop for variant 4, using ClockLiveWallpaperService4's handler.
		case 4: {
			Runnable redraw = redrawTask;
			final ClockLiveWallpaperService4 thisService = (ClockLiveWallpaperService4) service;
			SurfaceHolder holder = getSurfaceHolder();
			try {
				Canvas canvas = holder.lockCanvas();
				try {
					if (canvas != null) {
						drawClock(canvas);
					}
				} finally {
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ClockLiveWallpaperService4.getHandler(thisService).removeCallbacks(redraw);
			if (visible) {
				ClockLiveWallpaperService4.getHandler(thisService).postDelayed(redraw, 40);
			}
			break;
		}
		// Same loop for variant 5, using ClockLiveWallpaperService6's handler.
		case 5: {
			Runnable redraw = redrawTask;
			final ClockLiveWallpaperService6 thisService = (ClockLiveWallpaperService6) service;
			SurfaceHolder holder = getSurfaceHolder();
			try {
				Canvas canvas = holder.lockCanvas();
				try {
					if (canvas != null) {
						drawClock(canvas);
					}
				} finally {
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ClockLiveWallpaperService6.getHandler(thisService).removeCallbacks(redraw);
			if (visible) {
				ClockLiveWallpaperService6.getHandler(thisService).postDelayed(redraw, 40);
			}
			break;
		}
		// Same loop for variant 6, using ClockLiveWallpaperService7's handler.
		case 6: {
			Runnable redraw = redrawTask;
			final ClockLiveWallpaperService7 thisService = (ClockLiveWallpaperService7) service;
			SurfaceHolder holder = getSurfaceHolder();
			try {
				Canvas canvas = holder.lockCanvas();
				try {
					if (canvas != null) {
						drawClock(canvas);
					}
				} finally {
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ClockLiveWallpaperService7.getHandler(thisService).removeCallbacks(redraw);
			if (visible) {
				ClockLiveWallpaperService7.getHandler(thisService).postDelayed(redraw, 40);
			}
			break;
		}
		// Same loop for variant 7, using ClockLiveWallpaperService8's handler.
		case 7: {
			Runnable redraw = redrawTask;
			final ClockLiveWallpaperService8 thisService = (ClockLiveWallpaperService8) service;
			SurfaceHolder holder = getSurfaceHolder();
			try {
				Canvas canvas = holder.lockCanvas();
				try {
					if (canvas != null) {
						drawClock(canvas);
					}
				} finally {
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ClockLiveWallpaperService8.getHandler(thisService).removeCallbacks(redraw);
			if (visible) {
				ClockLiveWallpaperService8.getHandler(thisService).postDelayed(redraw, 40);
			}
			break;
		}
		// Variant 8 and any number without a case use ClockLiveWallpaperService9's handler.
		default: {
			Runnable redraw = redrawTask;
			final ClockLiveWallpaperService9 thisService = (ClockLiveWallpaperService9) service;
			SurfaceHolder holder = getSurfaceHolder();
			try {
				Canvas canvas = holder.lockCanvas();
				try {
					if (canvas != null) {
						drawClock(canvas);
					}
				} finally {
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ClockLiveWallpaperService9.getHandler(thisService).removeCallbacks(redraw);
			if (visible) {
				ClockLiveWallpaperService9.getHandler(thisService).postDelayed(redraw, 40);
			}
			break;
		}
	}
	}

	/**
	 * Paints one complete frame onto a locked canvas: a background chosen from preferences, then
	 * the time as kk:mm:ss centered on the surface. The canvas is saved at entry and restored at
	 * exit, so the centering translation is gone once drawClock returns. An exception in between
	 * skips the restore and reaches drawFrame's catch.
	 */
	public final void drawClock(final Canvas canvas) {
		switch (variant) {
		case 0: {
			canvas.save();

			ClockLiveWallpaperService thisService = (ClockLiveWallpaperService) service;
			// Preferences are read on every frame, so a choice saved under "mypref" shows on the
			// next frame without restarting the engine.
			SharedPreferences prefs = thisService.getSharedPreferences("mypref", Context.MODE_PRIVATE);
			// The mode string is also stored on the service. contains matches anywhere in the
			// string, so a value holding both "select gallery" and "select color" takes the
			// gallery branch. A missing key gives the empty default, which contains neither
			// phrase, so the bundled digital_2 drawable is drawn.
			thisService.backgroundMode=prefs.getString("activity", "");
			if (thisService.backgroundMode.contains("select gallery")) {
				// In gallery mode with no saved imagepath, no background is painted for this
				// frame.
				if (prefs.contains("imagepath")) {
					String path = prefs.getString("imagepath", "");
					Log.d("path:", "service page.." + path);
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					Rect dstRect = new Rect();
					// getClipBounds fills dstRect with the canvas's clip area, which covers the
					// whole surface because nothing has clipped this canvas. drawBitmap with a
					// null source rectangle then stretches the whole image to that area, whatever
					// its aspect ratio.
					canvas.getClipBounds(dstRect);
					// The image at this path is decoded again on every frame, so a new file saved
					// under the same key shows on the next frame.
					Bitmap bitmap2 = CodeWriterBase.decodeBitmap(path);
					canvas.drawBitmap(bitmap2, null, dstRect, null);
				}

			} else if (thisService.backgroundMode.contains("select color")) {
				String path = prefs.getString("color", "");
				// Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB"; for example,
				// "#FF0000" gives opaque red 0xFFFF0000. Text it cannot parse throws, which ends
				// this frame's drawing in drawFrame's catch.
				int color = Color.parseColor(path);
				BackgroundPainter.paintColor("color page..", color, "Colorpath:", canvas, color);
			} else {
				// Default background: the digital_2 drawable, decoded from resources and stretched
				// over the whole clip area in the same way as the gallery image.
				Bitmap bitmap = BitmapFactory.decodeResource(thisService.getResources(), R.drawable.digital_2);
				Rect dstRect = new Rect();
				canvas.getClipBounds(dstRect);
				canvas.drawBitmap(bitmap, null, dstRect, null);
			}

			// The camera's matrix is written into the shared matrix and then moved by (centerX,
			// centerY), so after concat the canvas origin sits at the surface center.
			camera.save();
			camera.rotateX(0);
			camera.rotateZ(0);
			camera.getMatrix(matrix);
			matrix.postTranslate(centerX, centerY);
			canvas.concat(matrix);
			camera.restore();
			// getDimension returns the text_size dimension in pixels, read again on every frame.
			float clock_size = thisService.getResources().getDimension((R.dimen.text_size));
			paint.setTextSize(clock_size);
			// With CENTER alignment, the x passed to drawText is the middle of the string and y is
			// its baseline. The time is therefore centered horizontally and sits just above the
			// vertical center.
			paint.setTextAlign(Paint.Align.CENTER);


			Date c = Calendar.getInstance().getTime();
			// kk is the 1-to-24 hour field: 14:03:09 prints as "14:03:09", while half past
			// midnight prints as "24:30:00". The formatter uses the default locale and time zone
			// and is built anew on every frame.
			DateFormat time = new SimpleDateFormat("kk:mm:ss");
			String time1 = time.format(c);
			// Variant 0 draws at (1, 1), one pixel right of and below the point where the other
			// variants draw.
			canvas.drawText(time1, 1, 1, paint);


			// Restores the canvas to its state at entry, undoing the translation, before drawFrame
			// posts it.
			canvas.restore();
			break;
		}
		// Same drawing as variant 0, for ClockLiveWallpaperService10, except that the text sits
		// exactly at the translated origin (0, 0).
		case 1: {
			canvas.save();

			final ClockLiveWallpaperService10 thisService = (ClockLiveWallpaperService10) service;
			SharedPreferences prefs = thisService.getSharedPreferences("mypref", Context.MODE_PRIVATE);
			// Each variant writes the mode into its own service object's backgroundMode field, so
			// only that service sees it.
			thisService.backgroundMode=prefs.getString("activity", "");
			if (thisService.backgroundMode.contains("select gallery")) {
				if (prefs.contains("imagepath")) {
					String path = prefs.getString("imagepath", "");
					Log.d("path:", "service page.." + path);
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					Rect dstRect = new Rect();
					canvas.getClipBounds(dstRect);
					Bitmap bitmap2 = CodeWriterBase.decodeBitmap(path);
					canvas.drawBitmap(bitmap2, null, dstRect, null);
				}

			} else if (thisService.backgroundMode.contains("select color")) {
				String path = prefs.getString("color", "");
				int color = Color.parseColor(path);
				BackgroundPainter.paintColor("color page..", color, "Colorpath:", canvas, color);
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(thisService.getResources(), R.drawable.digital_2);
				Rect dstRect = new Rect();
				canvas.getClipBounds(dstRect);
				canvas.drawBitmap(bitmap, null, dstRect, null);
			}

			camera.save();
			camera.rotateX(0);
			camera.rotateZ(0);
			camera.getMatrix(matrix);
			matrix.postTranslate(centerX, centerY);
			canvas.concat(matrix);
			camera.restore();
			float clock_size = thisService.getResources().getDimension((R.dimen.text_size));
			paint.setTextSize(clock_size);
			paint.setTextAlign(Paint.Align.CENTER);


			Date c = Calendar.getInstance().getTime();
			DateFormat time = new SimpleDateFormat("kk:mm:ss");
			String time1 = time.format(c);
			canvas.drawText(time1, 0, 0, paint);


			canvas.restore();
			break;
		}
		// Variant 2 draws for ClockLiveWallpaperService2, in the same way as variant 1.
		case 2: {
			canvas.save();

			final ClockLiveWallpaperService2 thisService = (ClockLiveWallpaperService2) service;
			SharedPreferences prefs = thisService.getSharedPreferences("mypref", Context.MODE_PRIVATE);
			thisService.backgroundMode=prefs.getString("activity", "");
			if (thisService.backgroundMode.contains("select gallery")) {
				if (prefs.contains("imagepath")) {
					String path = prefs.getString("imagepath", "");
					Log.d("path:", "service page.." + path);
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					Rect dstRect = new Rect();
					canvas.getClipBounds(dstRect);
					Bitmap bitmap2 = CodeWriterBase.decodeBitmap(path);
					canvas.drawBitmap(bitmap2, null, dstRect, null);
				}

			} else if (thisService.backgroundMode.contains("select color")) {
				String path = prefs.getString("color", "");
				int color = Color.parseColor(path);
				BackgroundPainter.paintColor("color page..", color, "Colorpath:", canvas, color);
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(thisService.getResources(), R.drawable.digital_2);
				Rect dstRect = new Rect();
				canvas.getClipBounds(dstRect);
				canvas.drawBitmap(bitmap, null, dstRect, null);
			}

			camera.save();
			camera.rotateX(0);
			camera.rotateZ(0);
			camera.getMatrix(matrix);
			matrix.postTranslate(centerX, centerY);
			canvas.concat(matrix);
			camera.restore();
			float clock_size = thisService.getResources().getDimension((R.dimen.text_size));
			paint.setTextSize(clock_size);
			paint.setTextAlign(Paint.Align.CENTER);


			Date c = Calendar.getInstance().getTime();
			DateFormat time = new SimpleDateFormat("kk:mm:ss");
			String time1 = time.format(c);
			canvas.drawText(time1, 0, 0, paint);


			canvas.restore();
			break;
		}
		// Variant 3 draws for ClockLiveWallpaperService3, in the same way as variant 1 apart from
		// the guarded default background.
		case 3: {
			canvas.save();

			final ClockLiveWallpaperService3 thisService = (ClockLiveWallpaperService3) service;
			SharedPreferences prefs = thisService.getSharedPreferences("mypref", Context.MODE_PRIVATE);
			thisService.backgroundMode=prefs.getString("activity", "");
			if (thisService.backgroundMode.contains("select gallery")) {
				if (prefs.contains("imagepath")) {
					String path = prefs.getString("imagepath", "");
					Log.d("path:", "service page.." + path);
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					Rect dstRect = new Rect();
					canvas.getClipBounds(dstRect);
					Bitmap bitmap2 = CodeWriterBase.decodeBitmap(path);
					canvas.drawBitmap(bitmap2, null, dstRect, null);
				}

			} else if (thisService.backgroundMode.contains("select color")) {
				String path = prefs.getString("color", "");
				int color = Color.parseColor(path);
				BackgroundPainter.paintColor("color page..", color, "Colorpath:", canvas, color);
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(thisService.getResources(), R.drawable.digital_2);
				Rect dstRect = new Rect();
				canvas.getClipBounds(dstRect);
				// Only variant 3 guards the default background draw. A failure there is printed,
				// and the time is still drawn over whatever was painted.
				try {
					canvas.drawBitmap(bitmap, null, dstRect, null);
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			camera.save();
			camera.rotateX(0);
			camera.rotateZ(0);
			camera.getMatrix(matrix);
			matrix.postTranslate(centerX, centerY);
			canvas.concat(matrix);
			camera.restore();
			float clock_size = thisService.getResources().getDimension((R.dimen.text_size));
			paint.setTextSize(clock_size);
			paint.setTextAlign(Paint.Align.CENTER);


			Date c = Calendar.getInstance().getTime();
			DateFormat time = new SimpleDateFormat("kk:mm:ss");
			String time1 = time.format(c);
			canvas.drawText(time1, 0, 0, paint);


			canvas.restore();
			break;
		}
		// Variant 4 draws for ClockLiveWallpaperService4, in the same way as variant 1.
		case 4: {
			canvas.save();

			final ClockLiveWallpaperService4 thisService = (ClockLiveWallpaperService4) service;
			SharedPreferences prefs = thisService.getSharedPreferences("mypref", Context.MODE_PRIVATE);
			thisService.backgroundMode=prefs.getString("activity", "");
			if (thisService.backgroundMode.contains("select gallery")) {
				if (prefs.contains("imagepath")) {
					String path = prefs.getString("imagepath", "");
					Log.d("path:", "service page.." + path);
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					Rect dstRect = new Rect();
					canvas.getClipBounds(dstRect);
					Bitmap bitmap2 = CodeWriterBase.decodeBitmap(path);
					canvas.drawBitmap(bitmap2, null, dstRect, null);
				}

			} else if (thisService.backgroundMode.contains("select color")) {
				String path = prefs.getString("color", "");
				int color = Color.parseColor(path);
				BackgroundPainter.paintColor("color page..", color, "Colorpath:", canvas, color);
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(thisService.getResources(), R.drawable.digital_2);
				Rect dstRect = new Rect();
				canvas.getClipBounds(dstRect);
				canvas.drawBitmap(bitmap, null, dstRect, null);
			}

			camera.save();
			camera.rotateX(0);
			camera.rotateZ(0);
			camera.getMatrix(matrix);
			matrix.postTranslate(centerX, centerY);
			canvas.concat(matrix);
			camera.restore();
			float clock_size = thisService.getResources().getDimension((R.dimen.text_size));
			paint.setTextSize(clock_size);
			paint.setTextAlign(Paint.Align.CENTER);


			Date c = Calendar.getInstance().getTime();
			DateFormat time = new SimpleDateFormat("kk:mm:ss");
			String time1 = time.format(c);
			canvas.drawText(time1, 0, 0, paint);


			canvas.restore();
			break;
		}
		// Variant 5 draws for ClockLiveWallpaperService6, in the same way as variant 1.
		case 5: {
			canvas.save();

			final ClockLiveWallpaperService6 thisService = (ClockLiveWallpaperService6) service;
			SharedPreferences prefs = thisService.getSharedPreferences("mypref", Context.MODE_PRIVATE);
			thisService.backgroundMode=prefs.getString("activity", "");
			if (thisService.backgroundMode.contains("select gallery")) {
				if (prefs.contains("imagepath")) {
					String path = prefs.getString("imagepath", "");
					Log.d("path:", "service page.." + path);
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					Rect dstRect = new Rect();
					canvas.getClipBounds(dstRect);
					Bitmap bitmap2 = CodeWriterBase.decodeBitmap(path);
					canvas.drawBitmap(bitmap2, null, dstRect, null);
				}

			} else if (thisService.backgroundMode.contains("select color")) {
				String path = prefs.getString("color", "");
				int color = Color.parseColor(path);
				BackgroundPainter.paintColor("color page..", color, "Colorpath:", canvas, color);
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(thisService.getResources(), R.drawable.digital_2);
				Rect dstRect = new Rect();
				canvas.getClipBounds(dstRect);
				canvas.drawBitmap(bitmap, null, dstRect, null);
			}

			camera.save();
			camera.rotateX(0);
			camera.rotateZ(0);
			camera.getMatrix(matrix);
			matrix.postTranslate(centerX, centerY);
			canvas.concat(matrix);
			camera.restore();
			float clock_size = thisService.getResources().getDimension((R.dimen.text_size));
			paint.setTextSize(clock_size);
			paint.setTextAlign(Paint.Align.CENTER);


			Date c = Calendar.getInstance().getTime();
			DateFormat time = new SimpleDateFormat("kk:mm:ss");
			String time1 = time.format(c);
			canvas.drawText(time1, 0, 0, paint);


			canvas.restore();
			break;
		}
		// Variant 6 draws for ClockLiveWallpaperService7, in the same way as variant 1.
		case 6: {
			canvas.save();

			final ClockLiveWallpaperService7 thisService = (ClockLiveWallpaperService7) service;
			SharedPreferences prefs = thisService.getSharedPreferences("mypref", Context.MODE_PRIVATE);
			thisService.backgroundMode=prefs.getString("activity", "");
			if (thisService.backgroundMode.contains("select gallery")) {
				if (prefs.contains("imagepath")) {
					String path = prefs.getString("imagepath", "");
					Log.d("path:", "service page.." + path);
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					Rect dstRect = new Rect();
					canvas.getClipBounds(dstRect);
					Bitmap bitmap2 = CodeWriterBase.decodeBitmap(path);
					canvas.drawBitmap(bitmap2, null, dstRect, null);
				}

			} else if (thisService.backgroundMode.contains("select color")) {
				String path = prefs.getString("color", "");
				int color = Color.parseColor(path);
				BackgroundPainter.paintColor("color page..", color, "Colorpath:", canvas, color);
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(thisService.getResources(), R.drawable.digital_2);
				Rect dstRect = new Rect();
				canvas.getClipBounds(dstRect);
				canvas.drawBitmap(bitmap, null, dstRect, null);
			}

			camera.save();
			camera.rotateX(0);
			camera.rotateZ(0);
			camera.getMatrix(matrix);
			matrix.postTranslate(centerX, centerY);
			canvas.concat(matrix);
			camera.restore();
			float clock_size = thisService.getResources().getDimension((R.dimen.text_size));
			paint.setTextSize(clock_size);
			paint.setTextAlign(Paint.Align.CENTER);


			Date c = Calendar.getInstance().getTime();
			DateFormat time = new SimpleDateFormat("kk:mm:ss");
			String time1 = time.format(c);
			canvas.drawText(time1, 0, 0, paint);


			canvas.restore();
			break;
		}
		// Variant 7 draws for ClockLiveWallpaperService8, in the same way as variant 1.
		case 7: {
			canvas.save();

			final ClockLiveWallpaperService8 thisService = (ClockLiveWallpaperService8) service;
			SharedPreferences prefs = thisService.getSharedPreferences("mypref", Context.MODE_PRIVATE);
			thisService.backgroundMode=prefs.getString("activity", "");
			if (thisService.backgroundMode.contains("select gallery")) {
				if (prefs.contains("imagepath")) {
					String path = prefs.getString("imagepath", "");
					Log.d("path:", "service page.." + path);
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					Rect dstRect = new Rect();
					canvas.getClipBounds(dstRect);
					Bitmap bitmap2 = CodeWriterBase.decodeBitmap(path);
					canvas.drawBitmap(bitmap2, null, dstRect, null);
				}

			} else if (thisService.backgroundMode.contains("select color")) {
				String path = prefs.getString("color", "");
				int color = Color.parseColor(path);
				BackgroundPainter.paintColor("color page..", color, "Colorpath:", canvas, color);
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(thisService.getResources(), R.drawable.digital_2);
				Rect dstRect = new Rect();
				canvas.getClipBounds(dstRect);
				canvas.drawBitmap(bitmap, null, dstRect, null);
			}

			camera.save();
			camera.rotateX(0);
			camera.rotateZ(0);
			camera.getMatrix(matrix);
			matrix.postTranslate(centerX, centerY);
			canvas.concat(matrix);
			camera.restore();
			float clock_size = thisService.getResources().getDimension((R.dimen.text_size));
			paint.setTextSize(clock_size);
			paint.setTextAlign(Paint.Align.CENTER);


			Date c = Calendar.getInstance().getTime();
			DateFormat time = new SimpleDateFormat("kk:mm:ss");
			String time1 = time.format(c);
			canvas.drawText(time1, 0, 0, paint);


			canvas.restore();
			break;
		}
		// Variant 8 arrives here, and the cast to ClockLiveWallpaperService9 matches the
		// constructor that sets that number.
		default: {
			canvas.save();

			final ClockLiveWallpaperService9 thisService = (ClockLiveWallpaperService9) service;
			SharedPreferences prefs = thisService.getSharedPreferences("mypref", Context.MODE_PRIVATE);
			thisService.backgroundMode=prefs.getString("activity", "");
			if (thisService.backgroundMode.contains("select gallery")) {
				if (prefs.contains("imagepath")) {
					String path = prefs.getString("imagepath", "");
					Log.d("path:", "service page.." + path);
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					Rect dstRect = new Rect();
					canvas.getClipBounds(dstRect);
					Bitmap bitmap2 = CodeWriterBase.decodeBitmap(path);
					canvas.drawBitmap(bitmap2, null, dstRect, null);
				}

			} else if (thisService.backgroundMode.contains("select color")) {
				String path = prefs.getString("color", "");
				int color = Color.parseColor(path);
				BackgroundPainter.paintColor("color page..", color, "Colorpath:", canvas, color);
			} else {
				Bitmap bitmap = BitmapFactory.decodeResource(thisService.getResources(), R.drawable.digital_2);
				Rect dstRect = new Rect();
				canvas.getClipBounds(dstRect);
				canvas.drawBitmap(bitmap, null, dstRect, null);
			}

			camera.save();
			camera.rotateX(0);
			camera.rotateZ(0);
			camera.getMatrix(matrix);
			// The translation is applied after the camera matrix, so the center offset is not
			// rotated or scaled by it.
			matrix.postTranslate(centerX, centerY);
			canvas.concat(matrix);
			camera.restore();
			float clock_size = thisService.getResources().getDimension((R.dimen.text_size));
			paint.setTextSize(clock_size);
			paint.setTextAlign(Paint.Align.CENTER);


			Date c = Calendar.getInstance().getTime();
			DateFormat time = new SimpleDateFormat("kk:mm:ss");
			String time1 = time.format(c);
			// Same centered placement at (0, 0) as variants 1 to 7, using the typeface and color
			// set for ClockLiveWallpaperService9.
			canvas.drawText(time1, 0, 0, paint);


			canvas.restore();
			break;
		}
	}
	}
}
