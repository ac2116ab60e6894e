/*
 * Stands in for the Alipay SDK's pending-call holder that network/NetworkInfoCallback fills: a
 * thread waits on a CountDownLatch and then reads the result text the SDK callback stored here.
 * The served SDK has no public class for it.
 */
package network;

public class PendingCall {

    /** Result text stored by the callback before it releases the waiting thread. */
    public volatile String result;
}
