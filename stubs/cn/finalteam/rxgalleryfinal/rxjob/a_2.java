/*
 * Stands in for the shrunk job queue of RxGalleryFinal's rxjob package (FinalTeam/RxGalleryFinal,
 * which the Maven registry does not serve; the project's code knows it only as rxjob.a_2): the
 * queue of jobs waiting to run (a) and whether a drain has been asked for (b). app/store/JobSource
 * clears b and polls a until it is empty.
 */
package cn.finalteam.rxgalleryfinal.rxjob;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class a_2 {

    public final Queue<Job> a = new ConcurrentLinkedQueue<>();
    public volatile boolean b;
}
