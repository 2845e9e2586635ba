/*
 * Lets the user pick one of ten analog clock live wallpapers and marks the one chosen last. Each
 * setClockLw handler stores its number under "position" in the "mypref" preferences. It then opens
 * the system live-wallpaper screen set to the matching ClockWallpaperService class. onCreate and
 * onResume read that number back and show the matching marker view among s1–s10; onResume also
 * hides the other nine, so returning from the wallpaper screen shows the new choice. A handler
 * must save before it leaves the screen so the value is in place when onResume runs.
 */
package com.dalteria.talking_clock.UI.Screen;

import androidx.core.view.ViewCompat;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.dalteria.talking_clock.R;
import com.dalteria.talking_clock.WallpaperServices.ClockWallpaperService;
import com.dalteria.talking_clock.WallpaperServices.ClockWallpaperService10;
import com.dalteria.talking_clock.WallpaperServices.ClockWallpaperService2;
import com.dalteria.talking_clock.WallpaperServices.ClockWallpaperService3;
import com.dalteria.talking_clock.WallpaperServices.ClockWallpaperService4;
import com.dalteria.talking_clock.WallpaperServices.ClockWallpaperService5;
import com.dalteria.talking_clock.WallpaperServices.ClockWallpaperService6;
import com.dalteria.talking_clock.WallpaperServices.ClockWallpaperService7;
import com.dalteria.talking_clock.WallpaperServices.ClockWallpaperService8;
import com.dalteria.talking_clock.WallpaperServices.ClockWallpaperService9;

import androidx.activity.EdgeToEdge;

import androidx.appcompat.app.AppCompatActivity;

public class AnalogMainActivity extends AppCompatActivity {


    /**
     * Marker views, one per wallpaper. sN marks position N, so this numbering must match the
     * number each setClockLw handler saves and the service it opens.
     */
    ImageView s1,s2,s3,s4,s5,s6,s7,s8,s9,s10;
    public String imagepath;

    SharedPreferences sharedPreferences;
    /**
     * Last saved wallpaper number: 1 to 10, or 0 when none has been saved yet.
     */
    int checkposition;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Edge-to-edge lets the layout draw behind the system bars; the listener set next on the
        // root view "main" receives the bar insets and passes them to applyInsetPadding.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_analog_main);

        // Apply the system bar insets (type mask 7) as padding
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), AnalogMainActivity::applyInsetPadding);

        // Back press callback
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(1, this));

        // Back button
        findViewById(R.id.btnBack).setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

          // These lookups must run after setContentView; before it, findViewById finds nothing and
          // the visibility calls below would fail on null.
          s1 = findViewById(R.id.s1);
        s2 = findViewById(R.id.s2);
        s3 = findViewById(R.id.s3);
        s4 = findViewById(R.id.s4);
        s5 = findViewById(R.id.s5);
        s6 = findViewById(R.id.s6);
        s7 = findViewById(R.id.s7);
        s8 = findViewById(R.id.s8);
        s9 = findViewById(R.id.s9);
        s10 = findViewById(R.id.s10);




            // The same "mypref" file every setClockLw handler writes; MODE_PRIVATE limits it to
            // this app.
            sharedPreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);

        // Defaults to 0 when nothing has been saved. Since 0 matches no branch below, every marker
        // then keeps the visibility set in the layout.
        checkposition = sharedPreferences.getInt("position",0);
        // Logs the number under tag "p1" at error level.
        Log.e("p1",checkposition+"");
        // Only the matching marker is made visible here; the others are not hidden and keep their
        // layout visibility until onResume runs. Position 2 also marks s2 as selected, a state no
        // other branch sets.
        if (checkposition ==1){
            s1.setVisibility(View.VISIBLE);
        }else {
            if (checkposition ==2){
                s2.setVisibility(View.VISIBLE);
                s2.setSelected(true);
            }else {
                if (checkposition==3){
                    s3.setVisibility(View.VISIBLE);
                }else {
                    if (checkposition==4){
                        s4.setVisibility(View.VISIBLE);
                    }else {
                        if (checkposition==5){
                            s5.setVisibility(View.VISIBLE);
                        }else {
                            if (checkposition==6){
                                s6.setVisibility(View.VISIBLE);
                            }else {
                                if (checkposition==7){
                                    s7.setVisibility(View.VISIBLE);
                                }else {
                                    if (checkposition==8){
                                        s8.setVisibility(View.VISIBLE);
                                    }else {
                                        if (checkposition==9){
                                            s9.setVisibility(View.VISIBLE);
                                        }else {
                                            if (checkposition==10){
                                                s10.setVisibility(View.VISIBLE);
                                            }

                                        }

                                    }



                                }
                            }




                        }
                    }
                }
            }
        }

    }




    @Override
    public void onResume() {
        try {
            // onResume runs after onCreate on first start and again when the user returns from the
            // system wallpaper screen, so this is where a number just saved by a handler takes
            // effect.
            super.onResume();


            // Read again rather than reusing the value from onCreate, because a setClockLw call
            // may have changed it while this activity was paused.
            sharedPreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);

            checkposition = sharedPreferences.getInt("position",0);
            Log.e("p1",checkposition+"");
            // Each branch shows exactly one marker and sets the other nine to GONE, which also
            // removes them from the layout. For example, after setClockLw7 saves 7, only s7
            // remains. Values outside 1 to 10 match no branch and leave all ten as they were.
            if (checkposition ==1){
                s1.setVisibility(View.VISIBLE);
                s2.setVisibility(View.GONE);
                s3.setVisibility(View.GONE);
                s4.setVisibility(View.GONE);
                s5.setVisibility(View.GONE);
                s6.setVisibility(View.GONE);
                s7.setVisibility(View.GONE);
                s8.setVisibility(View.GONE);
                s9.setVisibility(View.GONE);
                s10.setVisibility(View.GONE);


            }else {
                if (checkposition ==2){
                    s1.setVisibility(View.GONE);
                    s2.setVisibility(View.VISIBLE);
                    s3.setVisibility(View.GONE);
                    s4.setVisibility(View.GONE);
                    s5.setVisibility(View.GONE);
                    s6.setVisibility(View.GONE);
                    s7.setVisibility(View.GONE);
                    s8.setVisibility(View.GONE);
                    s9.setVisibility(View.GONE);
                    s10.setVisibility(View.GONE);
                }else {
                    if (checkposition==3){
                        s1.setVisibility(View.GONE);
                        s2.setVisibility(View.GONE);
                        s3.setVisibility(View.VISIBLE);
                        s4.setVisibility(View.GONE);
                        s5.setVisibility(View.GONE);
                        s6.setVisibility(View.GONE);
                        s7.setVisibility(View.GONE);
                        s8.setVisibility(View.GONE);
                        s9.setVisibility(View.GONE);
                        s10.setVisibility(View.GONE);
                    }else {
                        if (checkposition==4){
                            s1.setVisibility(View.GONE);
                            s2.setVisibility(View.GONE);
                            s3.setVisibility(View.GONE);
                            s4.setVisibility(View.VISIBLE);
                            s5.setVisibility(View.GONE);
                            s6.setVisibility(View.GONE);
                            s7.setVisibility(View.GONE);
                            s8.setVisibility(View.GONE);
                            s9.setVisibility(View.GONE);
                            s10.setVisibility(View.GONE);
                        }else {
                            if (checkposition==5){
                                s1.setVisibility(View.GONE);
                                s2.setVisibility(View.GONE);
                                s3.setVisibility(View.GONE);
                                s4.setVisibility(View.GONE);
                                s5.setVisibility(View.VISIBLE);
                                s6.setVisibility(View.GONE);
                                s7.setVisibility(View.GONE);
                                s8.setVisibility(View.GONE);
                                s9.setVisibility(View.GONE);
                                s10.setVisibility(View.GONE);
                            }else {
                                if (checkposition==6){
                                    s1.setVisibility(View.GONE);
                                    s2.setVisibility(View.GONE);
                                    s3.setVisibility(View.GONE);
                                    s4.setVisibility(View.GONE);
                                    s5.setVisibility(View.GONE);
                                    s6.setVisibility(View.VISIBLE);
                                    s7.setVisibility(View.GONE);
                                    s8.setVisibility(View.GONE);
                                    s9.setVisibility(View.GONE);
                                    s10.setVisibility(View.GONE);
                                }else {
                                    if (checkposition==7){
                                        s1.setVisibility(View.GONE);
                                        s2.setVisibility(View.GONE);
                                        s3.setVisibility(View.GONE);
                                        s4.setVisibility(View.GONE);
                                        s5.setVisibility(View.GONE);
                                        s6.setVisibility(View.GONE);
                                        s7.setVisibility(View.VISIBLE);
                                        s8.setVisibility(View.GONE);
                                        s9.setVisibility(View.GONE);
                                        s10.setVisibility(View.GONE);
                                    }else {
                                        if (checkposition==8){
                                            s1.setVisibility(View.GONE);
                                            s2.setVisibility(View.GONE);
                                            s3.setVisibility(View.GONE);
                                            s4.setVisibility(View.GONE);
                                            s5.setVisibility(View.GONE);
                                            s6.setVisibility(View.GONE);
                                            s7.setVisibility(View.GONE);
                                            s8.setVisibility(View.VISIBLE);
                                            s9.setVisibility(View.GONE);
                                            s10.setVisibility(View.GONE);
                                        }else {
                                            if (checkposition==9){
                                                s1.setVisibility(View.GONE);
                                                s2.setVisibility(View.GONE);
                                                s3.setVisibility(View.GONE);
                                                s4.setVisibility(View.GONE);
                                                s5.setVisibility(View.GONE);
                                                s6.setVisibility(View.GONE);
                                                s7.setVisibility(View.GONE);
                                                s8.setVisibility(View.GONE);
                                                s9.setVisibility(View.VISIBLE);
                                                s10.setVisibility(View.GONE);
                                            }else {
                                                if (checkposition==10){
                                                    s1.setVisibility(View.GONE);
                                                    s2.setVisibility(View.GONE);
                                                    s3.setVisibility(View.GONE);
                                                    s4.setVisibility(View.GONE);
                                                    s5.setVisibility(View.GONE);
                                                    s6.setVisibility(View.GONE);
                                                    s7.setVisibility(View.GONE);
                                                    s8.setVisibility(View.GONE);
                                                    s9.setVisibility(View.GONE);
                                                    s10.setVisibility(View.VISIBLE);
                                                }

                                            }

                                        }



                                    }
                                }




                            }
                        }
                    }
                }
            }

        }catch (Exception e){
            // Any exception in the try block, including one from super.onResume, ends up here. The
            // string is built and discarded, so nothing is logged and the method returns normally.
            e.toString();
        }

    }

    /** Pads the view by the system bars (TaskDispatcher kind 23 and the listener above). */
    public static androidx.core.view.WindowInsetsCompat applyInsetPadding(View v, androidx.core.view.WindowInsetsCompat insets) {
        // Hands the view and insets to WallpaperActivity.applyWindowInsets and returns its result;
        // onCreate registers this through a method reference on the root view.
        return WallpaperActivity.applyWindowInsets(v, insets);
    }

    /**
     * Handler for wallpaper 10. It stores position 10, then asks the system to open its
     * live-wallpaper screen for ClockWallpaperService10, where the user can preview and set it.
     * The View argument is not read.
     */
    public void setClockLw10(View view){
        SharedPreferences.Editor edt= getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();


        edt.putInt("position",10);
        // apply updates the in-memory preferences at once and writes to disk in the background. So
        // the onResume that follows the user's return already reads 10, even if the disk write has
        // not finished.
        edt.apply();



        // The component extra tells the system screen which wallpaper service to show. It is built
        // from this activity's package and the service class.
        final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(AnalogMainActivity.this, ClockWallpaperService10.class));

        // Starting the system screen pauses this activity; onResume runs again when the user comes
        // back, whether or not the wallpaper was set.
        startActivity(intent);

    }

    /**
     * Same steps as setClockLw10, for wallpaper 9: stores 9, so onResume later shows s9, and opens
     * the screen for ClockWallpaperService9.
     */
    public void setClockLw9(View view){
        SharedPreferences.Editor edt= getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();


        edt.putInt("position",9);
        // Saving before startActivity matters, because onResume on return reads whatever number
        // has been applied by then.
        edt.apply();



        final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(AnalogMainActivity.this, ClockWallpaperService9.class));

        startActivity(intent);

    }

    /**
     * Same steps for wallpaper 8: stores 8, so onResume later shows s8, and opens the screen for
     * ClockWallpaperService8.
     */
    public void setClockLw8(View view){
        SharedPreferences.Editor edt= getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();


        edt.putInt("position",8);
        edt.apply();



        final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(AnalogMainActivity.this, ClockWallpaperService8.class));

        startActivity(intent);

    }

    /**
     * Same steps for wallpaper 7: stores 7, so onResume later shows s7, and opens the screen for
     * ClockWallpaperService7.
     */
    public void setClockLw7(View view){
        SharedPreferences.Editor edt= getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();


        edt.putInt("position",7);
        edt.apply();



        final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(AnalogMainActivity.this, ClockWallpaperService7.class));

        startActivity(intent);

    }

    /**
     * Same steps for wallpaper 6: stores 6, so onResume later shows s6, and opens the screen for
     * ClockWallpaperService6.
     */
    public void setClockLw6(View view){
        SharedPreferences.Editor edt= getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();


        edt.putInt("position",6);
        edt.apply();



        final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(AnalogMainActivity.this, ClockWallpaperService6.class));

        startActivity(intent);

    }

    /**
     * Same steps for wallpaper 5: stores 5, so onResume later shows s5, and opens the screen for
     * ClockWallpaperService5.
     */
    public void setClockLw5(View view){
        SharedPreferences.Editor edt= getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();


        edt.putInt("position",5);
        edt.apply();



        final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(AnalogMainActivity.this, ClockWallpaperService5.class));

        startActivity(intent);

    }
    /**
     * Same steps for wallpaper 4: stores 4, so onResume later shows s4, and opens the screen for
     * ClockWallpaperService4.
     */
    public void setClockLw4(View view){
        SharedPreferences.Editor edt= getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();


        edt.putInt("position",4);
        edt.apply();



        final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(AnalogMainActivity.this, ClockWallpaperService4.class));

        startActivity(intent);

    }
    /**
     * Same steps for wallpaper 3: stores 3, so onResume later shows s3, and opens the screen for
     * ClockWallpaperService3.
     */
    public void setClockLw3(View view){
        SharedPreferences.Editor edt= getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();


        edt.putInt("position",3);
        edt.apply();



        final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(AnalogMainActivity.this, ClockWallpaperService3.class));

        startActivity(intent);

    }
    /**
     * Same steps for wallpaper 2: stores 2, so onResume later shows s2 and onCreate also marks it
     * selected, and opens the screen for ClockWallpaperService2.
     */
    public void setClockLw2(View view){
        SharedPreferences.Editor edt= getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();


        edt.putInt("position",2);
        edt.apply();



        final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(AnalogMainActivity.this, ClockWallpaperService2.class));

        startActivity(intent);

    }
    /**
     * Handler for wallpaper 1: stores position 1, so onResume later shows s1, and opens the system
     * screen for ClockWallpaperService, the one service class without a number suffix.
     */
    public void setClockLw(View view){
        SharedPreferences.Editor edt= getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();


        edt.putInt("position",1);
        edt.apply();



        final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(AnalogMainActivity.this, ClockWallpaperService.class));
        // Only this handler adds the "string" extra, set to "demo"; nothing in this class reads it
        // back.
        intent.putExtra("string","demo");

        startActivity(intent);

    }


}
