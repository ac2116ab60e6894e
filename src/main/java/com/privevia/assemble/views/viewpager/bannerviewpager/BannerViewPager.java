/*
 * Runs a ViewPager as an auto-advancing banner: startSchedule registers a task on the shared
 * TimerHolder timer, and every 5 seconds that task posts an AutoScrollTask to this view's Handler
 * to move one page forward. Touching the pager stops the schedule on down and restarts it on up or
 * cancel. Detaching stops the schedule and drops pending posts, and reattaching resumes only if a
 * task had been created. scrollEnabled controls whether the pager reacts to swipes at all.
 */
package com.privevia.assemble.views.viewpager.bannerviewpager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import timer.ScheduleTask;
import timer.TimerHolder;

import log.Logger;

public class BannerViewPager extends ViewPager {

    public boolean scrollEnabled = true;

    /**
     * new Handler() binds to the looper of the thread that builds this view, so scroll steps
     * posted here run on that thread rather than on the timer's.
     */
    public Handler handler = new Handler();

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ScheduleTask scheduleTask;

    public void startSchedule() {
        // Returns early while the current task has isKnockOut set; stopSchedule clears that flag
        // so that a later call can get through.
        if (scheduleTask != null && scheduleTask.isKnockOut) {
            return;
        }

        // Cancelling the old task before replacing it keeps two tasks from both posting page
        // steps.
        if (scheduleTask != null) {
            scheduleTask.cancel();
        }
        scheduleTask = new ScheduleTask() {
            @Override
            public void run() {
                super.run();
                // The timer callback never touches the pager directly; it only posts the page step
                // to handler.
                handler.post(new AutoScrollTask(BannerViewPager.this));
            }
        };
        TimerHolder timerHolder = TimerHolder.getInstance();
        ScheduleTask task = scheduleTask;
        timerHolder.timer.purge();
        if (task.isKnockOut) {
            Logger.readStackTrace(new Throwable().getStackTrace());
            Log.e(Logger.tag, Logger.formatMessage("此任务正在执行，如果要重新开始请先调用stopSchedule()"));
        } else {
            Logger.readStackTrace(new Throwable().getStackTrace());
            Log.e(Logger.tag, Logger.formatMessage("开始执行"));
            // 每5秒执行一次
            timerHolder.timer.scheduleAtFixedRate(task, 5000L, 5000L);
            // The task is recorded in the shared holder's list so that stopSchedule can remove the
            // same instance later.
            timerHolder.tasks.add(task);
        }
    }

    /** Cancels the running task and takes it off the shared timer, so startSchedule can begin anew. */
    public void stopSchedule() {
        TimerHolder timerHolder = TimerHolder.getInstance();
        ScheduleTask task = scheduleTask;
        if (task != null) {
            timerHolder.tasks.remove(task);
            task.cancel();
            // Clearing the flag here is what lets the early-return check in startSchedule pass on
            // the next start.
            task.isKnockOut = false;
            timerHolder.timer.purge();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down is handled here because onInterceptTouchEvent sees the first event of every
        // gesture. Pointer and move actions fall through to default and leave the schedule
        // unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                //手指按下时停止轮播
                stopSchedule();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //手指抬起时重新开始轮播
                startSchedule();
                break;
            default:
                break;
        }
        //禁止滑动时不拦截触摸事件
        if (scrollEnabled && super.onInterceptTouchEvent(ev)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only up and cancel restart here; stopping on down is already done in
        // onInterceptTouchEvent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //手指抬起时重新开始轮播
                startSchedule();
                break;
            default:
                break;
        }
        //禁止滑动时不处理触摸事件
        if (scrollEnabled && super.onTouchEvent(ev)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching alone never starts a banner that was never scheduled; it only resumes one that
        // was.
        if (scheduleTask != null) {
            startSchedule();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSchedule();
        // The null token removes every pending AutoScrollTask post, so no page step runs after the
        // view has left the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * 设置当前ViewPager是否允许滑动
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
