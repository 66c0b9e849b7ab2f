/*
 * Runs on the UI thread after initialize has validated the ID and signature. It obtains the shared
 * Chartboost instance and applies the activity and orientation preferences, then registers the
 * delegate and starts the session. Setting sessionStarted here is what lets the other
 * ChartboostAgent calls go through.
 */
package com.evvivan.u3d.plugins.chartboost;

import com.chartboost.sdk.CBPreferences;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBOrientation;

//-----------------------------------------------------------------------
//
// Callback for Chartboost initialization.
//
//-----------------------------------------------------------------------
class InitRunnable implements Runnable 
{	
    final ChartboostAgent agent;

    InitRunnable(ChartboostAgent agent) {
        this.agent = agent;
    }
	
	public void run()
	{
        // Stored on the agent first, so callbacks and later runnables can reach the instance.
        agent.chartboost = Chartboost.sharedChartboost();
        CBPreferences cbp = agent.chartboost.getPreferences();
        if (cbp != null)
        {
            cbp.setImpressionsUseActivities(!agent.activitiesDisabled);

            // Names match regardless of case, so "landscapeleft" maps to LANDSCAPE_LEFT, while
            // null or any unknown name falls back to UNSPECIFIED.
            if (agent.orientation == null)
            {
                cbp.setOrientation(CBOrientation.UNSPECIFIED);
            }
            else if (agent.orientation.equalsIgnoreCase("Portrait"))
            {
                cbp.setOrientation(CBOrientation.PORTRAIT);
            }
            else if (agent.orientation.equalsIgnoreCase("PortraitUpsideDown"))
            {
                cbp.setOrientation(CBOrientation.PORTRAIT_REVERSE);
            }
            else if (agent.orientation.equalsIgnoreCase("LandscapeLeft"))
            {
                cbp.setOrientation(CBOrientation.LANDSCAPE_LEFT);
            }
            else if (agent.orientation.equalsIgnoreCase("LandscapeRight"))
            {
                cbp.setOrientation(CBOrientation.LANDSCAPE_RIGHT);
            }
            else
            {
                cbp.setOrientation(CBOrientation.UNSPECIFIED);
            }			
        }

        // sessionStarted is set right after onCreate registers the delegate, so the agent's guards
        // open only once callbacks are wired.
        agent.chartboost.onCreate(agent.activity, agent.appId, agent.appSignature, agent.delegate);
        agent.sessionStarted = true;
        
        agent.chartboost.startSession();
        agent.chartboost.onStart(agent.activity);
	}
}
