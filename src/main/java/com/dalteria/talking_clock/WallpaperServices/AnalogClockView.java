/*
 * Draws an analog clock onto a View canvas from public fields that its owner sets. It draws a face
 * bitmap centred on (centerX, centerY), then hour and minute hands and, when showSeconds is true,
 * a second hand, each as a straight line from that centre. onDraw reads the hour, minute and
 * second from the calendar field and turns each into line end points through the static helpers of
 * ClockAngles, with hand lengths of 0.5, 0.6 and 0.7 times radius. One Paint is reused for every
 * hand, and its colour is reset from handColors before each line. Until handPaint is assigned,
 * onDraw draws nothing beyond the base View, so the other fields it reads must be set no later
 * than handPaint.
 */
package com.dalteria.talking_clock.WallpaperServices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Calendar;

/**
 * All drawing inputs are public mutable fields rather than constructor arguments, so the view can
 * be built before its bitmap, paint, colours and calendar exist and be filled in afterwards.
 */
public final class AnalogClockView extends View {

    /**
     * Fixed in the constructor and read only by the switch in onDraw; values 0 to 8 reach their
     * own case and any other value, negative ones included, falls to default, which runs the same
     * steps, so no index is rejected.
     */
    public final int styleIndex;

    /**
     * faceBitmap is drawn unscaled with its top-left corner at (centerX - radius, centerY -
     * radius), so it is centred on the hand pivot only when it is 2 * radius pixels wide and high;
     * it must be non-null whenever handPaint is.
     */
    public Bitmap dialBitmap, faceBitmap;
    /**
     * Serves as the readiness test in onDraw: while it is null, no face or hand is drawn and none
     * of the other drawing fields is read. Once set, its colour is overwritten for each hand, so
     * after a frame it holds the colour of the last hand drawn.
     */
    public Paint handPaint;

    /**
     * Index 0 colours the hour hand, 1 the minute hand and 2 the second hand; the array needs at
     * least two entries, and three when showSeconds is true, or onDraw throws
     * ArrayIndexOutOfBoundsException.
     */
    public int[] handColors;
    /**
     * When false, only the hour and minute hands are drawn and handColors[2] is never read, though
     * the second is still read from calendar.
     */
    public boolean showSeconds;
    /**
     * radius sets both where the face bitmap is placed and how long each hand is; with radius 200
     * the hands are 100, 120 and 140 pixels long.
     */
    public int radius, faceSize;
    /**
     * The pivot from which every hand line starts, in canvas pixels; the face bitmap is placed
     * relative to it too.
     */
    public float centerX, centerY;
    /**
     * Read but never changed by onDraw, through its HOUR_OF_DAY, MINUTE and SECOND fields, so a
     * frame shows whatever time it holds when drawing runs; it must be non-null once handPaint is
     * set.
     */
    public Calendar calendar;

    /**
     * Stores only the style index; every drawing field starts null, false or zero and must be
     * filled in from outside.
     */
    public AnalogClockView(Context context, int styleIndex) {
    super(context);
        this.styleIndex = styleIndex;
    }

    // Every style draws the same face with hour, minute and optional second hands.
    @Override
    public final void onDraw(Canvas canvas) {
        // Every branch below is alike line for line, so a change to the drawing has to be made in
        // all ten branches to keep the styles in step.
        switch (styleIndex) {
            case 0:
                Calendar calendar = this.calendar;
                // The base implementation runs before anything of the clock, so the clock is
                // painted over whatever it draws.
                super.onDraw(canvas);
                // Skips all clock drawing while handPaint is null, so the still-null faceBitmap,
                // handColors and calendar of a freshly built view are never touched.
                if (handPaint != null) {
                    // Worked example: with the centre at (540, 960) and radius 200 the bitmap's
                    // top-left corner lands at (340, 760); the null Paint argument draws it with
                    // default settings.
                    canvas.drawBitmap(faceBitmap, centerX - radius, centerY - radius, null);

                    // The second is read first, as a float, and used only if showSeconds is true,
                    // so all three time fields are read within the same pass.
                    float seconds = calendar.get(Calendar.SECOND);
                    handPaint.setColor(handColors[0]);
                    // Only the whole HOUR_OF_DAY value, 0 to 23, feeds the hour hand, with 12 as
                    // its count, so minutes never move the hour hand between hours.
                    double hourAngle = ClockAngles.handAngle(calendar.get(Calendar.HOUR_OF_DAY), 12.0f, 360.0f, 90.0f);
                    // The hour-hand length is half the radius, and the same length goes to both
                    // the x and y helpers so the two parts agree.
                    double hourXPart = ClockAngles.handXPart(hourAngle, radius * 0.5f);
                    double hourYPart = ClockAngles.handYPart(hourAngle, radius * 0.5f);
                    // The line starts at the pivot; its end y is the y part times half the radius
                    // plus centerY, so a y part of -1 with radius 200 puts the tip 100 pixels
                    // above the centre.
                    canvas.drawLine(centerX, centerY, (float) ClockAngles.handEnd(centerY, radius * 0.5f, hourXPart, centerX), (float) (radius * 0.5f * hourYPart + centerY), handPaint);
                    canvas.save();
                    handPaint.setColor(handColors[1]);
                    // The minute hand uses MINUTE, 0 to 59, with 60 as its count and the same 360
                    // and 90 that the hour hand passes.
                    double minuteAngle = ClockAngles.handAngle(calendar.get(Calendar.MINUTE), 60.0f, 360.0f, 90.0f);
                    // The minute-hand tip uses 0.6 of the radius, longer than the hour hand, and
                    // both its end coordinates come from ClockAngles.handEnd.
                    float minuteEndX = (float) ClockAngles.handEnd(centerX, radius * 0.6f, ClockAngles.handXPart(minuteAngle, radius * 0.6f), centerX);
                    canvas.drawLine(centerX, centerY, minuteEndX, (float) ClockAngles.handEnd(centerY, radius * 0.6f, ClockAngles.handYPart(minuteAngle, radius * 0.6f), centerY), handPaint);
                    canvas.save();
                    // The second hand is drawn last, so it lies over the other two hands where
                    // they cross.
                    if (showSeconds) {
                        handPaint.setColor(handColors[2]);
                        // The float captured before the hour hand feeds this angle, with 60 as its
                        // count like the minute hand.
                        double secondAngle = ClockAngles.handAngle(seconds, 60.0f, 360.0f, 90.0f);
                        // At 0.7 of the radius the second hand is the longest; with radius 150 its
                        // length is 105 pixels.
                        double secondXPart = ClockAngles.handXPart(secondAngle, radius * 0.7f);
                        double secondYPart = ClockAngles.handYPart(secondAngle, radius * 0.7f);
                        canvas.drawLine(centerX, centerY, (float) ClockAngles.handEnd(centerY, radius * 0.7f, secondXPart, centerX), (float) (radius * 0.7f * secondYPart + centerY), handPaint);
                        // Leaves the switch right after the second hand; the break after the if
                        // ends the case when seconds are hidden or handPaint is null.
                        break;
                    }
                }
                break;
            // Style 1 runs the same steps as style 0, with the local calendar2 used for every
            // field read.
            case 1:
                Calendar calendar2 = this.calendar;
                super.onDraw(canvas);
                if (handPaint != null) {
                    canvas.drawBitmap(faceBitmap, centerX - radius, centerY - radius, null);

                    float seconds = calendar2.get(Calendar.SECOND);
                    // The colour must be set before drawLine, which uses the Paint as it stands at
                    // the call; swapping them would paint each hand in the previous hand's colour.
                    handPaint.setColor(handColors[0]);
                    double hourAngle = ClockAngles.handAngle(calendar2.get(Calendar.HOUR_OF_DAY), 12.0f, 360.0f, 90.0f);
                    double hourXPart = ClockAngles.handXPart(hourAngle, radius * 0.5f);
                    double hourYPart = ClockAngles.handYPart(hourAngle, radius * 0.5f);
                    canvas.drawLine(centerX, centerY, (float) ClockAngles.handEnd(centerY, radius * 0.5f, hourXPart, centerX), (float) (radius * 0.5f * hourYPart + centerY), handPaint);
                    canvas.save();
                    handPaint.setColor(handColors[1]);
                    double minuteAngle = ClockAngles.handAngle(calendar2.get(Calendar.MINUTE), 60.0f, 360.0f, 90.0f);
                    // With radius 250 the minute-hand length passed here is 150 pixels, against
                    // 125 for the hour hand.
                    float minuteEndX = (float) ClockAngles.handEnd(centerX, radius * 0.6f, ClockAngles.handXPart(minuteAngle, radius * 0.6f), centerX);
                    canvas.drawLine(centerX, centerY, minuteEndX, (float) ClockAngles.handEnd(centerY, radius * 0.6f, ClockAngles.handYPart(minuteAngle, radius * 0.6f), centerY), handPaint);
                    canvas.save();
                    if (showSeconds) {
                        handPaint.setColor(handColors[2]);
                        double secondAngle = ClockAngles.handAngle(seconds, 60.0f, 360.0f, 90.0f);
                        double secondXPart = ClockAngles.handXPart(secondAngle, radius * 0.7f);
                        double secondYPart = ClockAngles.handYPart(secondAngle, radius * 0.7f);
                        canvas.drawLine(centerX, centerY, (float) ClockAngles.handEnd(centerY, radius * 0.7f, secondXPart, centerX), (float) (radius * 0.7f * secondYPart + centerY), handPaint);
                        break;
                    }
                }
                break;
            // Style 2 takes radius, centre and colours from the same shared fields as every other
            // style, not from the style index.
            case 2:
                Calendar calendar3 = this.calendar;
                super.onDraw(canvas);
                if (handPaint != null) {
                    canvas.drawBitmap(faceBitmap, centerX - radius, centerY - radius, null);

                    // calendar3 must be non-null here, since the check above covers only
                    // handPaint.
                    float seconds = calendar3.get(Calendar.SECOND);
                    handPaint.setColor(handColors[0]);
                    double hourAngle = ClockAngles.handAngle(calendar3.get(Calendar.HOUR_OF_DAY), 12.0f, 360.0f, 90.0f);
                    double hourXPart = ClockAngles.handXPart(hourAngle, radius * 0.5f);
                    double hourYPart = ClockAngles.handYPart(hourAngle, radius * 0.5f);
                    canvas.drawLine(centerX, centerY, (float) ClockAngles.handEnd(centerY, radius * 0.5f, hourXPart, centerX), (float) (radius * 0.5f * hourYPart + centerY), handPaint);
                    canvas.save();
                    handPaint.setColor(handColors[1]);
                    double minuteAngle = ClockAngles.handAngle(calendar3.get(Calendar.MINUTE), 60.0f, 360.0f, 90.0f);
                    float minuteEndX = (float) ClockAngles.handEnd(centerX, radius * 0.6f, ClockAngles.handXPart(minuteAngle, radius * 0.6f), centerX);
                    canvas.drawLine(centerX, centerY, minuteEndX, (float) ClockAngles.handEnd(centerY, radius * 0.6f, ClockAngles.handYPart(minuteAngle, radius * 0.6f), centerY), handPaint);
                    canvas.save();
                    if (showSeconds) {
                        handPaint.setColor(handColors[2]);
                        double secondAngle = ClockAngles.handAngle(seconds, 60.0f, 360.0f, 90.0f);
                        double secondXPart = ClockAngles.handXPart(secondAngle, radius * 0.7f);
                        double secondYPart = ClockAngles.handYPart(secondAngle, radius * 0.7f);
                        canvas.drawLine(centerX, centerY, (float) ClockAngles.handEnd(centerY, radius * 0.7f, secondXPart, centerX), (float) (radius * 0.7f * secondYPart + centerY), handPaint);
                        break;
                    }
                }
                break;
            // Style 3 repeats the sequence unchanged.
            case 3:
                Calendar calendar4 = this.calendar;
                super.onDraw(canvas);
                if (handPaint != null) {
                    // Face first, hands after: the order of drawing calls decides what covers
                    // what, with later calls on top.
                    canvas.drawBitmap(faceBitmap, centerX - radius, centerY - radius, null);

                    float seconds = calendar4.get(Calendar.SECOND);
                    handPaint.setColor(handColors[0]);
                    double hourAngle = ClockAngles.handAngle(calendar4.get(Calendar.HOUR_OF_DAY), 12.0f, 360.0f, 90.0f);
                    double hourXPart = ClockAngles.handXPart(hourAngle, radius * 0.5f);
                    double hourYPart = ClockAngles.handYPart(hourAngle, radius * 0.5f);
                    canvas.drawLine(centerX, centerY, (float) ClockAngles.handEnd(centerY, radius * 0.5f, hourXPart, centerX), (float) (radius * 0.5f * hourYPart + centerY), handPaint);
                    canvas.save();
                    handPaint.setColor(handColors[1]);
                    double minuteAngle = ClockAngles.handAngle(calendar4.get(Calendar.MINUTE), 60.0f, 360.0f, 90.0f);
                    float minuteEndX = (float) ClockAngles.handEnd(centerX, radius * 0.6f, ClockAngles.handXPart(minuteAngle, radius * 0.6f), centerX);
                    canvas.drawLine(centerX, centerY, minuteEndX, (float) ClockAngles.handEnd(centerY, radius * 0.6f, ClockAngles.handYPart(minuteAngle, radius * 0.6f), centerY), handPaint);
                    canvas.save();
                    if (showSeconds) {
                        handPaint.setColor(handColors[2]);
                        double secondAngle = ClockAngles.handAngle(seconds, 60.0f, 360.0f, 90.0f);
                        double secondXPart = ClockAngles.handXPart(secondAngle, radius * 0.7f);
                        double secondYPart = ClockAngles.handYPart(secondAngle, radius * 0.7f);
                        canvas.drawLine(centerX, centerY, (float) ClockAngles.handEnd(centerY, radius * 0.7f, secondXPart, centerX), (float) (radius * 0.7f * secondYPart + centerY), handPaint);
                        break;
                    }
                }
                break;
            // Style 4 captures its second in seconds5, which feeds only the second hand.
            case 4:
                Calendar calendar5 = this.calendar;
                super.onDraw(canvas);
                if (handPaint != null) {
                    canvas.drawBitmap(faceBitmap, centerX - radius, centerY - radius, null);

                    float seconds5 = calendar5.get(Calendar.SECOND);
                    handPaint.setColor(handColors[0]);
                    double hourAngle = ClockAngles.handAngle(calendar5.get(Calendar.HOUR_OF_DAY), 12.0f, 360.0f, 90.0f);
                    double hourXPart = ClockAngles.handXPart(hourAngle, radius * 0.5f);
                    double hourYPart = ClockAngles.handYPart(hourAngle, radius * 0.5f);
                    // The x and y of the hour tip come from separate helpers given the same angle
                    // and length, so both must receive the same hourAngle or the tip leaves the
                    // hand's circle.
                    canvas.drawLine(centerX, centerY, (float) ClockAngles.handEnd(centerY, radius * 0.5f, hourXPart, centerX), (float) (radius * 0.5f * hourYPart + centerY), handPaint);
                    canvas.save();
                    handPaint.setColor(handColors[1]);
                    double minuteAngle = ClockAngles.handAngle(calendar5.get(Calendar.MINUTE), 60.0f, 360.0f, 90.0f);
                    float minuteEndX = (float) ClockAngles.handEnd(centerX, radius * 0.6f, ClockAngles.handXPart(minuteAngle, radius * 0.6f), centerX);
                    canvas.drawLine(centerX, centerY, minuteEndX, (float) ClockAngles.handEnd(centerY, radius * 0.6f, ClockAngles.handYPart(minuteAngle, radius * 0.6f), centerY), handPaint);
                    canvas.save();
                    if (showSeconds) {
                        handPaint.setColor(handColors[2]);
                        double secondAngle = ClockAngles.handAngle(seconds5, 60.0f, 360.0f, 90.0f);
                        double secondXPart = ClockAngles.handXPart(secondAngle, radius * 0.7f);
                        double secondYPart = ClockAngles.handYPart(secondAngle, radius * 0.7f);
                        canvas.drawLine(centerX, centerY, (float) ClockAngles.handEnd(centerY, radius * 0.7f, secondXPart, centerX), (float) (radius * 0.7f * secondYPart + centerY), handPaint);
                        break;
                    }
                }
                break;
            // Style 5 matches the others; a visual difference for this style would have to be
            // added inside this branch.
            case 5:
                Calendar calendar6 = this.calendar;
                super.onDraw(canvas);
                if (handPaint != null) {
                    canvas.drawBitmap(faceBitmap, centerX - radius, centerY - radius, null);

                    float seconds6 = calendar6.get(Calendar.SECOND);
                    handPaint.setColor(handColors[0]);
                    double hourAngle = ClockAngles.handAngle(calendar6.get(Calendar.HOUR_OF_DAY), 12.0f, 360.0f, 90.0f);
                    double hourXPart = ClockAngles.handXPart(hourAngle, radius * 0.5f);
                    double hourYPart = ClockAngles.handYPart(hourAngle, radius * 0.5f);
                    canvas.drawLine(centerX, centerY, (float) ClockAngles.handEnd(centerY, radius * 0.5f, hourXPart, centerX), (float) (radius * 0.5f * hourYPart + centerY), handPaint);
                    canvas.save();
                    handPaint.setColor(handColors[1]);
                    double minuteAngle = ClockAngles.handAngle(calendar6.get(Calendar.MINUTE), 60.0f, 360.0f, 90.0f);
                    float minuteEndX = (float) ClockAngles.handEnd(centerX, radius * 0.6f, ClockAngles.handXPart(minuteAngle, radius * 0.6f), centerX);
                    canvas.drawLine(centerX, centerY, minuteEndX, (float) ClockAngles.handEnd(centerY, radius * 0.6f, ClockAngles.handYPart(minuteAngle, radius * 0.6f), centerY), handPaint);
                    canvas.save();
                    // With showSeconds false this branch draws exactly two lines after the face.
                    if (showSeconds) {
                        handPaint.setColor(handColors[2]);
                        double secondAngle = ClockAngles.handAngle(seconds6, 60.0f, 360.0f, 90.0f);
                        double secondXPart = ClockAngles.handXPart(secondAngle, radius * 0.7f);
                        double secondYPart = ClockAngles.handYPart(secondAngle, radius * 0.7f);
                        canvas.drawLine(centerX, centerY, (float) ClockAngles.handEnd(centerY, radius * 0.7f, secondXPart, centerX), (float) (radius * 0.7f * secondYPart + centerY), handPaint);
                        break;
                    }
                }
                break;
            // Style 6 follows the same order: face, hour hand, minute hand, then the optional
            // second hand.
            case 6:
                Calendar calendar7 = this.calendar;
                super.onDraw(canvas);
                if (handPaint != null) {
                    canvas.drawBitmap(faceBitmap, centerX - radius, centerY - radius, null);

                    float seconds7 = calendar7.get(Calendar.SECOND);
                    // The first colour entry always goes to the hour hand, whatever the style.
                    handPaint.setColor(handColors[0]);
                    double hourAngle = ClockAngles.handAngle(calendar7.get(Calendar.HOUR_OF_DAY), 12.0f, 360.0f, 90.0f);
                    double hourXPart = ClockAngles.handXPart(hourAngle, radius * 0.5f);
                    double hourYPart = ClockAngles.handYPart(hourAngle, radius * 0.5f);
                    canvas.drawLine(centerX, centerY, (float) ClockAngles.handEnd(centerY, radius * 0.5f, hourXPart, centerX), (float) (radius * 0.5f * hourYPart + centerY), handPaint);
                    canvas.save();
                    handPaint.setColor(handColors[1]);
                    double minuteAngle = ClockAngles.handAngle(calendar7.get(Calendar.MINUTE), 60.0f, 360.0f, 90.0f);
                    float minuteEndX = (float) ClockAngles.handEnd(centerX, radius * 0.6f, ClockAngles.handXPart(minuteAngle, radius * 0.6f), centerX);
                    canvas.drawLine(centerX, centerY, minuteEndX, (float) ClockAngles.handEnd(centerY, radius * 0.6f, ClockAngles.handYPart(minuteAngle, radius * 0.6f), centerY), handPaint);
                    canvas.save();
                    if (showSeconds) {
                        handPaint.setColor(handColors[2]);
                        double secondAngle = ClockAngles.handAngle(seconds7, 60.0f, 360.0f, 90.0f);
                        double secondXPart = ClockAngles.handXPart(secondAngle, radius * 0.7f);
                        double secondYPart = ClockAngles.handYPart(secondAngle, radius * 0.7f);
                        canvas.drawLine(centerX, centerY, (float) ClockAngles.handEnd(centerY, radius * 0.7f, secondXPart, centerX), (float) (radius * 0.7f * secondYPart + centerY), handPaint);
                        break;
                    }
                }
                break;
            // Style 7 draws the same clock from its local calendar8.
            case 7:
                Calendar calendar8 = this.calendar;
                super.onDraw(canvas);
                if (handPaint != null) {
                    canvas.drawBitmap(faceBitmap, centerX - radius, centerY - radius, null);

                    float seconds8 = calendar8.get(Calendar.SECOND);
                    handPaint.setColor(handColors[0]);
                    double hourAngle = ClockAngles.handAngle(calendar8.get(Calendar.HOUR_OF_DAY), 12.0f, 360.0f, 90.0f);
                    double hourXPart = ClockAngles.handXPart(hourAngle, radius * 0.5f);
                    double hourYPart = ClockAngles.handYPart(hourAngle, radius * 0.5f);
                    canvas.drawLine(centerX, centerY, (float) ClockAngles.handEnd(centerY, radius * 0.5f, hourXPart, centerX), (float) (radius * 0.5f * hourYPart + centerY), handPaint);
                    canvas.save();
                    handPaint.setColor(handColors[1]);
                    double minuteAngle = ClockAngles.handAngle(calendar8.get(Calendar.MINUTE), 60.0f, 360.0f, 90.0f);
                    float minuteEndX = (float) ClockAngles.handEnd(centerX, radius * 0.6f, ClockAngles.handXPart(minuteAngle, radius * 0.6f), centerX);
                    canvas.drawLine(centerX, centerY, minuteEndX, (float) ClockAngles.handEnd(centerY, radius * 0.6f, ClockAngles.handYPart(minuteAngle, radius * 0.6f), centerY), handPaint);
                    canvas.save();
                    if (showSeconds) {
                        handPaint.setColor(handColors[2]);
                        // A second of 0 and a second of 30 both pass through this same call; only
                        // the value read above changes the angle.
                        double secondAngle = ClockAngles.handAngle(seconds8, 60.0f, 360.0f, 90.0f);
                        double secondXPart = ClockAngles.handXPart(secondAngle, radius * 0.7f);
                        double secondYPart = ClockAngles.handYPart(secondAngle, radius * 0.7f);
                        canvas.drawLine(centerX, centerY, (float) ClockAngles.handEnd(centerY, radius * 0.7f, secondXPart, centerX), (float) (radius * 0.7f * secondYPart + centerY), handPaint);
                        break;
                    }
                }
                break;
            // Style 8 is the last numbered case and runs the same steps.
            case 8:
                Calendar calendar9 = this.calendar;
                super.onDraw(canvas);
                if (handPaint != null) {
                    canvas.drawBitmap(faceBitmap, centerX - radius, centerY - radius, null);

                    float seconds9 = calendar9.get(Calendar.SECOND);
                    handPaint.setColor(handColors[0]);
                    double hourAngle = ClockAngles.handAngle(calendar9.get(Calendar.HOUR_OF_DAY), 12.0f, 360.0f, 90.0f);
                    double hourXPart = ClockAngles.handXPart(hourAngle, radius * 0.5f);
                    double hourYPart = ClockAngles.handYPart(hourAngle, radius * 0.5f);
                    canvas.drawLine(centerX, centerY, (float) ClockAngles.handEnd(centerY, radius * 0.5f, hourXPart, centerX), (float) (radius * 0.5f * hourYPart + centerY), handPaint);
                    canvas.save();
                    handPaint.setColor(handColors[1]);
                    double minuteAngle = ClockAngles.handAngle(calendar9.get(Calendar.MINUTE), 60.0f, 360.0f, 90.0f);
                    float minuteEndX = (float) ClockAngles.handEnd(centerX, radius * 0.6f, ClockAngles.handXPart(minuteAngle, radius * 0.6f), centerX);
                    canvas.drawLine(centerX, centerY, minuteEndX, (float) ClockAngles.handEnd(centerY, radius * 0.6f, ClockAngles.handYPart(minuteAngle, radius * 0.6f), centerY), handPaint);
                    canvas.save();
                    if (showSeconds) {
                        handPaint.setColor(handColors[2]);
                        double secondAngle = ClockAngles.handAngle(seconds9, 60.0f, 360.0f, 90.0f);
                        double secondXPart = ClockAngles.handXPart(secondAngle, radius * 0.7f);
                        double secondYPart = ClockAngles.handYPart(secondAngle, radius * 0.7f);
                        canvas.drawLine(centerX, centerY, (float) ClockAngles.handEnd(centerY, radius * 0.7f, secondXPart, centerX), (float) (radius * 0.7f * secondYPart + centerY), handPaint);
                        break;
                    }
                }
                break;
            // Any styleIndex other than 0 to 8 lands here and gets the same clock as the numbered
            // styles.
            default:
                Calendar calendar10 = this.calendar;
                super.onDraw(canvas);
                if (handPaint != null) {
                    canvas.drawBitmap(faceBitmap, centerX - radius, centerY - radius, null);

                    // As in every branch, the second is taken before any hand is drawn and kept
                    // for the second hand.
                    float seconds10 = calendar10.get(Calendar.SECOND);
                    handPaint.setColor(handColors[0]);
                    double hourAngle = ClockAngles.handAngle(calendar10.get(Calendar.HOUR_OF_DAY), 12.0f, 360.0f, 90.0f);
                    double hourXPart = ClockAngles.handXPart(hourAngle, radius * 0.5f);
                    double hourYPart = ClockAngles.handYPart(hourAngle, radius * 0.5f);
                    canvas.drawLine(centerX, centerY, (float) ClockAngles.handEnd(centerY, radius * 0.5f, hourXPart, centerX), (float) (radius * 0.5f * hourYPart + centerY), handPaint);
                    canvas.save();
                    handPaint.setColor(handColors[1]);
                    double minuteAngle = ClockAngles.handAngle(calendar10.get(Calendar.MINUTE), 60.0f, 360.0f, 90.0f);
                    float minuteEndX = (float) ClockAngles.handEnd(centerX, radius * 0.6f, ClockAngles.handXPart(minuteAngle, radius * 0.6f), centerX);
                    canvas.drawLine(centerX, centerY, minuteEndX, (float) ClockAngles.handEnd(centerY, radius * 0.6f, ClockAngles.handYPart(minuteAngle, radius * 0.6f), centerY), handPaint);
                    canvas.save();
                    if (showSeconds) {
                        handPaint.setColor(handColors[2]);
                        double secondAngle = ClockAngles.handAngle(seconds10, 60.0f, 360.0f, 90.0f);
                        double secondXPart = ClockAngles.handXPart(secondAngle, radius * 0.7f);
                        double secondYPart = ClockAngles.handYPart(secondAngle, radius * 0.7f);
                        canvas.drawLine(centerX, centerY, (float) ClockAngles.handEnd(centerY, radius * 0.7f, secondXPart, centerX), (float) (radius * 0.7f * secondYPart + centerY), handPaint);
                        // Ends the default branch after the second hand, the same as the break
                        // that follows the if.
                        break;
                    }
                }
                break;
        }
    }
}
