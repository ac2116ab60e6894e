/*
 * Lazily creates one shared ThreadUtil; its constructor sets the static executor to a fixed pool
 * of four threads. That means executor stays null until the first getInstance() call, which is why
 * callers go through getInstance() before using it.
 */
package com.privevia.user.payment;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 线程工具类
 */
public class ThreadUtil extends Application {

    public static Executor executor;
    public static ThreadUtil instance;

    private ThreadUtil() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        executor = Executors.newFixedThreadPool(4);

    }


    public static ThreadUtil getInstance(){
        // Checks null both outside and inside the class lock, so a single instance, and with it a
        // single pool, is created when several threads race.
        if (instance == null) {
            synchronized (ThreadUtil.class) {
                if (instance == null) {
                    instance = new ThreadUtil();
                }
            }
        }
        return instance;
    }





}
