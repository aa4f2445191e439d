/*
 * A TimerTask that on each run adds one second to the call time, shows the formatted time if a
 * timer view exists, and passes it to checkCallTime.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import java.util.TimerTask

class CallTimerTask(private val listener: VideoActivity.SinchCallListener) : TimerTask() {

    override fun run() {
        // Posting moves the work from the Timer's background thread onto the handler's thread
        // before any view is touched.
        listener.activity.handler.post {

            listener.activity.callTimeInSeconds += 1

            if (listener.activity.textViewTimer != null)
                listener.activity.textViewTimer?.text =
                    listener.activity.secondsToString(listener.activity.callTimeInSeconds)

            listener.activity.checkCallTime(
                listener.activity.secondsToString(listener.activity.callTimeInSeconds)
            )

        }
    }
}
