package com.privevia.user.api.domain;

import java.io.Serializable;

/**
 * One feedback message and its answer (reply_status: 0 not answered yet, 1 answered).
 */
public class FeedbackDo implements Serializable {
    public String create_time;
    public String feedback;
    /**
     * An int, so an unset value is 0 and reads as not answered.
     */
    public int reply_status;
    public String reply_time;
    public String reply;
}
