/*
 * Handles the accept button on an incoming call by stopping the ringtone, hiding the incoming-call
 * layout and accepting the activity's RTC session with that session's own user info. It then
 * starts a self-rescheduling one-second tick on the activity's timerHandler. The tick shares
 * callInProgress, callTimeInSeconds and textViewTimer with VideoActivity, so counting goes on only
 * while the activity keeps callInProgress true.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import android.view.View

internal class AcceptCallClickListener(private val activity: VideoActivity) : View.OnClickListener {

    override fun onClick(view: View) {

        println("call accept button")
        activity.ringtone?.stop()

        activity.incomingCallLayout?.setVisibility(View.GONE)
        val session = activity.rtcSession
        // Without a session nothing is accepted, yet the tick below is still scheduled.
        if (session != null) {
            session.acceptCall(activity.rtcSession?.userInfo)
        }

        // Ticks once per second while the call is alive and re-posts itself
        activity.runnable = object : Runnable {
            override fun run() {
                // Once callInProgress is false the runnable stops re-posting itself, which ends the tick
                // chain.
                if (activity.callInProgress) {
                    activity.callTimeInSeconds += 1
                    println("callTimeInSeconds = callTimeInSeconds ${activity.callTimeInSeconds}")
                    if (activity.textViewTimer != null) {
                        activity.textViewTimer?.text =
                            activity.secondsToString(activity.callTimeInSeconds)
                    }
                    activity.checkCallTime(
                        activity.secondsToString(
                            activity.callTimeInSeconds
                        )
                    )
                    activity.timerHandler.postDelayed(this, 1000)
                }
            }
        }

        // The first tick comes one second after the click, and each tick adds one, so after 60
        // ticks callTimeInSeconds is 60 above its starting value.
        activity.timerHandler.postDelayed(activity.runnable, 1000)
    }

}
