/*
 * Draws a logo that fills with translucent colour from the bottom up as a wavy water line rises
 * with progress, with rising bubbles and faint shimmer strokes at the surface. onDraw fits the
 * logo into the view and paints a faint copy. It then clips the canvas to the region under a
 * sine-wave path, paints a stronger copy there, and advances and draws the bubble particles inside
 * that clip. Progress is changed through setProgress, which clamps it. While progress is below 1,
 * each draw schedules another frame, so bubbles keep moving between updates.
 */
package com.dalteria.talking_clock.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalteria.talking_clock.R;

import choice.Bounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class WaveRevealView extends View {

    /**
     * Decoded from R.drawable.logo in the constructor and replaced by setLogo; while it is null,
     * onDraw draws nothing.
     */
    public Bitmap logo;
    public float progress = 0f; // 0 -> hidden, 1 -> fully visible

    // Paints for the wave, the bubbles and the faded logo
    public final Paint wavePaint;
    public final Paint bubblePaint;
    public final Paint imagePaint;

    /**
     * Live bubbles. Each Bounds holds x in left, y in top, radius in right, upward speed in bottom
     * and remaining alpha in flags. The spawn check in onDraw caps the list at 60.
     */
    public final ArrayList<Bounds> particles = new ArrayList<>();

    public final Random random = new Random();

    /**
     * Reused every frame and reset before the wave is rebuilt, so no new path is allocated per
     * draw.
     */
    public final Path wavePath = new Path();

    public WaveRevealView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Setup wave paint
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(Color.parseColor("#8834A853")); // semi-transparent green wave


        bubblePaint = new Paint();
        bubblePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bubblePaint.setColor(Color.WHITE);
        bubblePaint.setAlpha(120);


        imagePaint = new Paint();
        imagePaint.setAlpha(30); // image visibility


        logo = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (logo == null) return;

        Rect src = new Rect(0, 0, logo.getWidth(), logo.getHeight());

        // Fit the logo into the view, keeping its aspect ratio, centered
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float bitmapWidth = logo.getWidth();
        float bitmapHeight = logo.getHeight();
        // Taking the smaller ratio makes the whole logo fit. A 200x100 logo in a 400x400 view gets
        // min(2, 4) = 2, giving a 400x200 result placed at left 0, top 100.
        float scale = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
        float scaledWidth = bitmapWidth * scale;
        float scaledHeight = bitmapHeight * scale;
        float left = (viewWidth - scaledWidth) / 2f;
        float top = (viewHeight - scaledHeight) / 2f;
        RectF dst = new RectF(left, top, scaledWidth + left, scaledHeight + top);

        float imageHeight = dst.height();
        // Progress 0 puts the water line at the logo's bottom and 1 at its top. With top 100,
        // height 200 and progress 0.25, it lies at 100 + 200 * 0.75 = 250.
        float waterLine = dst.top + imageHeight * (1 - progress);

        // Draw faded background logo
        canvas.drawBitmap(logo, src, dst, imagePaint);

        // Save canvas state before clipping
        canvas.save();

        // Horizontal phase shift of the wave, between -100 and 100 px; it swings through one full
        // cycle as progress runs from 0 to 1.
        float waveOffset = (float) Math.sin(progress * Math.PI * 2) * 100;
        float amplitude = 40f; // wave amplitude
        float frequency = 0.015f; // wave frequency

        wavePath.reset();
        // Points step 10 px across the whole view width and sit up to 40 px above or below the
        // water line. Closing down to the view's bottom corners makes the filled region everything
        // under the wave.
        wavePath.moveTo(0, waterLine);

        int step = 10;
        for (int x = 0; x <= getWidth(); x += step) {
            float y = waterLine + (float) Math.sin((x + waveOffset) * frequency) * amplitude;
            wavePath.lineTo(x, y);
        }

        wavePath.lineTo(getWidth(), getHeight());
        wavePath.lineTo(0, getHeight());
        wavePath.close();

        // Clip to the area below the wave
        canvas.clipPath(wavePath);

        // Draw logo only below wave
        canvas.drawBitmap(logo, src, dst, wavePaint);

        // Generate bubbles randomly
        if (random.nextFloat() < 0.1f && particles.size() < 60) {
            // Roughly one frame in ten adds a bubble, until 60 exist. Each starts 50 px below the
            // water line at a random x across the view, with radius 5–15, speed 1–3 px per frame
            // and alpha 120–219.
            Bounds p = new Bounds();
            p.left = random.nextInt(getWidth());
            p.top = waterLine + 50;
            p.right = 5 + random.nextFloat() * 10; // radius
            p.bottom = 1 + random.nextFloat() * 2; // speed
            p.flags = 120 + random.nextInt(100);   // alpha/life
            particles.add(p);
        }

        // Update and draw bubbles (always inside the clipped region)
        Iterator<Bounds> it = particles.iterator();
        while (it.hasNext()) {
            Bounds p = it.next();
            // Each frame a bubble rises by its speed and loses 2 alpha. It is removed once its
            // alpha reaches 0 or it rises above the water line. With speed 2 and alpha 150, it
            // covers the 50 px in about 25 frames, well before its 75 frames of alpha run out.
            p.top -= p.bottom;
            float life = p.flags - 2;
            p.flags = (int) life;

            if (p.flags <= 0 || p.top < waterLine) {
                it.remove();
                continue;
            }

            // Draw bubble
            bubblePaint.setAlpha((int) life);
            canvas.drawCircle(p.left, p.top, p.right, bubblePaint);
        }

        // Faint shimmer lines along the water line
        Paint linePaint = new Paint();
        linePaint.setColor(Color.WHITE); // shimmer line color
        linePaint.setAlpha(20);

        // Short 10 px strokes every 25 px, starting between the water line and 20 px below it.
        // They shift only when progress changes.
        for (int x = 0; x < getWidth(); x += 25) {
            float yLine = waterLine + (float) Math.sin((x + progress * 1000) * 0.1f) * 10 + 10;
            canvas.drawLine(x, yLine, x, yLine + 10, linePaint);
        }

        // Drops the wave clip so later drawing on this canvas is not limited to the region under
        // the wave.
        canvas.restore();

        // Animate
        if (progress < 1f) {
            // Schedules the next frame in step with the display's animation timing while the fill
            // is incomplete.
            postInvalidateOnAnimation();
        } else {
            setProgress(1f);
        }
    }

    //Public setter for new logo
    public void setLogo(int drawableId) {
        // decodeResource returns null for a resource it cannot decode as a bitmap, and onDraw then
        // draws nothing.
        logo = BitmapFactory.decodeResource(getResources(), drawableId);
        invalidate(); 
    }

    // Set progress (auto clamp value)
    public void setProgress(float progress) {
        // Clamps to the range 0 to 1 and snaps values from 0.999 up to exactly 1, so onDraw takes
        // its finished branch. For example, 1.3 and 0.9995 both become 1, and -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        if (this.progress >= 0.999f) this.progress = 1f;
        invalidate();
    }
}
