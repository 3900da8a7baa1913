/*
 * Maps progress reported on a caller-chosen scale into the fixed slice from baseMin to baseMax of
 * a parent listener, optionally prefixing messages. setRange must be called before reporting,
 * because ratio stays zero until then and every value would map to baseMin. step hands out
 * children that each cover the next unit of this listener's scale, so nested work reports through
 * a chain of listeners; cancellation is always read from the parent.
 */
package com.torriza.vei.util;

import itec.util.ProgressListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A progress listener, which may have a prefix and a subrange of base.
 */
public class SubProgressListener implements ProgressListener
{
    static final Log logger = LogFactory.getLog(SubProgressListener.class);
    
    private final double baseMin;
    private final double baseMax;
    private final ProgressListener base;
    private final String prefix;
    private double min = 0, max = 1, step = 0, ratio;

    
    /** Create a progress listener for a subrange of the totals which will not prefix the message.
     * @param base the parent progress listener
     * @param min the start of the subrange
     * @param max the end of the subrange
     */
    public SubProgressListener(ProgressListener base, double min, double max)
    {
        this(base, null, min, max);
    }

    /** Create a progress listener for a subrange of the totals.
     * @param base the parent progress listener
     * @param min the start of the subrange
     * @param max the end of the subrange
     */
    public SubProgressListener(ProgressListener base, String prefix, double min, double max)
    {
        this.base = base;
        this.baseMin = min;
        this.step = min;
        this.baseMax = max;
        this.prefix = prefix;
    }

    public boolean isCanceled()
    {
        return base.isCanceled();
    }

    public void setProgress(String msg, double progress)
    {
        if (prefix != null && msg != null)
            msg = prefix + msg;
        // Negative progress bypasses the mapping and reaches the parent unchanged.
        if (progress < 0)
            base.setProgress(msg, progress);
        else
        {
            if (progress > max)
                logger.warn("Bad Progress " + progress + " not in range of " + min + " to " + max + ".");
            // Linear mapping: with baseMin 0.2, baseMax 0.6 and setRange(0, 10), ratio is 0.04, so
            // progress 5 reports 0.4. Values above max are logged but still forwarded unclamped.
            base.setProgress(msg, baseMin + ((progress - min) * ratio));
        }
    }

    public void setRange(double min, double max)
    {
        this.min = min;
        this.max = max;
        // Equal min and max divide by zero, leaving ratio infinite or NaN.
        ratio = (baseMax - baseMin) / (max - min);
    }

    /**
     * @return a subprogresslistener which increments by one each invocation.
     */
    public SubProgressListener step()
    {
        // The counter starts at the constructor's min and grows by one per call, so successive
        // children cover min to min+1, then min+1 to min+2, measured on this listener's own scale.
        double step = this.step;
        this.step = step + 1;
        return new SubProgressListener(this, step, this.step);
    }

}
