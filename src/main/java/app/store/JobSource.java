/*
 * Observable source whose behaviour depends on an integer type and an untyped target. Type 1 wraps
 * a Request and emits one Result; any other type treats the target as an a_2 and drains its queued
 * Jobs before completing. Two lazily built shared instances exist: type 0, whose target is the
 * same preferences name MchInfoStore reads, and type 3, which waits for attachContext and then
 * serves the device utdid.
 */
package app.store;

import android.content.Context;

import cn.finalteam.rxgalleryfinal.rxjob.Job;
import cn.finalteam.rxgalleryfinal.rxjob.a_2;

import com.ta.utdid2.device.UTDevice;

import device.DeviceInit;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import request.Request;

import result.Result;

import util.DensityUtil;

public class JobSource implements ObservableOnSubscribe {
    public static JobSource instance;
    public static JobSource deviceInstance;
    public final int type;
    public Object target;

    public JobSource(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public static JobSource getDeviceInstance() {
        if (deviceInstance == null) {
            deviceInstance = new JobSource(3);
        }
        return deviceInstance;
    }

    public static JobSource getInstance() {
        if (null == instance) {
            synchronized (JobSource.class) {
                if (null == instance) {
                    instance = new JobSource(0);
                }
            }
        }
        return instance;
    }

    /**
     * Must run on the type 3 instance before getUtdid; it stores the application context, not the
     * context passed in.
     */
    public void attachContext(Context context) {
        DeviceInit.init();
        target = context.getApplicationContext();
    }

    /**
     * 获取utdid
     */
    public String getUtdid() {
        //获取utdid的id
        String utdid = "";
        try {
            utdid = UTDevice.getUtdid((Context) target);
        } catch (Throwable throwable) {
            DensityUtil.logError(throwable);
            utdid="getUtdidEx";
        }

        return utdid;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        // the type decides what the target holds
        switch (type) {
            case 1: {
                Request request = (Request) target;
                emitter.onNext(request.enabled ? Result.of(request.value, true) : Result.of(request.value, false));
                emitter.onComplete();
                return;
            }
            default: {
                a_2 job = (a_2) target;

                Job runningJob;
                // b is cleared before the loop, which polls until poll returns null and calls a()
                // on each Job in the order poll returns them.
                job.b = false;
                while (true) {
                    runningJob = (Job) job.a.poll();
                    if (runningJob == null) break;
                    runningJob.a();
                }
                emitter.onComplete();
                return;
            }
        }
    }

    /**
     * Used by both shared instances; any type other than 3 starts with the preferences name as its
     * target.
     */
    public JobSource(int type) {
        this.type = type;
        // the utdid instance (type 3) gets its context later
        if (type != 3) {
            target = "sp_name_sharepref_cache_000";
        }
    }

}
