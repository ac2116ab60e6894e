/*
 * Subscriber that sets the completed flag on the JobRunner given at construction once the stream
 * completes; emitted jobs and errors are ignored, so an erroring stream never marks the runner
 * completed.
 */
package app.rx;

import cn.finalteam.rxgalleryfinal.rxjob.Job;
import cn.finalteam.rxgalleryfinal.rxjob.JobRunner;

import rx.subscriber.Subscriber;

public class RxJobSubscriber extends Subscriber<Job>
{
    public final JobRunner job;

    public RxJobSubscriber(JobRunner job) {
        this.job = job;
    }

    @Override
    public void onNext(Job t) {
    }

    @Override
    public void onError(Throwable t) {
    }

    @Override
    public void onComplete() {
        job.completed = true;
    }
}
