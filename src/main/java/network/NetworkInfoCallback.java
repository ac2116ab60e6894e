/*
 * Builds a result from the three delivered values, stores it on the PendingCall owner, then counts
 * down the latch so a thread waiting on it can read owner.result.
 */
package network;

import com.alipay.sdk.app.AlipayResultActivity;

import common.DensityUtil;

import java.util.concurrent.CountDownLatch;

/**
 * Stores the delivered result and releases the waiting thread.
 */
public class NetworkInfoCallback implements AlipayResultActivity.a {

    public final PendingCall owner;
    public final CountDownLatch latch;

    public NetworkInfoCallback(PendingCall owner, CountDownLatch latch) {
        this.owner = owner;
        this.latch = latch;
    }

    @Override
    public void a(int paramInt, String paramString1, String paramString2) {
        // The result is stored before countDown, so a thread released by the latch sees it.
        this.owner.result = DensityUtil.buildResult(paramInt, paramString1, paramString2);
        this.latch.countDown();
    }
}
