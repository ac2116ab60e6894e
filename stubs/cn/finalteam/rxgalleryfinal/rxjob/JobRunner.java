/*
 * Stands in for the job-runner of RxGalleryFinal's rxjob package (FinalTeam/RxGalleryFinal, which
 * the Maven registry does not serve): app/rx/RxJobSubscriber marks it completed when the job
 * stream completes.
 */
package cn.finalteam.rxgalleryfinal.rxjob;

public class JobRunner {

    public volatile boolean completed;
}
