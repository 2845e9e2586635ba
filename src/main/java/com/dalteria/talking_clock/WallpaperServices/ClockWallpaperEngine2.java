/*
 * Draws a live wallpaper: a background plus the current time, repainted in a loop while the
 * wallpaper is visible. Each frame locks the surface canvas and draws the background picked from
 * the "mypref" preferences (a gallery image, a parsed colour or a bundled drawable). It then draws
 * the time text centred on the surface and posts the canvas. After each frame, drawRunnable is
 * rescheduled 40 ms later on the service's handler, but only while visible; the hide,
 * surface-destroy and destroy callbacks cancel any pending task.
 */
package com.dalteria.talking_clock.WallpaperServices;

import app.background.DispatchTask;

import androidx.core.content.res.ResourcesCompat;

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

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.main.CodeWriterBase;

public final class ClockWallpaperEngine2 extends WallpaperService.Engine {
    public final Matrix matrix = new Matrix();
    public final Camera camera = new Camera();
    public final Paint paint = new Paint();
    /**
     * Half the surface size, set in onSurfaceChanged; both stay zero until then, so earlier frames
     * put the text at the canvas corner.
     */
    public float centerX;
    public float centerY;
    /**
     * Gates rescheduling in drawFrame, so clearing it ends the frame loop after the current frame.
     */
    public boolean visible;
    public String backgroundMode;
    public final DispatchTask drawRunnable = new DispatchTask(15, this);
    public final ClockLiveWallpaperService5 wallpaperService;

    public ClockWallpaperEngine2(ClockLiveWallpaperService5 clockLiveWallpaperService) {
        clockLiveWallpaperService.super();
        this.wallpaperService = clockLiveWallpaperService;
        paint.setColor(clockLiveWallpaperService.getResources().getColor(R.color.f5));
        Typeface typeface = ResourcesCompat.getFont(clockLiveWallpaperService, R.font.f5);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(clockLiveWallpaperService.getResources().getDimension(R.dimen.text_stroke_width));
        paint.setTypeface(typeface);
    }

    public final void drawFrame() {
        SurfaceHolder surfaceHolder = this.getSurfaceHolder();
        try {
            Canvas canvas = surfaceHolder.lockCanvas();
            try {
                if (canvas != null) {
                    this.drawContent(canvas);
                }
            } finally {
                // Posted even when drawing throws, so the surface is free for the next frame.
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removing first keeps at most one pending drawRunnable, even when drawFrame is reached
        // from several callbacks at once.
        ClockLiveWallpaperService5.getHandler(wallpaperService).removeCallbacks(this.drawRunnable);
        if (this.visible) {
            ClockLiveWallpaperService5.getHandler(wallpaperService).postDelayed(this.drawRunnable, 40L);//25FPS
        }
    }

    public final void drawContent(Canvas canvas) {
        canvas.save();

        Context context = wallpaperService;
        // Preferences are read on every frame, so a changed background mode shows on the next
        // frame without recreating the engine.
        SharedPreferences sh = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        backgroundMode = sh.getString("activity", "");

        // Matching uses contains, so any mode string holding the phrase counts; the empty default
        // falls through to the bundled drawable.
        if (backgroundMode.contains("select gallery")) {
            if (sh.contains("imagepath")) {
                String value = sh.getString("imagepath", "");
                Log.d("path:","service page.."+value);

                BitmapFactory.decodeFile(value);
                Rect destination=new Rect();
                // Fills destination with the current clip area; with a null source rect the whole
                // bitmap is scaled to fill it.
                canvas.getClipBounds(destination);
                canvas.drawBitmap(CodeWriterBase.decodeBitmap(value),null,destination, null);
            }
        } else if (backgroundMode.contains("select color")) {
            String value = sh.getString("color", "");
            // An unparsable value, such as the empty default, makes parseColor throw; drawFrame
            // catches the exception, still posts the canvas and reschedules.
            int colr=Color.parseColor(value);
            Log.d("color page..", colr +"Colorpath:");
            canvas.drawColor(colr);
        }  else {
            Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(), R.drawable.digital_2);
            Rect destination=new Rect();
            canvas.getClipBounds(destination);
            canvas.drawBitmap(bitmap,null,destination, null);
        }

        // With both rotations at zero the camera adds no rotation; postTranslate then moves the
        // origin to the centre, e.g. a 1080x1920 surface gives (540, 960).
        Camera camera = this.camera;
        camera.save();
        camera.rotateX(0.0f);
        camera.rotateZ(0.0f);
        camera.getMatrix(matrix);
        matrix.postTranslate(this.centerX, this.centerY);
        canvas.concat(matrix);
        // Restoring the camera keeps its state from building up across frames.
        camera.restore();

        float dimension = context.getResources().getDimension(R.dimen.text_size);
        Paint paint = this.paint;
        paint.setTextSize(dimension);
        paint.setTextAlign(Paint.Align.CENTER);
        // The "kk" pattern gives hours 1 to 24, so ten past midnight shows as 24:10:00.
        String format = new SimpleDateFormat("kk:mm:ss").format(Calendar.getInstance().getTime());
        // With CENTER alignment the text is centred horizontally on the origin; y 0 is the
        // baseline, so the glyphs sit just above the centre line.
        canvas.drawText(format, 0.0f, 0.0f, paint);
        // Undoes the save at the top, dropping the centring translation before the canvas is
        // posted.
        canvas.restore();
    }
    @Override
    public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        // The offsets are not used when drawing; this only triggers an immediate redraw.
        drawFrame();
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        super.onSurfaceChanged(surfaceHolder, format, width, height);
        this.centerX = width / 2.0f;
        this.centerY = height / 2.0f;
        drawFrame();
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        super.onSurfaceDestroyed(surfaceHolder);
        // Clearing visible stops drawFrame from rescheduling if it runs again after this.
        this.visible = false;
        ClockLiveWallpaperService5.getHandler(wallpaperService).removeCallbacks(this.drawRunnable);
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        this.visible = visible;
        if (!visible) {
            ClockLiveWallpaperService5.getHandler(wallpaperService).removeCallbacks(this.drawRunnable);
        } else {
            drawFrame();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ClockLiveWallpaperService5.getHandler(wallpaperService).removeCallbacks(this.drawRunnable);
    }
}
