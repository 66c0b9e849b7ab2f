/*
 * Static entry points that an activity forwards its lifecycle events to. Each call goes to the
 * singleton agent, which is created on first use, and onBackPressed returns whether Chartboost
 * consumed the press.
 */
package com.evvivan.u3d.plugins.chartboost;

//-----------------------------------------------------------------------
//
// This class intercept the various activity events, and deliver to
// ChartboostAgent.
//
//-----------------------------------------------------------------------
public class NPActivity {
    public static boolean onBackPressed() {return ChartboostAgent.getInstance().onBackPressed();}
    public static void    onDestroy() { ChartboostAgent.getInstance().onDestroy(); }
    public static void    onStart() { ChartboostAgent.getInstance().onStart(); }
    public static void    onStop() { ChartboostAgent.getInstance().onStop(); }
}
