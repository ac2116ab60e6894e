/*
 * Stands in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.rxjob.Job (FinalTeam/RxGalleryFinal,
 * which the Maven registry does not serve): one queued piece of work. The project's code runs it
 * through the shrunk name a() (app/store/JobSource), so that is its name here.
 */
package cn.finalteam.rxgalleryfinal.rxjob;

public interface Job {

    /** Runs the job. */
    void a();
}
