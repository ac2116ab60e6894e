package timer;

import java.util.TimerTask;

/**
 * A task for the shared {@link TimerHolder} timer. isKnockOut is true while the task is running:
 * it is set on its first run and cleared by whoever cancels it.
 */
public class ScheduleTask extends TimerTask {

    public boolean isKnockOut;

    @Override
    public void run() {
        // Set on every run, not only the first; nothing here clears it.
        isKnockOut = true;
    }
}
